/*
 * Shows the ringtones in a list whose adapter starts empty and is filled each time
 * LoadRingtonThread calls onResultLoad on the UI thread. getView binds every row to its entry: the
 * title text, plus one ListviewBtnClickListner shared by the Play and "Set as" buttons, built from
 * the entry's raw id and position. onActivityResult ends the contact flow that SettingDialog
 * starts: when the contact picker returns OK, the picked contact gets the copy at
 * SettingDialog.filePath as its custom ringtone. The adapter field must be set before the loader
 * starts, because onResultLoad writes into it.
 */
package com.ringtonesmania.teloletbusringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * The launcher activity: lists the ringtones as LoadRingtonThread delivers them, each row with a
 * Play and a "Set as" button.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		ListView listView = findViewById(R.id.main_grid_view);
		// The adapter is created with no items, and getView is overridden, so ArrayAdapter's own
		// TextView binding is never used for these rows.
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.ringtone_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is; a new row is inflated against the parent for
				// its layout params but not attached, since the ListView attaches it.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.ringtone_row, parent, false);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.ringtone_title)).setText(details.getTitle());
				// A new listener is built on every bind, so a recycled row never keeps the
				// previous entry's raw id or position.
				ListviewBtnClickListner listener = new ListviewBtnClickListner(
						details.getRingtoneid(), position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		listView.setAdapter(adapter);
		// Starts only after the adapter is assigned, so every delivered batch has a list to go
		// into.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		// Appends the batch in the order it was given and refreshes the list; an empty batch adds
		// nothing.
		adapter.addAll(details);
	}

	/**
	 * Gives the contact picked for SettingDialog's Contact Ringtone the copied tone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result for another request, leaves the contacts untouched; with
		// RESULT_OK, data.getData() is the picked contact's uri.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
	}
}
