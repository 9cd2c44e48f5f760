/*
 * Lets the user edit a message, choose contacts and text the message to each chosen number by SMS,
 * or share it through the system share chooser. The editor starts with the launching intent's
 * "content" extra, and tapping the contact label opens ContactListActivuty for a result that fills
 * the parallel names and numbers lists. Sending goes through a confirmation dialog whose confirm
 * button calls myThread.run, which sends the SMS and then posts message 1 to myHandler to hide the
 * progress bar and show a toast. onCreate also creates and registers the WeChat API object.
 */
package com.dordelio.horsehope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;

public class SendMsgActivity extends Activity {
	
	/**
	 * Passed both to WXAPIFactory.createWXAPI and to registerApp in onCreate.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private TextView tv_cons, tishiInfo;
	private EditText et_content;
	/**
	 * Parallel lists from the contact picker's result, so index i of each refers to the same
	 * contact; both stay null until a result with code 1 arrives.
	 */
	private ArrayList<String> names = null;
	private ArrayList<String> numbers = null;
	private Button btn_more, btn_send_back, btn_send, exit_btn, cancel_btn, confirmButton, cancleButton;
	private WXTextObject textObj = null;
	private IWXAPI api;
	private String content;
	private ProgressBar pb_send;
	private AlertDialog alertDialog;
	private Handler myHandler;
	private PopupWindow popupWindow;
	private View popupWindowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_msg);

		tv_cons = (TextView) findViewById(R.id.tv_cons);
		et_content = (EditText) findViewById(R.id.et_content);
		pb_send = (ProgressBar) findViewById(R.id.pb_send);
		
		// Whatever the caller put under "content" becomes the editable starting text.
		content = getIntent().getStringExtra("content");
		et_content.setText(content);
		
		btn_send_back = (Button) findViewById(R.id.btn_send_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_more = (Button) findViewById(R.id.btn_more);

		btn_send_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_cons.setClickable(true);
		tv_cons.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SendMsgActivity.this, ContactListActivuty.class);
				// Request code 1 is sent, but onActivityResult switches only on the result code.
				startActivityForResult(i, 1);
			}
		});

		// 发送短信
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null list (no result yet) or an empty one leads to the dialog that offers to
				// open the contact list; one or more names leads to the send confirmation.
				if (names != null && names.size() >= 1) {
					loadExitDialog1("友情提醒", "确定发送吗？", "好了,发送", "继续编辑");
				} else {
					loadExitDialog("友情提醒", "您还没有添加亲友哦", "去添加", "稍后添加");
				}

			}
		});

		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				// The popup and its buttons are built anew on each tap, replacing the fields from
				// any earlier tap.
				popupWindowView = inflater.inflate(R.layout.popupwindow, null);
				// It fills the screen, and passing true makes it focusable so it takes input while
				// shown.
				popupWindow = new PopupWindow(popupWindowView,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT, true);
				// A background drawable lets the popup be dismissed by touching outside it or by
				// pressing back.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation);
				
				confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent shareInt = new Intent(Intent.ACTION_SEND);  
						shareInt.setType("text/plain");  
						shareInt.putExtra(Intent.EXTRA_SUBJECT, "选择分享方式");  
						// This shares what et_content holds, edits included.
						shareInt.putExtra(Intent.EXTRA_TEXT, et_content.getText().toString());  
						// This lets the chooser start as a new task.
						shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						startActivity(Intent.createChooser(shareInt, "选择分享方式")); 
						popupWindow.dismiss();
					}
				});
				
				cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
				cancleButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				
				// confirmButton serves here only as a view to take a window token from; the popup
				// is centred with no offset.
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
			}
		});
		
		// It is created on the main thread, so handleMessage runs there and may touch views; code
		// 1 hides the progress bar and toasts "sent", and code 2 does the same with a "done"
		// toast.
		myHandler = new Handler(){
			@Override
				public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					pb_send.setVisibility(View.INVISIBLE);
					Toast.makeText(SendMsgActivity.this, "短信已发出", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					pb_send.setVisibility(View.INVISIBLE);
					Toast.makeText(SendMsgActivity.this, "发送完成", Toast.LENGTH_SHORT).show();
				default:
					break;
				}
					super.handleMessage(msg);
				}
		};

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
		// Only result code 1 is handled, and its extras must hold "names" and "numbers"; any other
		// result leaves both lists unchanged.
		switch (resultCode) {
		case 1:
			names = (ArrayList<String>)data.getExtras().get("names");
			numbers = (ArrayList<String>)data.getExtras().get("numbers");

			if (names.size() > 0) {
				// ArrayList.toString shows the names bracketed and comma-separated, e.g. "[Li,
				// Wang]".
				tv_cons.setText(names.toString());
			}else {
				tv_cons.setText("您还没有添加任何联系人，点击‘联系人’添加");
			}
			break;
		default:
			break;
		}
		}

	/**
	 * show() comes before window.setContentView because the dialog installs its own layout when
	 * first shown, which would replace exit_dialog if it were set earlier. Here the confirm button
	 * opens the contact list with request code 1.
	 */
	private void loadExitDialog(String title, String text, String btnStr1,
			String btnStr2) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setTitle(title);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		exit_btn = (Button) window.findViewById(R.id.exit_btn);
		tishiInfo = (TextView) window.findViewById(R.id.tishiInfo);
		cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		exit_btn.setText(btnStr1);
		cancel_btn.setText(btnStr2);
		tishiInfo.setText(text);

		exit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SendMsgActivity.this, ContactListActivuty.class);
				startActivityForResult(i, 1);
				alertDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Uses the same exit_dialog layout, but its confirm button sends the SMS.
	 */
	private void loadExitDialog1(String title, String text, String btnStr1,
			String btnStr2) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setTitle(title);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		exit_btn = (Button) window.findViewById(R.id.exit_btn);
		tishiInfo = (TextView) window.findViewById(R.id.tishiInfo);
		cancel_btn = (Button) window.findViewById(R.id.cancel_btn);
		exit_btn.setText(btnStr1);
		cancel_btn.setText(btnStr2);
		tishiInfo.setText(text);

		exit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 myThread thread = new myThread();
				 // run() is called directly rather than through a Thread, so the sending loop runs
				 // on the main thread before the dialog is dismissed.
				 thread.run();
				alertDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Runnable whose run shows the progress bar, sends to numbers and then reports back to
	 * myHandler.
	 */
	class myThread implements Runnable {

		@Override
		public void run() {
			pb_send.setVisibility(View.VISIBLE);
			// One SMS goes to each number with the text that et_content holds, in as many parts
			// as its length needs. An empty list sends nothing but still posts the completion message.
			for (int i = 0; i < numbers.size(); i++) {
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendMultipartTextMessage(numbers.get(i), null,
						smsManager.divideMessage(et_content.getText().toString()), null, null);

			}
			
			
			// Code 1 makes myHandler hide the progress bar and show the "sent" toast.
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The settings item opens DialogActivity; every item returns true as handled.
		case R.id.action_settings:
			Intent i = new Intent(getApplicationContext(),
					DialogActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {

		// Back simply closes this screen.
		finish();
	}
}
