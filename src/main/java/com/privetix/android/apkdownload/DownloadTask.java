/*
 * Downloads one APK over HTTP on a background thread, resuming from the size of any partial file
 * already on disk and appending the rest. doInBackground streams the body, pushing progress to
 * DownloadManager on every read and to the ongoing notification every 20 reads. Between reads it
 * polls the volatile state field, so another thread can pause or abort the download. Every outcome
 * is returned as a map holding a numeric resCode and the DownloadInfo, which onPostExecute turns
 * into notification, toast, bookkeeping and DownloadManager state changes. A network IOException
 * starts one shared timer that runs RetryTimerTask.
 */
package com.privetix.android.apkdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.LogUtil;
import com.privetix.android.util.FileIntentUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;

public class DownloadTask extends AsyncTask<DownloadInfo, DownloadInfo, HashMap>
{

	// 1 = running; set to 2 to pause the download, 3 to abort it
	public volatile int state = 1;
	/**
	 * Same value as info.getNotificationId(); it is also the PendingIntent request code, so each
	 * download gets its own tap intent.
	 */
	private int notificationId;
	public NotificationManager notificationManager;
	private Notification notification;
	Context context;

	/**
	 * Builds the waiting-state notification and marks the URL as continuing in DownloadManager
	 * before the task is executed; nothing is shown until a later notify call.
	 */
	public DownloadTask(Context ctx, DownloadInfo info) {
		super();
		context = ctx;
		initNotification(info);
		DownloadManager.getInstance(ctx).updateState(info.getUrl(), info.getState(), "APK_DOWNLOAD_CONTINUE");
	}

	private void initNotification(DownloadInfo info) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationId = info.getNotificationId();
		String tickerText = info.getName() + "已加入下载队列！";
		long when = System.currentTimeMillis();
		notification = new Notification(PrivetixApplication.getNotificationIcon(), tickerText, when);
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_apk_download);
		notification.contentView.setTextViewText(R.id.tv_text, info.getName() + " " + "等待中……");
		// Tapping the notification opens DownloadDialogActivity with the DownloadInfo as the
		// "info" extra, and FLAG_ACTIVITY_NO_HISTORY keeps that dialog out of the back stack.
		Intent i = new Intent(context, DownloadDialogActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.putExtra("info", info);
		notification.contentIntent = PendingIntent.getActivity(context, notificationId, i, 2);
	}

	@Override
	protected HashMap<String, Object> doInBackground(DownloadInfo... infos) {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		try
		{
			// Only the first DownloadInfo passed to execute is used.
			URL url = new URL(infos[0].getUrl());
			LogUtil.log("apk下载URL：", infos[0].getUrl());
			urlConnection =  (HttpURLConnection)url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("GET");
			long fileLength = 0;
			// A stored total of 0 means the length was never fetched. getContentLength connects
			// the first connection, and a connected HttpURLConnection can no longer take the Range
			// header, so it is dropped and a fresh one opened. When the total is already known,
			// the single connection is still unconnected and takes the header directly.
			if (infos[0].getTotalLength() == 0) {
				fileLength = urlConnection.getContentLength();
				infos[0].setTotalLength(fileLength);
				urlConnection.disconnect();
				urlConnection = null;
				urlConnection =  (HttpURLConnection)url.openConnection();
				urlConnection.setConnectTimeout(5000);
				urlConnection.setRequestMethod("GET");
			} else {
				fileLength = infos[0].getTotalLength();
			}

			LogUtil.log("任务状态(必须是：APK_DOWNLOAD_CONTINUE)：", infos[0].getState());
			LogUtil.log("DownloadInfo", infos[0].toString());

			String filename = infos[0].getName() + ".apk";
			File downloadFile = new File(PrivetixApplication.downloadDir + filename);

			// The existing file's length is the resume offset; e.g. a 4,000,000-byte partial file
			// makes the request below ask for bytes=4000000- and counts those bytes toward
			// progress.
			long downloadedSize = 0;
			if (!downloadFile.exists()) {
				downloadFile.createNewFile();
			} else {
				downloadedSize = downloadFile.length();
			}

			LogUtil.log("上次完成的长度为：", downloadedSize + "");

			// Only the bytes still to fetch must fit: a 10,000,000-byte file with 4,000,000 saved
			// needs 6,000,000, more than 4,096-byte blocks × 1,000 free = 4,096,000, so the entry
			// is removed and 900 returned before any body is read.
			File path = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(path.getPath());
			long blockSize = statFs.getBlockSize();
			long availableBlock = statFs.getAvailableBlocks();
			long availableSpace = blockSize*availableBlock;

			LogUtil.log("可用空间为：", availableSpace + "");
			// With an unknown length of -1 the difference is negative, so this check always
			// passes.
			if ((fileLength - downloadedSize) > availableSpace) {
				DownloadManager.getInstance(context).removeDownload(infos[0].getUrl());
				PrivetixApplication.removeDownloadTask(infos[0].getUrl());
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("resCode", 900);
				params.put("info", infos[0]);
				return params;
			}

			urlConnection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			// Append mode plus the Range offset put the new bytes right after the saved ones.
			fileOutputStream = new FileOutputStream(downloadFile, true);
			inputStream = urlConnection.getInputStream();
			byte[] buf = new byte[4096];  
			int count = 0;  
			int length = 0; 
			// Pause and abort are checked only after each buffer is written, so a 200 return
			// leaves a consistent partial file for the next resume.
			while ((length = inputStream.read(buf)) != -1)  
			{   
				fileOutputStream.write(buf, 0, length);   
				downloadedSize += length;   
				infos[0].setDownloadedLength(downloadedSize);   
				DownloadManager.getInstance(context).updateProgress(downloadedSize, fileLength, infos[0].getUrl());
				if (state == 2) {   
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("resCode", 200);
					params.put("info", infos[0]);
					return params;
				} else if (state == 3) {
					HashMap<String, Object> params = new HashMap<String, Object>();	
					params.put("resCode", 300);
					params.put("info", infos[0]);
					return params;
				}
				count++;   
				// The notification is refreshed only every 20 reads (at most 81,920 bytes); the
				// same tick checks whether the file was deleted from outside, which ends with 800.
				if (count == 20) {
					if (!downloadFile.exists()) {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("resCode", 800);
						params.put("info", infos[0]);
						return params;
					}
					publishProgress(infos[0]);
					count = 0;   
				} 
			} 
			// no length from the server (a chunked reply): what was downloaded is the whole file
			if (fileLength < 0)
				infos[0].setTotalLength(downloadedSize);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resCode", 100);
			params.put("info", infos[0]);
			return params; 
		} catch (MalformedURLException e) {
			e.printStackTrace();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("info", infos[0]);
			params.put("resCode", 700);
			return params;
		} catch (ProtocolException e) {
			e.printStackTrace();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("info", infos[0]);
			params.put("resCode", 600);	
			return params;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resCode", 500);
			params.put("info", infos[0]);
			return params;
		} catch (IOException e) {
			e.printStackTrace();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resCode", 400);			
			params.put("info", infos[0]);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("resCode", 1000);
			params.put("info", infos[0]);
			return params;
		} finally {
			// Runs on every return path, including the early 900, 200, 300 and 800 returns.
			closeQuietly(fileOutputStream, inputStream, urlConnection);
		}   
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(HashMap params) {
		int resCode = (Integer) params.get("resCode");
		DownloadInfo info = (DownloadInfo)params.get("info");
		if (resCode == 100) {
			notificationManager.cancel(info.getNotificationId());
			File file = new File(PrivetixApplication.downloadDir + info.getName() + ".apk");
			// A finished stream still fails unless the file size equals the expected total; e.g. a
			// connection closed early at 9,000,000 of 10,000,000 bytes deletes the file instead of
			// launching the installer.
			if (file.length() == info.getTotalLength()) {
				Toast.makeText(context, info.getName() + "下载完成！", Toast.LENGTH_SHORT).show();
				Intent apkIntent = FileIntentUtil.getApkIntent(PrivetixApplication.downloadDir + info.getName() + ".apk");
				context.startActivity(apkIntent);
			} else {
				file.delete();
				Toast.makeText(context, info.getName() + "下载错误，请重试！", Toast.LENGTH_SHORT).show();
			}
			PrivetixApplication.downloadingTasks.remove(info.getUrl());
			PrivetixApplication.removeDownloadTask(info.getUrl());
			DownloadManager.getInstance(context).updateState(info.getUrl(), "APK_DOWNLOAD_CONTINUE", "APK_DOWNLOAD_FINISHED");	
		} else if (resCode == 200) {
			LogUtil.log("已经下载的长度！", info.getDownloadedLength() + "");
			LogUtil.log("DownloadInfo", info.toString());
			// Pause keeps the notification but changes its text, then moves DownloadManager from
			// continue to pause.
			notification.contentView.setTextViewText(R.id.tv_text, info.getName() + " " + "暂停中……");
			notificationManager.notify(info.getNotificationId(), notification);
			DownloadManager.getInstance(context).updateState(info.getUrl(), "APK_DOWNLOAD_CONTINUE", "APK_DOWNLOAD_PAUSE");	
		} else if (resCode == 300) {
			// aborted: nothing to update
		} else if (resCode == 400) {
			// Network failure keeps the partial file and the DownloadManager entry and only marks
			// it paused; unlike the other failure branches, removeDownloadTask is not called.
			notificationManager.cancel(info.getNotificationId());
			PrivetixApplication.downloadingTasks.remove(info.getUrl());
			Toast.makeText(context, "网络异常，下载任务暂停！", Toast.LENGTH_SHORT).show();
			DownloadManager.getInstance(context).updateState(info.getUrl(), "APK_DOWNLOAD_CONTINUE", "APK_DOWNLOAD_PAUSE");	
			// The timer is shared through PrivetixApplication, so when several downloads fail only
			// the first starts it; it first runs after 10 s, then every 10 s.
			if (PrivetixApplication.retryTimer == null) {
				PrivetixApplication.retryTimer = new Timer();
				PrivetixApplication.retryTimer.schedule(new RetryTimerTask(DownloadTask.this), 10 * 1000, 10 * 1000);
			}
		} else if (resCode == 800) {
			notificationManager.cancel(info.getNotificationId());
			Toast.makeText(context, "下载中的文件已被删除！", Toast.LENGTH_SHORT).show();
			PrivetixApplication.downloadingTasks.remove(info.getUrl());
			PrivetixApplication.removeDownloadTask(info.getUrl());
			DownloadManager.getInstance(context).removeDownload(info.getUrl());
		} else if (resCode == 900) {
			notificationManager.cancel(info.getNotificationId());
			Toast.makeText(context, "存储空间不足，请整理SD卡后重试！", Toast.LENGTH_SHORT).show();
			PrivetixApplication.downloadingTasks.remove(info.getUrl());
			PrivetixApplication.removeDownloadTask(info.getUrl());
			DownloadManager.getInstance(context).removeDownload(info.getUrl());
		} else {
			notificationManager.cancel(info.getNotificationId());
			Toast.makeText(context, "读取网络文件时发生错误！", Toast.LENGTH_SHORT).show();
			PrivetixApplication.downloadingTasks.remove(info.getUrl());
			PrivetixApplication.removeDownloadTask(info.getUrl());
			DownloadManager.getInstance(context).removeDownload(info.getUrl());
		}
	}

	@Override
	protected void onProgressUpdate(DownloadInfo... infos) {
		// Percent of bytes so far over the total: 2,500,000 of 10,000,000 gives 25. If the total
		// is not positive, the percent text is blanked and the bar made indeterminate.
		int rate = (int) ((float)infos[0].getDownloadedLength()/(float)infos[0].getTotalLength() * 100);
		RemoteViews contentView = notification.contentView;
		contentView.setImageViewResource(R.id.iv_iv, PrivetixApplication.getNotificationIcon());
		contentView.setTextViewText(R.id.tv_text, " 正在下载"+ "  " + infos[0].getName());
		boolean lengthKnown = infos[0].getTotalLength() > 0;
		contentView.setTextViewText(R.id.tv_rate, lengthKnown ? rate + "%" : "");
		contentView.setProgressBar(R.id.progress, 100, rate, !lengthKnown);
		notificationManager.notify(infos[0].getNotificationId(), notification);
	}

	/**
	 * Called from finally; exceptions from closing are ignored because the result code is already
	 * decided.
	 */
	private void closeQuietly(FileOutputStream out, InputStream in, HttpURLConnection conn) {
		try {
			if (out != null)
				out.close(); 
			if (in != null)
				in.close();
			if (conn != null)
				conn.disconnect();
		} catch (IOException e) {}
	}
}
