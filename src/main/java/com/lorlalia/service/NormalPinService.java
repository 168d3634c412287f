/*
 * Started service that, the first time it runs after a login, restores data from a backup folder
 * on external storage. It reads the "app_mode" preferences and proceeds only when
 * normal_login_count is 1, moving it to 2 so the restore happens once. If contacts were selected
 * and the login pin is "normal", each name and number in LockBackUp/contacts/contacts.vcf is
 * inserted as a new contact. If media_backup is "1", the LockBackUp/images tree is moved to
 * secret_images on a background thread.
 */
package com.lorlalia.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.util.Log;

import com.lorlalia.utility.SMSParser;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Telephone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class NormalPinService extends Service {
	private String str_selected_contact;
	private String str_login_pin;
	private String str_media_backup;

	
	private String[] arrApps;
	private List<ResolveInfo> pkgAppsList;
	private List<ResolveInfo> pkgBrowserList;
	private PackageManager packageManager;
	private List<String> allApps;
	private File filePath;

	
	/**
	 * A value of 1 means a restore is pending; any other value makes onStartCommand skip all
	 * restore work.
	 */
	private int normal_login_count;
	
	private String APPMODE = "app_mode";
	private SharedPreferences myPreferences;
	private SharedPreferences.Editor editor;
	private String filename = "SMS.csv";
	private BufferedReader br = null;
	private String line = "";
	private String cvsSplitBy = ",";

	private List<SMSParser> smsList = new ArrayList<SMSParser>();
	private File folder_sms;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStart(intent, startId);
		Log.e("*****", "normal service");
		myPreferences = getSharedPreferences(APPMODE, Context.MODE_PRIVATE);
		editor = (getSharedPreferences(APPMODE, Context.MODE_PRIVATE)).edit();
		
		
		str_selected_contact = myPreferences.getString("selected_contacts", "");
		Log.i("selected_contacts@@@@@", ""
				+ str_selected_contact);

		str_login_pin = myPreferences.getString("str_login_pin", "");
		Log.i("@@@@str_login_pin@", "" + str_login_pin);
		
		str_media_backup = myPreferences.getString("media_backup", "0");
		Log.i("@str_media_backup@@@@", "" + str_media_backup);
		
		normal_login_count = myPreferences.getInt("normal_login_count", 0);
		if(normal_login_count==1)
		{
			// The count is advanced and committed before any restore work, so a failure partway
			// through does not cause the restore to run again on the next start.
			editor.putInt("normal_login_count",2);
			editor.commit();

			
			
			if (!str_selected_contact.equals("")
					&& str_login_pin.equals("normal")) {
				
				try
				{
				File contacts_file = new File(Environment
						.getExternalStorageDirectory().toString()
						+ "/LockBackUp/contacts/contacts.vcf");

				List<VCard> vcards = null;

				try {
					// If the file is missing or cannot be parsed, the exception is only printed
					// and vcards stays null. The loop then throws NullPointerException, which the
					// outer catch absorbs, so the contact restore is skipped.
					vcards = Ezvcard.parse(contacts_file).all();
				} catch (Exception e) {

					e.printStackTrace();
				}
				for (VCard vcard : vcards) {
					// The name stays null when a card has no formatted name, and it is passed on
					// as null.
					String strContactsName = vcard.getFormattedName() == null ? null
							: vcard.getFormattedName().getValue();
					// One contact is created per number, so a card with two numbers becomes two
					// separate contacts with the same name.
					for (Telephone tel : vcard.getTelephoneNumbers()) {
						String strContactsPhone = tel.getText();
						createContact(strContactsName, strContactsPhone);
					}
				}
				}
				catch(NullPointerException ne){}
			}
			if (str_media_backup
					.equals("1")) {
				File f_dcim=new File(Environment.getExternalStorageDirectory().toString()+"/secret_images");
				File f_images=new File(Environment.getExternalStorageDirectory().toString()+"/LockBackUp/images");
				Log.e("f_dcim",""+f_dcim);
				Log.e("f_images",""+f_images.getAbsolutePath());
				// onStartCommand runs on the main thread, so the file copying is handed to
				// AsyncTask's background executor.
				AsyncTask.execute(new Runnable() {
					public void run() {
						try {
							restoreDCIM(f_images,f_dcim);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
			
		}
		else
		{
			Log.e("normal", "more than 1 entry");
		}
		// START_STICKY asks the system to restart the service if its process is killed.
		return START_STICKY;
	}
	
	/**
	 * Recursively moves a file or a directory tree. For a directory, the target is created and
	 * each child is moved first. After that, the child's MediaStore row is deleted by path, the
	 * source child is deleted, and the media scanner is told about the new copy. A plain file is
	 * copied in 1024-byte chunks. For example, images/a.jpg becomes secret_images/a.jpg and
	 * images/a.jpg is removed.
	 */
	public void restoreDCIM(File sourceLocation, File targetLocation)
			throws IOException {
		
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists() && !targetLocation.mkdirs()) {
				throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
			}

			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				// Recursing before deleting empties a subdirectory first, so that the delete call
				// on it can succeed.
				restoreDCIM(new File(sourceLocation, children[i]), new File(targetLocation,
						children[i]));
				File sourceFile = new File(sourceLocation + "/" + children[i]);
				try {
					// Removes the gallery entry that points to the old path, so the gallery no
					// longer lists a file that is about to be deleted.
					getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media.DATA + "=?",
							new String[] { sourceFile.getPath() });
					Log.e("*", "deleted");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("*", "not deleted");
				}
				Log.i("sourceLocation", sourceLocation + "/" + children[i]);
				new File(sourceLocation + "/" + children[i]).delete();
				

				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(new File(targetLocation, children[i]))));
				

				
			}
		} else {

			File directory = targetLocation.getParentFile();
			Log.i("restore", ""+directory.getAbsolutePath());
			if (directory != null && !directory.exists() && !directory.mkdirs()) {
				throw new IOException("Cannot create dir " + directory.getAbsolutePath());
			}

			InputStream in = new FileInputStream(sourceLocation);
			OutputStream out = new FileOutputStream(targetLocation);

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; only the bytes actually read
			// are written.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}

		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(sourceLocation)));
	
	}


	/**
	 * Inserts one contact through the legacy Contacts.People provider. It first inserts a person
	 * row with the name, then a mobile phone row in that person's phones directory. The
	 * ContentValues object is reused, so it is cleared between the two inserts.
	 */
	private void createContact(String name, String phone) {
		ContentValues values = new ContentValues();

		// Add the main Contact
		values.put(Contacts.People.NAME, name);

		// Insert new Contact and pass ref to it.
		Uri newContactRef = getContentResolver().insert(
				Contacts.People.CONTENT_URI, values);
		Log.d(getClass().getSimpleName(), newContactRef.toString());

		// Add the mobile phone number to the new Contact
		Uri newPhoneRef = Uri.withAppendedPath(newContactRef,
				Contacts.People.Phones.CONTENT_DIRECTORY);
		values.clear();
		values.put(Contacts.People.Phones.TYPE,
				Contacts.People.Phones.TYPE_MOBILE);
		values.put(Contacts.People.Phones.NUMBER, phone);
		Uri updatePhoneRef = getContentResolver().insert(newPhoneRef, values);

		Log.d(getClass().getSimpleName(), updatePhoneRef.toString());
	}
}
