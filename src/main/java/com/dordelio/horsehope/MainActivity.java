/*
 * Home screen that shows today's date in the Chinese lunar calendar and a list of greeting texts
 * from the hopes_array resource. Tapping a greeting opens SendMsgActivity with that text as the
 * "content" extra. Creating the screen also starts the background update check in
 * AppServerVersion. The back button asks for confirmation before closing, and the menu's settings
 * item opens DialogActivity.
 */
package com.dordelio.horsehope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.callenia.app.AppServerVersion;
import com.yan.horsehope.adapter.HopeAdapter;
import com.yan.horsehope.util.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity implements View.OnClickListener {
	private TextView tv_riqi;
	private ListView lv_hope_item;
	private String[] hopes = null;
	private Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Loaded before the adapter and the click listener are set up, because both index this
		// array by list position.
		hopes = getResources().getStringArray(R.array.hopes_array);
		tv_riqi = (TextView) findViewById(R.id.tv_riqi);
		// Needs tv_riqi to be found first, since setTime writes into it.
		setTime();
		lv_hope_item = (ListView) findViewById(R.id.lv_horse);
		lv_hope_item.setDividerHeight(0);
		HopeAdapter adpt = new HopeAdapter(this, hopes);
		lv_hope_item.setAdapter(adpt);
		lv_hope_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MainActivity.this, SendMsgActivity.class);
				// The list positions match the array indexes because HopeAdapter is built from
				// this same array.
				i.putExtra("content", hopes[position]);
				startActivity(i);

			}
		});
		
		// The check runs asynchronously and only shows a dialog when a newer version is found, so
		// onCreate does not wait for it.
		AppServerVersion asv=new AppServerVersion(this);
		asv.startAppUpdate();

	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly; only the dialog's confirm button calls finish.
		loadExitDialog();
	}

	private Button exit_btn;
	private TextView tishiInfo;
	private Button cancel_btn;
	private AlertDialog alertDialog;

	private void loadExitDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView on its window, because AlertDialog builds its
		// own content on first show and would replace a layout set earlier.
		alertDialog.show();
		alertDialog.setTitle("友情提醒");
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		exit_btn = (Button) window.findViewById(R.id.exit_btn);
		tishiInfo = (TextView) window.findViewById(R.id.tishiInfo);
		cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		exit_btn.setText("送完了");
		cancel_btn.setText("还没");
		tishiInfo.setText("祝福送完了？");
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
			Intent i = new Intent(getApplicationContext(), DialogActivity.class);
			startActivity(i);
			break;

		}

		return true;
	}

	/**
	 * Builds " 今天是农历：" followed by the lunar month and day. CalendarUtil receives the Gregorian
	 * year, month (1 to 12, from the "MM" pattern) and day as integers.
	 */
	private void setTime() {
		StringBuilder buf = new StringBuilder();
		CalendarUtil cu = new CalendarUtil();
		String chineseMonth = cu.getChineseMonth(Integer
				.parseInt(getCurrentDate("yyyy")), Integer
				.parseInt(getCurrentDate("MM")), Integer
				.parseInt(getCurrentDate("dd")));
		String chineseDay = cu.getChineseDay(Integer.parseInt(getCurrentDate("yyyy")), Integer
				.parseInt(getCurrentDate("MM")), Integer
				.parseInt(getCurrentDate("dd")));
		buf.append(" 今天是农历：").append(chineseMonth).append(chineseDay);
		tv_riqi.setText(buf);
	}

	/**
	 * The formatter uses the default locale and time zone, so "yyyy", "MM" and "dd" give the
	 * device's local date as zero-padded digits that Integer.parseInt accepts.
	 */
	private String getCurrentDate(String pattern) {
		// 设置日期格式
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
