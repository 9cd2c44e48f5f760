/*
 * Drives the whole update flow in Robolectric: a local server publishes version 2.0 with a
 * 5000-byte package, the first update server URL points at a closed port and all others at that
 * server. The test expects MainActivity to show the notice with 2.0, download on confirm and
 * launch the installer with a content URI whose bytes equal the served package.
 */
package com.callenia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dordelio.horsehope.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppLoaderTest {

	@Test
	public void newerVersionOnSecondServerIsDownloadedAndInstalled() throws Exception {
		byte[] apk = new byte[5000];
		// A seeded generator gives a fixed payload whose exact copy the last assert checks.
		new Random(1).nextBytes(apk);
		File file = File.createTempFile("horsehope", ".apk");
		Files.write(file.toPath(), apk);
		UpdateServer server = new UpdateServer(0, 2, "2.0", file);
		// The first server does not answer: its port is closed.
		ServerSocket closed = new ServerSocket(0);
		// Binding port 0 picks a free port, which is released again before use.
		AppServerVersion.ServerUrl[0] = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		for (int i = 1; i < AppServerVersion.ServerUrl.length; i++) {
			AppServerVersion.ServerUrl[i] = server.url();
		}
		// Runs AsyncTask work inline on the calling thread, so any task the activity starts
		// finishes inside setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(notice).getMessage().toString().contains("2.0"));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent install = null;
		// The download runs on a real thread, so the test polls for up to 10 seconds, idling the
		// main looper each time so handler messages run and installApk can start the installer.
		for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		server.stop();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reading through the content resolver goes through ApkProvider.openFile, just as the
		// installer would.
		try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(apk, in.readAllBytes());
		}
	}
}
