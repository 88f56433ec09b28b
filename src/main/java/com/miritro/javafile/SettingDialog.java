/*
 * Shows a list dialog of options read from a string array and acts on the tapped row against the
 * path of an audio file. Rows 0 to 2 register the file in MediaStore and make it the default
 * ringtone, alarm or notification sound; row 3 opens a contact picker for a result, and row 4
 * offers the file to share. The dialog is dismissed after any tap, including rows past 4, which do
 * nothing else.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ringtonesmania.teloletbusringtone.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener{
	
	private Activity act;
	private Dialog dialog;
	private String[] optionArray;
	/**
	 * Static, so each new SettingDialog replaces the path that every instance reads afterwards.
	 */
	public static String filePath;
	/**
	 * Request code the hosting activity must match in onActivityResult to handle the picked
	 * contact.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	
	public SettingDialog(Activity activity,String path){
		act=activity;
		filePath=path;
		dialog=new Dialog(activity);
		dialog.setTitle("Save As a");
	}
	
	public void showDialog(){
		dialog.setContentView(R.layout.layout_listview);
		ListView listView=dialog.findViewById(R.id.main_grid_view);
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions map to the order of R.array.setting_dialog: 1 selects alarm and 2 selects
		// notification, so reordering the array changes which default is set.
		switch(position){
		case 0:
			useToneAs(true,false,false);
			break;
		case 1:
			useToneAs(false,false,true);
			break;
		case 2:
			useToneAs(false,true,false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		}
		dialog.dismiss();
	}
	public void shareRingtone(){
		File file = new File(filePath);
		// A plain file scheme Uri pointing at the absolute path.
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}
	public void contactRingtone(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE); 
		// The chosen contact comes back to act's onActivityResult, not to this class.
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	} 
	/**
	 * Flags are tested in the order ring, notification, alarm and the first true one wins; with
	 * all false the row is still inserted and "Set" is shown.
	 */
	public void useToneAs(boolean ring,boolean notification,boolean alarm){
		File ringFile=new File(filePath);
		if(ringFile.exists()){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			// Marks the artist field with milliseconds since boot, so repeated inserts differ
			// there.
			values.put(MediaStore.Audio.Media.ARTIST, "tone"+SystemClock.elapsedRealtime());
			// All three usage flags are stored as true whichever default is chosen below.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// Picks the internal or external audio table from where the path lives.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
			Uri newUri = act.getContentResolver().insert(uri, values);
			// A failed insert or any Throwable from setting the default shows "Not set" instead of "Set".
			try{
			    if(newUri == null){
			    	throw new IllegalStateException("Not inserted: "+ringFile.getAbsolutePath());
			    }
			    if(ring){
			    	RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_RINGTONE, newUri);
			    	Log.i("ring_path", ""+ringFile.getAbsolutePath());
			    }else if(notification){
			    	RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_NOTIFICATION, newUri);
			    	Log.i("notification_path", ""+ringFile.getAbsolutePath());
			    }else if(alarm){
			    	RingtoneManager.setActualDefaultRingtoneUri(act,RingtoneManager.TYPE_ALARM, newUri);
			    	Log.i("alarm_path", ""+ringFile.getAbsolutePath());
			    }
			} catch (Throwable t)
			{
				
				t.printStackTrace();
				Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
		}else{
			Log.i("file path", ""+ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
		
	}
}
