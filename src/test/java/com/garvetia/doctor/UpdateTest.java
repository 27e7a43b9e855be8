/*
 * Checks the update notice on the splash screen against versions set on the test server. A newer
 * version gives a dialog that downloads the package with progress and then starts its install.
 * When the oldest supported version is above the app's, the dialog cannot be put off. An existing
 * package file is offered for install, and the negative button downloads it again. The package
 * file is deleted before and after each test.
 */
package com.garvetia.doctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.garvetia.doctor.activity.LogoActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import kfds.KfdsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateTest extends AppCase {
	private static final String VERSION = "2.5.0";
	/**
	 * The package name includes the version, so the file checked matches the version the server
	 * offers.
	 */
	private static final File APK = new File("/sdcard/kfdsdoctor/update/康复大师医生端" + VERSION + ".apk");

	/**
	 * Running both before and after keeps a file left by one test from turning the next dialog
	 * into an install offer.
	 */
	@Before
	@After
	public void deleteApk() {
		APK.delete();
	}

	private static byte[] served() throws Exception {
		// Reads the bytes the test server offers at its package path, so the downloaded file can
		// be compared with them.
		try (InputStream in = new URL(System.getProperty("kfds.server") + KfdsServer.APK).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Opens the splash screen and waits for its update dialog. */
	private AlertDialog notice(String oldestSupported) {
		// The first value is the latest version and the second the oldest one still supported.
		server.setVersions(VERSION, oldestSupported);
		start(LogoActivity.class);
		waitFor(() -> dialog() != null && dialog().isShowing());
		return dialog();
	}

	private static void tap(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	private static void assertInstalls(Intent i) {
		// The install is an ACTION_VIEW of the downloaded file with the Android package MIME type.
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(Uri.fromFile(APK), i.getData());
	}

	private Intent waitForStarted() {
		// The download runs off the main thread, so the install intent only shows up after some
		// waiting.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void noticeDownloadsWithProgressAndInstalls() throws Exception {
		AlertDialog n = notice("0.9.0");
		assertTrue(shadowOf(n).getMessage().toString().contains("发现新版本" + VERSION));
		assertEquals("下载", n.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("以后再说", n.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		tap(n, DialogInterface.BUTTON_POSITIVE);
		AlertDialog progress = dialog();
		assertEquals("更新状态", shadowOf(progress).getTitle());
		assertInstalls(waitForStarted());
		// The progress bar reaches 100 and its dialog is closed once the install starts.
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
		assertFalse(progress.isShowing());
		assertArrayEquals(served(), Files.readAllBytes(APK.toPath()));
	}

	@Test
	public void forcedNoticeCannotBePutOff() {
		// With the oldest supported version raised to 2.0.0, the put-off button is hidden and only
		// download remains.
		AlertDialog n = notice("2.0.0");
		assertEquals("下载", n.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, n.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void anExistingPackageInstallsOrDownloadsAgain() throws Exception {
		APK.getParentFile().mkdirs();
		// Three bytes are enough to stand for a downloaded package; the dialog then offers 安装 and
		// installs the file as it is.
		Files.write(APK.toPath(), new byte[] { 1, 2, 3 });
		AlertDialog n = notice("0.9.0");
		assertEquals("安装", n.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		tap(n, DialogInterface.BUTTON_POSITIVE);
		assertInstalls(waitForStarted());

		// The negative button on an existing package downloads it again, and the file is replaced
		// with the server's bytes.
		tap(notice("0.9.0"), DialogInterface.BUTTON_NEGATIVE);
		assertInstalls(waitForStarted());
		assertArrayEquals(served(), Files.readAllBytes(APK.toPath()));
	}
}
