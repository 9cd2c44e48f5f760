/*
 * Reads the device's phone contacts, shows them as a list with checkboxes, and returns the ticked
 * names and numbers to the calling activity. getPhoneContacts fills two parallel lists,
 * mContactsName and mContactsNumber, before the adapter is attached. Each checkbox toggle adds or
 * removes its contact's pair in returnNames and returnNumbers. The OK button puts those lists in
 * an Intent with result code 1 and finishes. Leaving through the back button or the back control
 * asks for confirmation only when something has been selected.
 */
package com.dordelio.horsehope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The selection is held only in the two return lists, so it lasts just as long as this activity
 * instance.
 */
public class ContactListActivuty extends Activity {
	Context mContext = null;
	/**
	 * The column order here fixes the cursor indexes below: 0 is the display name and 1 is the
	 * number.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	/**
	 * Kept parallel with mContactsNumber: index i in both lists describes the same cursor row,
	 * which the adapter relies on when it reads by position.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	private ListView mListView = null;
	private MyListAdapter myAdapter = null;
	/**
	 * Appended to in step with returnNumbers on each tick. Removal is by value, so it drops the
	 * first equal entry, not necessarily the one added at the same index.
	 */
	private ArrayList<String> returnNames = new ArrayList<String>();
	private ArrayList<String> returnNumbers = new ArrayList<String>();

	private Button btn_send_back;
	private Button btn_ok;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contactslist);
		mContext = this;
		mListView = (ListView) findViewById(R.id.lv_contact);
		btn_send_back=(Button)findViewById(R.id.btn_send_back);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_send_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (returnNames.size()>0) {
					loadExitDialog("友情提醒", "您已经选择了亲友，确定放弃吗？", "确定", "取消");
				}else {
					finish();
				}
			}
		});
		// Passes the lists under "names" and "numbers" with result code 1; with nothing selected
		// it shows a one-button notice and stays open.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (returnNames.size()>0) {
					Intent aintent=new Intent(ContactListActivuty.this, SendMsgActivity.class);
					aintent.putExtra("names", returnNames);
					aintent.putExtra("numbers", returnNumbers);
					setResult(1, aintent);
					finish();
				}else {
					loadExitDialog2("友情提醒", "您还没有添加任何亲友哦", "知道了");
				}
			}
		});
		// The contacts must be loaded before the adapter is created, because getCount reads the
		// list size directly.
		getPhoneContacts();
		myAdapter = new MyListAdapter(this);
		mListView.setAdapter(myAdapter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		ContentResolver resolver = mContext.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);

		// Rows with an empty number are skipped together with their names, which keeps the two
		// lists the same length.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);

			}
			// Closed only after the loop, so the cursor is open for the whole read.
			phoneCursor.close();
		}
	}

	/**
	 * 得到手机SIM卡联系人人信息
	 **/
	private void getSIMContacts() {
		ContentResolver resolver = mContext.getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null,
				null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor
						.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				mContactsName.add(contactName);
				mContactsNumber.add(phoneNumber);

			}

			phoneCursor.close();
		}
	}

	private Button exit_btn;
	private TextView tishiInfo;
	private Button cancel_btn;
	private AlertDialog alertDialog;

	/**
	 * s1 is the title, s2 the message, s3 the confirm label and s4 the cancel label. Confirm
	 * finishes the activity without returning a result; cancel only closes the dialog.
	 */
	private void loadExitDialog(String s1, String s2, String s3, String s4) {

		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown.
		alertDialog.show();
		alertDialog.setTitle(s1);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		exit_btn = (Button) window.findViewById(R.id.exit_btn);
		tishiInfo = (TextView) window.findViewById(R.id.tishiInfo);
		cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		exit_btn.setText(s3);
		cancel_btn.setText(s4);
		tishiInfo.setText(s2);
		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * A one-button version of the same layout: the cancel button is hidden, and the remaining
	 * button only closes the dialog.
	 */
	private void loadExitDialog2(String s1, String s2, String s3) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setTitle(s1);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		exit_btn = (Button) window.findViewById(R.id.exit_btn);
		tishiInfo = (TextView) window.findViewById(R.id.tishiInfo);
		cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		cancel_btn.setVisibility(View.GONE);
		exit_btn.setText(s3);
		tishiInfo.setText(s2);
		exit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent i = new Intent(mContext, DialogActivity.class);
			startActivity(i);
			break;

		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// Matches the back control's rule: selections are never dropped silently, and an empty
		// selection exits at once.
		if (returnNames.size()>0) {
			loadExitDialog("友情提醒", "您已经选择了亲友，确定放弃吗？", "确定", "取消");
		}else {
		finish();
		}
	}

	// 自定义适配器
	class MyListAdapter extends BaseAdapter {

		/**
		 * Reassigns the activity's mContext field, so the inflater and the content resolver share
		 * whatever context is passed here.
		 */
		public MyListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mContactsName.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, so callers look up the name and number through the
			// activity's lists, not through this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			TextView tv_name = null;
			TextView tv_num = null;
			CheckBox cb_num = null;
			// Every valid position is below the list size, so this condition always holds and a
			// fresh row is inflated on each call; that is why the three views are never left null.
			if (convertView == null
					|| position < mContactsNumber.size()) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.contactlist_item, null);
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				cb_num = (CheckBox) convertView.findViewById(R.id.cb_num);
			}

			tv_name.setText(mContactsName.get(position));
			tv_num.setText(mContactsNumber.get(position));
			// A row shows as ticked when its name and its number are each somewhere in the
			// selection, not necessarily as one pair. With (A,1) selected, a row (A,2) stays
			// unticked because 2 is absent.
			cb_num.setChecked(returnNames.contains(mContactsName.get(position))
					&& returnNumbers.contains(mContactsNumber.get(position)));
			// The listener is attached after setChecked, so restoring the ticked state when a row
			// is drawn never adds a duplicate entry.
			cb_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						returnNames.add(mContactsName.get(position));
						returnNumbers.add(mContactsNumber.get(position));
					}else {
						// Removes the first matching name and the first matching number
						// separately. With two contacts both named A, unticking either one removes
						// the earlier A in returnNames.
						returnNames.remove(mContactsName.get(position));
						returnNumbers.remove(mContactsNumber.get(position));
					}
				}
			});
			return convertView;
		}
	}
}
