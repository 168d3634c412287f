package com.lorlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Contacts;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlalia.service.NormalPinService;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences myPreferences = app.getSharedPreferences("app_mode", 0);
	private final File root = Environment.getExternalStorageDirectory();
	private final File backup = new File(root, "LockBackUp/images");
	private final File restored = new File(root, "secret_images");

	@Before
	public void setUp() throws IOException {
		myPreferences.edit().putString("normal_pin", "1234").putInt("lock_bg", 2)
				.putString("selected_contacts", "111").putString("media_backup", "1").commit();
		backup.mkdirs();
		write(new File(backup, "a.jpg"), "a");
		write(new File(backup, "b.jpg"), "b");
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes());
	}

	private LockScreenActivity enter(LockScreenActivity lock, String pin) {
		((EditText) lock.findViewById(R.id.et_pin)).setText(pin);
		lock.findViewById(R.id.btn_unlock).performClick();
		return lock;
	}

	private LockScreenActivity open() {
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	// unlocks and runs the service as it was asked for
	private void login() {
		Intent intent = shadowOf(enter(open(), "1234")).getNextStartedService();
		Robolectric.buildService(NormalPinService.class, intent).create().startCommand(0, 1);
	}

	private List<InsertStatement> inserts() {
		return shadowOf(app.getContentResolver()).getInsertStatements();
	}

	private void assertRestored() {
		CompletableFuture.runAsync(() -> {}, AsyncTask.SERIAL_EXECUTOR).join();
		assertTrue(new File(restored, "a.jpg").exists() && new File(restored, "b.jpg").exists());
		assertFalse(new File(backup, "a.jpg").exists() || new File(backup, "b.jpg").exists());
	}

	@Test
	public void showsTheBackgroundChosenInTheGallery() {
		LockScreenGallery gallery = Robolectric.buildActivity(LockScreenGallery.class).setup().get();
		ViewPager pager = gallery.findViewById(R.id.panel);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		// the indicator pages the pager only when it is bound to it
		((CirclePageIndicator) gallery.findViewById(R.id.indicator)).setCurrentItem(6);
		gallery.findViewById(R.id.btn_set_lockbg).performClick();
		assertEquals(6, myPreferences.getInt("lock_bg", -1));
		assertTrue(gallery.isFinishing());

		ImageView background = open().findViewById(R.id.iv_lock_bg);
		assertEquals(R.drawable.ic_blurred_background_7, shadowOf(background.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unlocksOnlyWithTheSavedPin() {
		LockScreenActivity lock = open();
		enter(lock, "");
		assertEquals("Enter a PIN", ShadowToast.getTextOfLatestToast());
		enter(lock, "9999");
		assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) lock.findViewById(R.id.et_pin)).getText().toString());
		assertNull(shadowOf(lock).getNextStartedService());
		assertFalse(lock.isFinishing());

		enter(lock, "1234");
		assertEquals(NormalPinService.class.getName(),
				shadowOf(lock).getNextStartedService().getComponent().getClassName());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void theFirstLoginRestoresContactsAndImagesOnce() throws IOException {
		new File(root, "LockBackUp/contacts").mkdirs();
		write(new File(root, "LockBackUp/contacts/contacts.vcf"),
				"BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\nTEL:111\r\nTEL:112\r\nEND:VCARD\r\n"
						+ "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob\r\nTEL:222\r\nEND:VCARD\r\n");
		login();
		TreeSet<String> people = new TreeSet<String>();
		List<String> phones = new ArrayList<String>();
		for (InsertStatement insert : inserts()) {
			if (insert.getUri().equals(Contacts.People.CONTENT_URI)) {
				people.add(insert.getContentValues().getAsString(Contacts.People.NAME));
			} else {
				phones.add(insert.getContentValues().getAsString(Contacts.People.Phones.NUMBER));
			}
		}
		assertEquals(new TreeSet<String>(Arrays.asList("Ann", "Bob")), people);
		assertEquals(Arrays.asList("111", "112", "222"), phones);
		assertRestored();

		int count = inserts().size();
		write(new File(backup, "c.jpg"), "c");
		login();
		assertEquals(count, inserts().size());
		assertTrue(new File(backup, "c.jpg").exists());
	}

	@Test
	public void imagesAreRestoredWithoutAContactsFile() throws Exception {
		// a slow copy (a pipe fed after the unlock) must not hold it up
		File pipe = new File(backup, "c.jpg");
		new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
		CountDownLatch unlocked = new CountDownLatch(1);
		new Thread(() -> {
			try (FileOutputStream out = new FileOutputStream(pipe)) {
				out.write(unlocked.await(5, TimeUnit.SECONDS) ? 'c' : 'x');
			} catch (Exception e) {
			}
		}).start();
		login();
		unlocked.countDown();
		assertTrue(inserts().isEmpty());
		assertRestored();
		assertEquals("c", Files.readString(new File(restored, "c.jpg").toPath()));
	}
}
