/*
 * Checks MainActivity's screen with Robolectric: the lunar date line, the blessing list and the
 * send screen a row opens, the exit confirmation on back, and the about box from the menu. Before
 * each test every update server URL points at a local server publishing version 1.0 with
 * versionCode 1, and AsyncTask work runs inline so the version check completes during setup; the
 * server is stopped after each test.
 */
package com.dordelio.horsehope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.app.AppServerVersion;
import com.yan.horsehope.util.CalendarUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private UpdateServer server;
	private MainActivity activity;

	@Before
	public void startOnThisMachine() throws Exception {
		// The update server publishes the manifest's own version: no update notice.
		server = new UpdateServer(0, 1, "1.0", File.createTempFile("horsehope", ".apk"));
		// Every slot is set, so no server URL left from elsewhere is contacted.
		for (int i = 0; i < AppServerVersion.ServerUrl.length; i++) {
			AppServerVersion.ServerUrl[i] = server.url();
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void showsLunarDateAndBlessingsAndOpensSendScreen() {
		// No dialog means the version check found nothing newer to offer.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is 0-based while CalendarUtil takes 1 to 12, hence the + 1.
		int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
		CalendarUtil cu = new CalendarUtil();
		// The expected text is rebuilt with CalendarUtil for today, so the test holds on any date;
		// note the leading space.
		assertEquals(" 今天是农历：" + cu.getChineseMonth(y, m, d) + cu.getChineseDay(y, m, d),
				((TextView) activity.findViewById(R.id.tv_riqi)).getText().toString());

		String[] hopes = activity.getResources().getStringArray(R.array.hopes_array);
		ListView list = activity.findViewById(R.id.lv_horse);
		assertEquals(hopes.length, list.getAdapter().getCount());
		// The first child is the first visible row, present because setup() laid the list out.
		assertEquals(hopes[0], ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());

		// The blessing must travel in the started intent, since the new SendMsgActivity is built
		// only from that intent and must show it in et_content.
		shadowOf(list).performItemClick(1);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendMsgActivity.class.getName(), sent.getComponent().getClassName());
		SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, sent).setup().get();
		assertEquals(hopes[1], ((TextView) send.findViewById(R.id.et_content)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Back shows a dialog instead of finishing; cancel_btn closes it and keeps the activity,
		// while a second back followed by exit_btn finishes it.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("祝福送完了？", ((TextView) dialog.findViewById(R.id.tishiInfo)).getText().toString());
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensAboutBoxThatBackCloses() {
		// The about box is a separate DialogActivity started from the action_settings menu item.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), about.getComponent().getClassName());
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, about).setup().get();
		dialog.findViewById(R.id.iv_back).performClick();
		assertTrue(dialog.isFinishing());
	}
}
