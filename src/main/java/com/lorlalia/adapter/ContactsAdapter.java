/*
 * Binds a list of contacts to rows that each show a name and a checkbox; every contact is a map
 * holding "contactName" and "contactNumber". Whether a box is checked comes from the shared static
 * MainActivity.contactList, which holds the selected numbers. Clicking a box toggles that number
 * in the list and updates the box with it, so the list is the only selection state. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.lorlalia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlalia.MainActivity;
import com.lorlalia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> phone_contacts;

	public ContactsAdapter(Context c,
			ArrayList<HashMap<String, String>> contacts) {

		context = c;
		phone_contacts = contacts;

		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return phone_contacts.size();
	}

	public Object getItem(int position) {
		return phone_contacts.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Only a new view is inflated and searched for its children; a recycled view reuses the
		// holder from its tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_contacts, null);

			holder = new ViewHolder();

			holder.tv_contacts_name = (TextView) convertView
					.findViewById(R.id.tv_contacts_name);

			holder.checked_contacts = (CheckBox) convertView
					.findViewById(R.id.checked_contacts);
			

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// If either key is missing, toString on null throws, and the empty catch returns the
			// row unbound, so a recycled view keeps its earlier text.
			String strContacts = phone_contacts.get(position).get("contactName").toString();
			final String strNumber = phone_contacts.get(position).get("contactNumber").toString();
			
			
			holder.tv_contacts_name.setText(strContacts);
			
			// The check state is set on every bind because a recycled view still carries the
			// previous row's state.
			if(MainActivity.contactList
					.contains(strNumber))
			{
				holder.checked_contacts.setChecked(true);
			}
			else
			{
				holder.checked_contacts.setChecked(false);
			}
			// Each bind replaces the listener with one that captures this row's number, so a
			// recycled checkbox never toggles another row's number.
			holder.checked_contacts.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Log.i("strNumber", ""+strNumber);
					// For example, if the list holds number A, clicking A's box removes A and
					// unchecks the box, and a second click adds A back and checks it.
					if(MainActivity.contactList
							.contains(strNumber))
					{
						MainActivity.contactList.remove(strNumber);
						holder.checked_contacts.setChecked(false);
						Log.i("remove", "contacts");
					}
					else
					{
						MainActivity.contactList.add(strNumber);

						holder.checked_contacts.setChecked(true);
						Log.i("add", "contacts");
					}

				}
			});
		} catch (NullPointerException e) {

		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_contacts_name;
		CheckBox checked_contacts;
	}
}
