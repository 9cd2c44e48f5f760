/*
 * Runs the app once for a person to look at rather than to check: a local server publishes version
 * 2.0 serving the resource package in target, MainActivity starts, and the lunar date line, each
 * blessing and the update notice, if any, are printed. The main window is then drawn into
 * target/main-screen.png. Nothing is asserted, so the run fails only on an exception.
 */
package com.dordelio.horsehope;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.app.AppServerVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import updateserver.UpdateServer;

/**
 * Starts the app under Robolectric as its host would (mvn test -Dtest=Start): the update server
 * stand-in on this machine publishes version 2 with the resource package that the build makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The relative path resolves against the working directory, and the file is read only when
		// its download is requested.
		UpdateServer server = new UpdateServer(0, 2, "2.0", new File("target/horsehope.ap_"));
		for (int i = 0; i < AppServerVersion.ServerUrl.length; i++) {
			AppServerVersion.ServerUrl[i] = server.url();
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.tv_riqi)).getText());
		ListView list = activity.findViewById(R.id.lv_horse);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + list.getAdapter().getItem(i));
		}
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("update notice: " + (notice == null ? "none" : shadowOf(notice).getMessage()));

		// Bitmap.createBitmap throws on a zero width or height, so this relies on setup() having
		// laid the window out; NATIVE graphics mode makes draw produce real pixels.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-screen.png");
		server.stop();
	}
}
