/*
 * Launches the app's launcher screen under Robolectric against a local backend and renders it to
 * an image. The order matters: the server and the mounted storage must exist before the
 * application and its first activity are created, and the looper must be idle before the view is
 * drawn.
 */
package com.garvetia.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import kfds.KfdsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command of the README (not a test; surefire's patterns leave it out): serves the
 * backend replacement on kfds.server, mounts the device's storage, lets Robolectric create
 * MyApplication, launches the manifest's launcher activity and writes its screen to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Starts its own server at the kfds.server address rather than AppCase's shared one, and
		// stops it at the end.
		KfdsServer server = KfdsServer.start(System.getProperty("kfds.server"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With LazyApplication on, the application is created only at this first access, after the
		// server and storage are ready.
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher entry is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs the posted startup and layout work, so the decor view has a size before it is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// NATIVE graphics mode gives real pixels here, at the size of Robolectric's simulated
		// screen.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The relative path resolves against the JVM's working directory, and the target folder
		// must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + type.getSimpleName() + "; its screen is in target/start-screen.png");
		server.stop();
	}
}
