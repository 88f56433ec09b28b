package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.ringtonesmania.teloletbusringtone.R;

/**
 * The clicked button's id chooses between copying this row's raw resource and playing it.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	private RingtonePlayer player;
	int _p;
	Activity a;
	int url;

	public ListviewBtnClickListner(int mediaUrl,int position, Activity activity) {
		_p = position;
		a = activity;
		url = mediaUrl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(a, url);
			downloader.startDownload();
			break;
			
		case R.id.btn_play1:
			 player = new RingtonePlayer(url, a);
			player.startPlaying();
			break;
		}
	}
}
