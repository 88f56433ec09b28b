/*
 * Builds a fixed list of twenty entries, each pairing a raw resource id with a title, and hands
 * them one at a time to the activity that created the task. That activity must implement
 * ResultLoadListner, because the constructor casts it and would throw ClassCastException
 * otherwise. The constructor also shows a "Loading..." dialog at once, so it belongs on the UI
 * thread. doInBackground builds the list off the UI thread and publishes each entry,
 * onProgressUpdate forwards each to the listener on the UI thread, and onPostExecute closes the
 * dialog. Any strings passed to execute are ignored.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.ringtonesmania.teloletbusringtone.R;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	/**
	 * Shown in the constructor and dismissed only in onPostExecute, so it stays open until the
	 * task finishes.
	 */
	private ProgressDialog dialog;
	/**
	 * The creating activity, kept as a listener; every callback to it runs on the UI thread.
	 */
	private ResultLoadListner resultLoadListner;
	
	/**
	 * Title N is paired with R.raw.ringtone_N in getRingtoneDetails.
	 */
	private static final String RINGTONE_TITLE_1 = "Telolet Bus 01";
	private static final String RINGTONE_TITLE_2 = "Telolet Bus Mania";
	private static final String RINGTONE_TITLE_3 = "Telolet Bus SAN";
	private static final String RINGTONE_TITLE_4 = "Telolet Bus Pariwisata";
	private static final String RINGTONE_TITLE_5 = "Telolet Bus Haryanto";
	private static final String RINGTONE_TITLE_6 = "Telolet Bus Handoyo";
	private static final String RINGTONE_TITLE_7 = "Telolet Bus Premium";
	private static final String RINGTONE_TITLE_8 = "Telolet Bus Lorena";
	private static final String RINGTONE_TITLE_9 = "Telolet Bus Efisiensi";
	private static final String RINGTONE_TITLE_10 = "Telolet Bus Restu";
	private static final String RINGTONE_TITLE_11 = "Telolet Bus Sugeng R";
	private static final String RINGTONE_TITLE_12 = "Telolet Bus Rahayu";
	private static final String RINGTONE_TITLE_13 = "Telolet Bus Pandawa";
	private static final String RINGTONE_TITLE_14 = "Telolet Bus Budiman";
	private static final String RINGTONE_TITLE_15 = "Telolet Bus Kramat Jati";
	private static final String RINGTONE_TITLE_16 = "Telolet Bus ALS";
	private static final String RINGTONE_TITLE_17 = "Telolet Bus CSH";
	private static final String RINGTONE_TITLE_18 = "Telolet Bus Medan Jaya";
	private static final String RINGTONE_TITLE_19 = "Telolet Bus Armada";
	private static final String RINGTONE_TITLE_20 = "Telolet Bus Transport";

	public LoadRingtonThread(Activity activity) {
		// Throws ClassCastException right here if the activity does not implement
		// ResultLoadListner.
		resultLoadListner = (ResultLoadListner)activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected  Void doInBackground(String... params) {
		
		// Only plain data objects are built here, so nothing in this step touches views.
		List<RingtoneDetails> _details = getRingtoneDetails();
		int length = _details.size();
		for(int i=0;i<length;i++){
			// One call per entry: twenty calls give twenty onProgressUpdate callbacks, each with a
			// one-element array, in list order.
			publishProgress(_details.get(i));
		}
		return null;
	}
	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// The listener receives the varargs array as is, so it should read every element rather
		// than assume a size.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(Void result) {
		// Guards against dismissing a dialog that is already closed.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Returns a fresh list on every call; the order of the adds below, 1 to 20, is the order in
	 * which entries reach the listener.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		
		// Each block sets a resource id and title, then appends; an entry added without a title
		// would be published with whatever default RingtoneDetails holds.
		RingtoneDetails ringtone_1=new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);
		
		RingtoneDetails ringtone_2=new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		
		RingtoneDetails ringtone_3=new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);
		
		RingtoneDetails ringtone_4=new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);
		
		RingtoneDetails ringtone_5=new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);
		
		RingtoneDetails ringtone_6=new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);
		
		RingtoneDetails ringtone_7=new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);
		
		RingtoneDetails ringtone_8=new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);
		
		RingtoneDetails ringtone_9=new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);
		
		RingtoneDetails ringtone_10=new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);
		
		RingtoneDetails ringtone_11=new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);
		
		RingtoneDetails ringtone_12=new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);
		
		RingtoneDetails ringtone_13=new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);
		
		RingtoneDetails ringtone_14=new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);
		
		RingtoneDetails ringtone_15=new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);
		
		RingtoneDetails ringtone_16=new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);
		
		RingtoneDetails ringtone_17=new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);
		
		RingtoneDetails ringtone_18=new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);
		
		RingtoneDetails ringtone_19=new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);
		
		// Last entry; adding a tone means a new raw resource, a new title constant and one more
		// block here.
		RingtoneDetails ringtone_20=new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);
		
		// Always twenty entries, never empty.
		return details;
	}
}
