/*
 * Not an assertion but a runnable look at the launched app. It installs a Poweramp package record,
 * resolves the launcher activity from the app's own launch intent and starts it. It then prints
 * the toolbar label and either the alarm count or the empty state, and draws the decor view into a
 * PNG. Native graphics mode is what gives the drawing real pixels.
 */
package com.lorritix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, as the launcher would: prints what the screen
 * shows and saves it to target/lorritix-start.png. Run with: mvn -q test -Dtest=LorriTixStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LorriTixStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host phone has Poweramp, which plays the alarms.
		PackageInfo poweramp = new PackageInfo();
		poweramp.packageName = "com.maxmpz.audioplayer";
		shadowOf(app.getPackageManager()).installPackage(poweramp);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component, so this follows whichever activity
		// the manifest marks as launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs posted main-looper work so the list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		View decor = activity.getWindow().getDecorView();
		TextView label = decor.findViewById(R.id.textAlarmsLabel);
		RecyclerView rows = decor.findViewById(R.id.recycler_view);
		System.out.println("Started " + launcher.getSimpleName() + ": toolbar \"" + label.getText() + "\", "
				+ (rows.getVisibility() == View.VISIBLE ? rows.getAdapter().getItemCount() + " alarms"
				: "no alarms (empty state)"));

		// The size comes from the laid-out decor view; a zero width or height would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, the project root under Maven, and the
		// target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/lorritix-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/lorritix-start.png");
	}
}
