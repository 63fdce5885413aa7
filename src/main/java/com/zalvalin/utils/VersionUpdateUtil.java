/*
 * Offers and carries out an app update. showUpdateDialog shows the change text, and its positive
 * button calls startDownloadApk. That method streams the URL into update.apk under the app's
 * external files directory on a new thread. The handler then either opens the file with the
 * package installer or toasts the error. The Handler is created inside the dialog's click
 * callback, which runs on the UI thread, so the follow-ups are posted back to that thread.
 */
package com.zalvalin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class VersionUpdateUtil {

	public static final String APK_NAME = "update.apk";

	// 显示更新内容，确定后开始下载
	public static void showUpdateDialog(final Activity activity, final String url, String updateCon) {
		new AlertDialog.Builder(activity).setTitle("检测到新版本").setMessage(updateCon)
				.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownloadApk(activity, url, new Handler());
					}
				}).setNegativeButton("以后再说", null).show();
	}

	// 后台下载安装包，完成后通过handler启动安装
	public static void startDownloadApk(final Context context, final String url, final Handler handler) {
		Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
		// The file name is fixed, so each download overwrites the previous package.
		final File file = new File(context.getExternalFilesDir(null), APK_NAME);
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int len;
					// read returns -1 at end of stream; only len bytes are written because the
					// last chunk is usually shorter than 8192.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					// The install intent and the toasts are posted through the handler instead of
					// being run on this worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// NEW_TASK lets startActivity work when the context is not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "下载失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
