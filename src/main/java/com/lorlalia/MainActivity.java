package com.lorlalia;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lorlalia.adapter.ContactsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MainActivity extends ActionBarActivity {

	public static ArrayList<String> contactList = new ArrayList<String>();
	// the application context LockScreenReceiver is registered with
	private static Context receiverContext;
	private String APPMODE = "app_mode";
	private SharedPreferences myPreferences;
	private SharedPreferences.Editor editor;
	private CheckBox cb_media_backup;
	private EditText et_pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		myPreferences = getSharedPreferences(APPMODE, Context.MODE_PRIVATE);
		editor = (getSharedPreferences(APPMODE, Context.MODE_PRIVATE)).edit();

		// screen off and on reach only receivers registered at run time
		if (receiverContext != getApplicationContext()) {
			receiverContext = getApplicationContext();
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			receiverContext.registerReceiver(new LockScreenReceiver(), filter);
		}

		contactList = new ArrayList<String>();
		String str_selected_contact = myPreferences.getString("selected_contacts", "");
		if (!str_selected_contact.equals("")) {
			contactList.addAll(Arrays.asList(str_selected_contact.split(",")));
		}

		ArrayList<HashMap<String, String>> phone_contacts = new ArrayList<HashMap<String, String>>();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> contact = new HashMap<String, String>();
				contact.put("contactName", cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
				contact.put("contactNumber", cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
				phone_contacts.add(contact);
			}
			cursor.close();
		}
		((ListView) findViewById(R.id.lv_contacts)).setAdapter(new ContactsAdapter(this, phone_contacts));

		cb_media_backup = (CheckBox) findViewById(R.id.cb_media_backup);
		cb_media_backup.setChecked(myPreferences.getString("media_backup", "0").equals("1"));
		et_pin = (EditText) findViewById(R.id.et_pin);

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str_pin = et_pin.getText().toString();
				if (str_pin.equals("")) {
					Toast.makeText(MainActivity.this, R.string.enter_pin, Toast.LENGTH_SHORT).show();
					return;
				}
				editor.putString("selected_contacts", TextUtils.join(",", contactList));
				editor.putString("media_backup", cb_media_backup.isChecked() ? "1" : "0");
				editor.putString("normal_pin", str_pin);
				editor.commit();
				Log.i("selected_contacts", "" + contactList);
				Toast.makeText(MainActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
			}
		});

		findViewById(R.id.btn_lock_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, LockScreenGallery.class));
			}
		});
	}
}
