/*
 * Copies a raw audio resource, given by its resource id, into a new file at the external storage
 * root while a non-cancellable dialog shows byte progress. startDownload builds the dialog on the
 * calling thread and then runs downloadFile on a new worker thread. The worker posts every widget
 * change back through runOnUiThread, since the dialog, progress bar and text view are shared with
 * it. On success the dialog closes and a SettingDialog opens with the written file's path; on any
 * exception the streams are closed and showError reports it.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ringtonesmania.teloletbusringtone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	Activity activity;
	ProgressBar pb;
	String downloadedFileName;
	Dialog dialog;
	TextView cur_val;
	/**
	 * Running count of bytes written; it is never reset, so it keeps growing across calls on the
	 * same instance, and UI runnables read it later, possibly after it has grown.
	 */
	int downloadedSize = 0;
	/**
	 * Byte length of the resource, used both as the progress bar maximum and as the divisor for
	 * the percentage.
	 */
	int totalSize = 0;
	int dwnload_file_id;
	String localStoreFilePath;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	/**
	 * showProgress must come first because the worker's posted runnables use dialog, pb and
	 * cur_val, which it assigns.
	 */
	public void startDownload() {
		showProgress(dwnload_file_id);
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadFile();
			}
		}).start();
	}

	void downloadFile() {
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// The name comes from milliseconds since boot, for example "tone123456789.mp3", so
			// calls made at different moments write to different files.
			downloadedFileName = "tone"+SystemClock.elapsedRealtime()+".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath=file.getAbsolutePath();
			fileOutput = new FileOutputStream(file);
			inputStream = activity.getResources().openRawResource(
					dwnload_file_id);
			// A second descriptor is opened only to learn the length and is closed at once; the
			// bytes themselves are read through inputStream.
			AssetFileDescriptor sampleFD = activity.getResources()
					.openRawResourceFd(dwnload_file_id);
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pb.setMax(totalSize);
				}
			});
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// Copies in 1 KB chunks until read returns -1 at end of data; the loop also stops on a
			// zero-length read.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// One UI update is posted per chunk, so a 60 KB resource posts about 60 of them.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pb.setProgress(downloadedSize);
						// For 30720 of 61440 bytes this gives 50.0, shown as "Downloaded 30KB /
						// 60KB (50%)"; integer division truncates the KB figures.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB ("
								+ (int) per + "%)");
					}
				});
			}
			// Both streams are closed before the path is handed to SettingDialog, so the file is
			// complete when it is used.
			fileOutput.close();
			inputStream.close();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					SettingDialog settingDialog = new SettingDialog(activity,localStoreFilePath);
					settingDialog.showDialog();
				}
			});
		} catch (Exception e) {
			// Best-effort close; failures here are swallowed so that the original exception is the
			// one shown.
			try {
				if (fileOutput != null) fileOutput.close();
				if (inputStream != null) inputStream.close();
			} catch (Exception ignored) {
			}
			showError("Error : Please check your internet connection " + e);
		}
	}
	
	
	/**
	 * Dismisses the progress dialog and posts the toast on the UI thread, so this can be called
	 * from the worker thread.
	 */
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	void showProgress(int file_id) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		// The bar starts at 0; its maximum is set later by the worker once the resource length is
		// known.
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));
	}
}
