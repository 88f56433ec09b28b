/*
 * Click handler for a list row's two buttons, holding that row's raw resource id: the settings
 * button starts a FileDownloader copy of the resource, and the play button creates and starts a
 * RingtonePlayer for it.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.ringtonesmania.teloletbusringtone.R;

public class ListviewBtnClickListner implements View.OnClickListener {

	private RingtonePlayer player;
	int position;
	Activity activity;
	int rawId;

	public ListviewBtnClickListner(int rawId,int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.rawId = rawId;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(activity, rawId);
			downloader.startDownload();
			break;
			
		case R.id.btn_play1:
			 player = new RingtonePlayer(rawId, activity);
			player.startPlaying();
			break;
		}
	}
}
