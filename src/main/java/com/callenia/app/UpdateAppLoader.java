/*
 * Asks the user whether to update to a given version, then downloads the package into the app's
 * files directory on a background thread and hands it to the system installer. showNoticeDialog is
 * the entry point; its positive button opens the progress dialog, which starts downloadApk on a
 * new thread. That thread never touches views: it posts DOWNLOAD, DOWNLOAD_FINISH or
 * DOWNLOAD_FAILED to handler, which moves the progress bar, closes the dialog and calls installApk
 * on the thread that created the loader. cancelUpdate is the only state both threads use.
 */
package com.callenia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dordelio.horsehope.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 提示有新版本，下载新版本安装包并启动安装
 */
public class UpdateAppLoader {
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;
	private static final String APK_NAME = "update.apk";

	private Activity activity;
	private String versionName;
	private String downloadAddress;
	private ProgressBar progressBar;
	private AlertDialog downloadDialog;
	/**
	 * Set by the dialog's cancel button on the UI thread and polled by the download loop, hence
	 * volatile; once set it is never cleared.
	 */
	private volatile boolean cancelUpdate = false;

	/**
	 * Handler() binds to the looper of the thread that constructs the loader, so the loader must
	 * be created on the UI thread for these view calls to be legal.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				progressBar.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				// The dialog is dismissed before the installer starts; a failure only closes the
				// dialog, the error having been logged in downloadApk.
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILED:
				downloadDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	public UpdateAppLoader(Activity activity, String versionName, String downloadAddress) {
		this.activity = activity;
		this.versionName = versionName;
		this.downloadAddress = downloadAddress;
	}

	/**
	 * 显示更新提示对话框
	 */
	public void showNoticeDialog() {
		new AlertDialog.Builder(activity).setTitle("软件更新")
				.setMessage("发现新版本 " + versionName + "，是否现在更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/**
	 * 显示下载进度对话框，并在后台下载安装包
	 */
	private void showDownloadDialog() {
		// progressBar and downloadDialog are assigned before the thread starts, so handler finds
		// them set when the first message arrives.
		View view = LayoutInflater.from(activity).inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		downloadDialog = new AlertDialog.Builder(activity).setTitle("正在更新").setView(view)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				}).setCancelable(false).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadAddress).openConnection();
			// -1 when the server sends no Content-Length, which the percentage below guards
			// against.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), APK_NAME));
			byte[] buf = new byte[1024];
			int count = 0;
			int read;
			// Stops on cancel or at end of stream, where read returns -1.
			while (!cancelUpdate && (read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
				count += read;
				// Percentage done, computed in long so count * 100 cannot overflow int for
				// packages over about 21 MB; e.g. 2500 of 5000 bytes gives 50. Without a length
				// the bar stays at 0.
				handler.obtainMessage(DOWNLOAD, length > 0 ? (int) (count * 100L / length) : 0, 0).sendToTarget();
			}
			out.close();
			in.close();
			connection.disconnect();
			// A cancelled download sends no message, so the dialog, already closed by its cancel
			// button, is not touched again.
			if (!cancelUpdate) {
				handler.sendEmptyMessage(DOWNLOAD_FINISH);
			}
		} catch (IOException e) {
			Log.e("custom", "download failed", e);
			handler.sendEmptyMessage(DOWNLOAD_FAILED);
		}
	}

	/**
	 * 启动系统安装程序安装下载好的安装包(经 ApkProvider 交给安装程序读取)
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The last segment is APK_NAME, which ApkProvider.openFile resolves against the same files
		// directory downloadApk wrote to.
		intent.setDataAndType(Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + APK_NAME),
				"application/vnd.android.package-archive");
		// NEW_TASK starts the installer in its own task; GRANT_READ_URI_PERMISSION lets it open
		// the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
