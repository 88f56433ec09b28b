package com.ringtonesmania.teloletbusringtone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javathread.LoadRingtonThread;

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
		ListView listView = (ListView) findViewById(R.id.main_grid_view);
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.ringtone_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.ringtone_row, parent, false);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.ringtone_title)).setText(details.getTitle());
				ListviewBtnClickListner listener = new ListviewBtnClickListner(
						details.getRingtoneid(), position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		listView.setAdapter(adapter);
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		adapter.addAll(details);
	}
}
