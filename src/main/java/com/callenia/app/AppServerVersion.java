/*
 * Checks an update server for a newer build of the running app and, if one exists, hands the
 * offered version name and download address to UpdateAppLoader, which shows a notice dialog.
 * startAppUpdate runs AppUpdateData off the main thread. Its doInBackground calls executeHttpGet
 * on each entry of ServerUrl until one returns a usable reply, and its onPostExecute parses that
 * reply on the UI thread. The parsed version code is then compared with getVersionCode for the
 * held activity.
 */
package com.callenia.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppServerVersion {

	 /**
	  * Tried in array order; a later entry is contacted only when every earlier one fails or gives
	  * a reply that does not start with "versionCode".
	  */
	 public final static String[] ServerUrl={"http://www.updates.example","http://mirror.updates.example","http://203.0.113.17:8080"};
	 
	 
	/**
	 * Used both as the Context for reading the installed version code and as the owner of the
	 * update dialog, so it must still be alive when the background request finishes.
	 */
	Activity activity;

	public AppServerVersion(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 启动更新任务(调用该方法启动自动更新)
	 */
	public void startAppUpdate() {
		AppUpdateData myUpdate = new AppUpdateData();
		myUpdate.execute();
	}

	/**
	 * 获得当前app版本号
	 * 
	 * @param context
	 * @return
	 */
	public int getVersionCode(Context context) {
		// Stays 0 if the package lookup throws, so any server version code of 1 or more then
		// counts as newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * GET请求软件服务器获得更新app数据 返回的数据格式: versionCode=2&versionName=1.1&
	 * downloadAddress=http://somewhere.example/publish/xxx.apk
	 * 
	 * @param urladdress
	 * @return
	 */
	public String executeHttpGet(String urladdress) {
		// The reply is returned as an empty string on any failure, since result is assigned only
		// after the whole body has been read.
		String result = "";
		BufferedReader in = null;
		HttpURLConnection connection = null;
		InputStreamReader reader = null;
		try {
			StringBuffer strBuffer = new StringBuffer();
			URL url = new URL(urladdress);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			reader = new InputStreamReader(connection.getInputStream());
			in = new BufferedReader(reader);

			String line = null;
			while ((line = in.readLine()) != null) {
				strBuffer.append(line);
			}
			// Lines are joined with no separator, so a reply split over several lines becomes one
			// string before it is split on "&".
			result = strBuffer.toString();

		} catch (Exception e) {

		} finally {
			if (connection != null) {
				connection.disconnect();
			}

			// Closing the InputStreamReader also closes its source stream; the BufferedReader
			// wrapping it holds no other resource.
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
		return result;
	}

	/**
	 * 异步任务获得app版本数据
	 * 
	 */
	private class AppUpdateData extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			// An empty reply means every server failed or answered in an unexpected form, so no
			// update check takes place.
			if (result == null || result.equals(""))
				return;
			// The reply must have at least three "&"-separated fields in a fixed order. For
			// example, "versionCode=2&versionName=1.1&downloadAddress=x" yields "2", "1.1" and "x"
			// by cutting each field's fixed prefix.
			String[] array = result.split("&");
			// 获得版本号
			String versionCode = array[0].substring("versionCode=".length());
			// 获得更新版本名称
			String versionName = array[1].substring("versionName=".length());
			// 获得app下载地址
			String downloadAddress = array[2]
					.substring("downloadAddress=".length());

			Log.i("custom", "versionCode=" + versionCode);
			Log.i("custom", "versionName=" + versionName);
			Log.i("custom", "downloadAddress=" + downloadAddress);
			// 如果云端app版本大于软件自身版本,那么启动更新
			if (Integer.parseInt(versionCode) > getVersionCode(activity)) {
				// Only reached when the server's integer code is strictly greater; an equal code
				// offers no update.
				UpdateAppLoader updateAppLoader = new UpdateAppLoader(activity,
						versionName, downloadAddress);
				updateAppLoader.showNoticeDialog();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.i("custom", "doInBackground");
			String appinfo = "";
			//依次试探所有服务器地址
			for (int i = 0; i < ServerUrl.length; i++) {
				String current_serverurl = ServerUrl[i];
				String UpdateAppUrl = current_serverurl
						+ "/UpdateService/UpdateServlet?softid=0";
				// 请求软件服务器获得服务端app版本信息
				appinfo = executeHttpGet(UpdateAppUrl);
				Log.i("custom", "i="+i+",appinfo="+appinfo);
				// A reply is accepted only if, after lowercasing and trimming, it starts with
				// "versioncode". An error page from one server therefore moves the loop on to the
				// next server.
				if (appinfo == null || appinfo.equals("")) {

				} else if (appinfo.toLowerCase().trim()
						.startsWith("versioncode")) {
					break;
				}
			}

			// This check is repeated because the loop can end without a break, leaving appinfo
			// holding the last server's unusable reply.
			if (appinfo != null && appinfo.toLowerCase().trim().startsWith("versioncode")) {
				return appinfo;
			} else {
				return "";

			}
		}
	}
}
