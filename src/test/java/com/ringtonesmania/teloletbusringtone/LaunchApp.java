/*
 * Starts the app headless through the same helper the tests use, prints each loaded title and
 * renders the window into a PNG image. The decor view is measured and laid out at the display's
 * full size before it is drawn into an ARGB bitmap.
 */
package com.ringtonesmania.teloletbusringtone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListAdapter;

import com.miritro.javafile.RingtoneDetails;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, `mvn -q test -Dtest=LaunchApp`: starts the app under Robolectric as its
 * launcher does, prints the list's titles and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Activity activity = MainActivityTest.startApp();
		ListAdapter adapter = MainActivityTest.list(activity).getAdapter();
		// The adapter holds RingtoneDetails entries, so each item is cast to read its title.
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println(((RingtoneDetails) adapter.getItem(i)).getTitle());
		}
		View decor = activity.getWindow().getDecorView();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// EXACTLY specs force the decor to the display size; draw relies on the sizes that measure
		// and layout give it, so both must run first.
		decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
		// The bitmap has the same size as the layout, so the whole window fits on it.
		Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// try-with-resources closes the file even if compress fails; PNG is lossless, so the
		// quality value of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
