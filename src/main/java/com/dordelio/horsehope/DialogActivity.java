/*
 * Shows the about text from the dailog layout; tapping iv_back finishes the activity and returns
 * to the screen below.
 */
package com.dordelio.horsehope;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 关于：以对话框显示的说明
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dailog);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
