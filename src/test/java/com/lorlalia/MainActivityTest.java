package com.lorlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences myPreferences = app.getSharedPreferences("app_mode", 0);

	private MainActivity open() {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		cursor.setResults(new Object[][] { { "Ann", "111" }, { "Bob", "222" } });
		shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View row(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_contacts);
		return list.getAdapter().getView(position, null, list);
	}

	private void save(MainActivity activity, String pin) {
		((EditText) activity.findViewById(R.id.et_pin)).setText(pin);
		activity.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void savesTheTickedContactsAndShowsThemAgain() {
		MainActivity activity = open();
		assertEquals("Ann", ((TextView) row(activity, 0).findViewById(R.id.tv_contacts_name)).getText().toString());
		assertEquals("Bob", ((TextView) row(activity, 1).findViewById(R.id.tv_contacts_name)).getText().toString());
		row(activity, 1).findViewById(R.id.checked_contacts).performClick();
		activity.findViewById(R.id.cb_media_backup).performClick();
		save(activity, "1234");
		assertEquals("222", myPreferences.getString("selected_contacts", null));
		assertEquals("1", myPreferences.getString("media_backup", null));
		assertEquals("1234", myPreferences.getString("normal_pin", null));

		MainActivity reopened = open();
		assertTrue(((CheckBox) row(reopened, 1).findViewById(R.id.checked_contacts)).isChecked());
	}

	@Test
	public void anEmptyPinSavesNothing() {
		MainActivity activity = open();
		row(activity, 0).findViewById(R.id.checked_contacts).performClick();
		save(activity, "");
		assertFalse(myPreferences.contains("selected_contacts"));
		assertEquals("Enter a PIN", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locksWhenTheScreenGoesOffAfterStart() {
		open();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockScreenActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void normalMainActivityEnablesTheLauncherEntry() {
		PackageManager packageManager = app.getPackageManager();
		ComponentName main = new ComponentName(app, MainActivity.class);
		packageManager.setComponentEnabledSetting(main, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		Robolectric.buildActivity(NormalMainActivity.class).setup();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				packageManager.getComponentEnabledSetting(main));
	}
}
