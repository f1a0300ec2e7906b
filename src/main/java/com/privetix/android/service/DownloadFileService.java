/*
 * Downloads the address from the "fileUrl" extra into the file named by the "filePath" and
 * "fileName" extras, then launches the package installer for it. Each start request runs on its
 * own new thread, so network and file work stay off the main thread. The service is stopped by
 * that request's id whether the copy succeeded or not.
 */
package com.privetix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privetix.android.util.FileIntentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 把fileUrl下载为filePath/fileName, 完成后打开安装界面
 */
public class DownloadFileService extends Service {

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		new Thread() {
			@Override
			public void run() {
				File file = new File(intent.getStringExtra("filePath"), intent.getStringExtra("fileName"));
				try {
					// Creates any missing parent directories; the install screen opens only if the
					// whole copy finishes without an exception.
					file.getParentFile().mkdirs();
					InputStream in = new URL(intent.getStringExtra("fileUrl")).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;)
						out.write(buf, 0, n);
					out.close();
					in.close();
					startActivity(FileIntentUtil.getApkIntent(file.getAbsolutePath()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// stopSelf(startId) stops the service only if no later start request has arrived,
				// so overlapping downloads do not end each other.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
