/*
 * Tests SendMsgActivity and ContactListActivuty together under Robolectric: picking contacts, the
 * empty and discard warnings, the names handed back, sending a long text as a multipart SMS, the
 * prompt when no contact is chosen, and sharing through a chooser. Before each test a fake
 * contacts provider is registered under ContactsContract.AUTHORITY and an ISms binder is added so
 * SmsManager works, then SendMsgActivity opens with a content extra.
 */
package com.dordelio.horsehope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SendMsgActivityTest {

	/** The phone's contacts: three, one of them without a number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow rejects a row whose length differs from the column count, so the
			// caller must project exactly two columns, name first and number second.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "张三", "13800000001" });
			cursor.addRow(new Object[] { "王五", null });
			cursor.addRow(new Object[] { "李四", "13800000002" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SendMsgActivity send;

	@Before
	public void openSendScreen() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The device's SMS service, which SmsManager.divideMessage asks for the subscription.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDeepProxy(ISms.class));
		// The content extra is the blessing the send screen starts with.
		send = Robolectric.buildActivity(SendMsgActivity.class,
				new Intent().putExtra("content", "马年大吉")).setup().get();
	}

	/**
	 * tishiInfo is the message view of the app's confirmation dialogs.
	 */
	private TextView dialogText(AlertDialog dialog) {
		return (TextView) dialog.findViewById(R.id.tishiInfo);
	}

	@Test
	public void picksContactsAndSendsTheEditedTextBySms() {
		send.findViewById(R.id.tv_cons).performClick();
		// Robolectric records the started activity without launching it, so its intent is replayed
		// into a ContactListActivuty built here.
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		ContactListActivuty contacts = Robolectric.buildActivity(ContactListActivuty.class, pick).setup().get();
		ListView list = contacts.findViewById(R.id.lv_contact);
		// Three contact rows, one without a number, must give two list entries.
		assertEquals(2, list.getAdapter().getCount());

		// Confirming with nothing checked shows a warning and keeps the list open.
		contacts.findViewById(R.id.btn_ok).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有添加任何亲友哦", dialogText(notice).getText().toString());
		assertFalse(contacts.isFinishing());
		notice.findViewById(R.id.exit_btn).performClick();

		((CheckBox) list.getChildAt(0).findViewById(R.id.cb_num)).setChecked(true);
		((CheckBox) list.getChildAt(1).findViewById(R.id.cb_num)).setChecked(true);
		// A checked row that the list shows again keeps its check.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_num)).isChecked());
		// With contacts checked, back asks before discarding; cancel_btn keeps the list open.
		contacts.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已经选择了亲友，确定放弃吗？", dialogText(ask).getText().toString());
		ask.findViewById(R.id.cancel_btn).performClick();
		assertFalse(contacts.isFinishing());

		contacts.findViewById(R.id.btn_ok).performClick();
		assertTrue(contacts.isFinishing());
		// The list answers with result code 1 and the checked names, in list order, in an
		// ArrayList extra named names.
		assertEquals(1, shadowOf(contacts).getResultCode());
		Intent result = shadowOf(contacts).getResultIntent();
		assertEquals(Arrays.asList("张三", "李四"), result.getStringArrayListExtra("names"));
		// The result is fed back by hand; the send screen then shows the names in the list's
		// toString form.
		shadowOf(send).receiveResult(pick, shadowOf(contacts).getResultCode(), result);
		assertEquals("[张三, 李四]", ((TextView) send.findViewById(R.id.tv_cons)).getText().toString());

		// Longer than one SMS can hold.
		String text = "马年大吉，阖家欢乐，万事如意，".repeat(6);
		((EditText) send.findViewById(R.id.et_content)).setText(text);
		// Sending asks for confirmation; exit_btn confirms, and idling the main looper runs what
		// the send posted to it.
		send.findViewById(R.id.btn_send).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// Only the last message is checked, and it goes to the last picked contact, 李四.
		assertEquals("13800000002", sms.getDestinationAddress());
		// Six repeats of the 15-character phrase give 90 characters; more than one part shows the
		// text was split, and joining the parts gives it back unchanged.
		assertTrue(sms.getParts().size() > 1);
		assertEquals(text, String.join("", sms.getParts()));
		assertEquals("短信已发出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendWithoutContactsOffersTheContactList() {
		// With no contact picked, send warns, and exit_btn opens the contact list for a result.
		send.findViewById(R.id.btn_send).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有添加亲友哦", dialogText(notice).getText().toString());
		notice.findViewById(R.id.exit_btn).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(ContactListActivuty.class.getName(), pick.getComponent().getClassName());
	}

	@Test
	public void sharesTheEditedText() {
		((EditText) send.findViewById(R.id.et_content)).setText("一马当先");
		// btn_more opens a popup whose confirmButton shares the current text of et_content, not
		// the starting extra.
		send.findViewById(R.id.btn_more).performClick();
		shadowOf(send.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.confirmButton).performClick();
		// Sharing goes through a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("一马当先", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
