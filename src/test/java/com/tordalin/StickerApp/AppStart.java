/*
 * Robolectric test class that takes the launcher activity through its full start-up on a 360 by
 * 640 dp xhdpi screen and drains the main looper. It then prints the visible texts and draws the
 * window into a PNG. DashboardTest starts the launcher through the same startLauncher. Native
 * graphics mode lets drawing produce real pixels.
 */
package com.tordalin.StickerApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): launches the activity that the manifest's MAIN/LAUNCHER filter names on a
 * phone-sized screen, prints what its first screen shows and writes it to
 * target/start-screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/**
	 * Starts the activity that the manifest's MAIN/LAUNCHER filter names, as the system would.
	 */
	static Activity startLauncher() throws Exception {
		// getLaunchIntentForPackage returns the manifest's MAIN/LAUNCHER intent, or null when
		// there is none; in that case the next statement throws a NullPointerException.
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start, post-create, resume and visible, as a real launch would.
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Idling runs posted work, such as ImageCache callbacks and layout passes, before the
		// screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void start() throws Exception {
		final Activity activity = startLauncher();
		final View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getName() + ", titled: " + activity.getTitle());
		printTexts(screen);

		// At xhdpi the window is about 720 by 1280 pixels; the bitmap takes the decor view's
		// measured size.
		final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative, so target/ must exist under the working directory or
		// FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start-screen.png");
	}

	private static void printTexts(View view) {
		// isShown skips texts inside hidden parents, and empty TextViews are left out.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  shows: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
