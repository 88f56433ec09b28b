/*
 * Tests the "Set as" flow from start to end: the button shows a progress dialog while the row's
 * raw tone is copied to SettingDialog.filePath, and then a dialog with five options. Each test
 * drives one option through setAs and checks its effect on Robolectric's shadows: insert and
 * update statements on the content resolver, system settings, started intents and toasts.
 * RefusingProvider stands in for the media store where an insert must return null.
 */
package com.ringtonesmania.teloletbusringtone;

import static com.ringtonesmania.teloletbusringtone.MainActivityTest.row;
import static com.ringtonesmania.teloletbusringtone.MainActivityTest.startApp;
import static com.ringtonesmania.teloletbusringtone.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.FileDownloader;
import com.miritro.javafile.SettingDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetAsTest {

	/** Presses a row's "Set as" and waits for the copy; returns the "Save As a" options. */
	static ListView setAs(Activity activity, int position) throws Exception {
		row(activity, position).findViewById(R.id.btn_setting1).performClick();
		// The progress dialog is remembered so that a later, different latest dialog marks the end
		// of the copy.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		// The options list in the dialog uses the same view id as the activity's list.
		return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
	}

	@Test
	public void setAsCopiesTheRowsToneThenOffersFiveUses() throws Exception {
		Activity activity = startApp();
		ListAdapter options = setAs(activity, 4).getAdapter();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The options dialog was shown last, so the progress dialog is the one just before it.
		Dialog progress = shown.get(shown.size() - 2);
		assertFalse(progress.isShowing());
		// The progress text is expected to end at "(100%)" once the copy is done.
		assertTrue(((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString().endsWith("(100%)"));
		// Row 4 is the fifth entry, so the copy must match ringtone_5 byte for byte.
		assertArrayEquals(activity.getResources().openRawResource(R.raw.ringtone_5).readAllBytes(),
				Files.readAllBytes(new File(SettingDialog.filePath).toPath()));
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < options.getCount(); i++) {
			items.add(options.getItem(i));
		}
		assertEquals(Arrays.asList("Ringtone", "Alarm", "Notification", "Contact Ringtone", "Share"), items);
	}

	@Test
	public void ringtoneAlarmAndNotificationInsertTheCopyAndSetTheirDefault() throws Exception {
		Activity activity = startApp();
		ContentResolver resolver = activity.getContentResolver();
		String[] defaults = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
		for (int position = 0; position < 3; position++) {
			// Each round presses "Set as" again and picks option 0, 1 or 2, which stand for
			// Ringtone, Alarm and Notification.
			setAs(activity, 0).performItemClick(null, position, position);
			// Every round adds exactly one insert, so round n reads the n-th statement.
			ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(position);
			assertEquals(SettingDialog.filePath, insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			// Robolectric's resolver answers the n-th insert with the table's uri and n.
			assertEquals(insert.getUri() + "/" + (position + 1), Settings.System.getString(resolver, defaults[position]));
			// A successful set is expected to show the toast "Set".
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void shareOffersTheCopyAsAudio() throws Exception {
		Activity activity = startApp();
		// Position 4 is "Share".
		setAs(activity, 0).performItemClick(null, 4, 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void contactRingtoneGivesOnlyAPickedContactTheCopy() throws Exception {
		Activity activity = startApp();
		// Position 3 is "Contact Ringtone", which starts a contact picker for a result.
		setAs(activity, 0).performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
		// onActivityResult only acts on SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, and the test
		// fixes that code to this value.
		assertEquals(73729, pick.requestCode);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// A cancelled pick must leave the resolver with no update.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		// An OK result that carries contact 7's uri should update that contact's row and no other.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	/** A media provider that inserts nothing, as a full or refusing one does. */
	public static class RefusingProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * A null uri from insert is how this provider refuses a row.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aCopyThatIsGoneOrNotInsertedIsNotSet() throws Exception {
		Activity activity = startApp();
		ListView options = setAs(activity, 0);
		// Deleting the copy before the choice is made takes the "Error--404" path, and no insert
		// is done.
		new File(SettingDialog.filePath).delete();
		options.performItemClick(null, 0, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// Registers the refusing provider under the media authority, so the next insert there
		// returns null.
		Robolectric.setupContentProvider(RefusingProvider.class, MediaStore.AUTHORITY);
		// A second "Set as" copies the tone again, so this time only the refused insert can stop
		// the set.
		setAs(activity, 0).performItemClick(null, 0, 0);
		assertEquals("Not set", ShadowToast.getTextOfLatestToast());
		// Since nothing was inserted, the default ringtone setting stays unset.
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void aMissingToneShowsAnErrorAndNoChoices() throws Exception {
		Activity activity = startApp();
		// Only 20 raw resources exist, so no raw resource has this id.
		new FileDownloader(activity, R.raw.ringtone_1 + 1000).startDownload();
		// The progress dialog shown for the download is kept, to check that no options dialog
		// follows it.
		Dialog progress = ShadowDialog.getLatestDialog();
		// String.valueOf turns a missing toast text into "null", so polling before any toast does
		// not throw.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error : "));
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(progress.isShowing());
	}
}
