/*
 * Single shared SQLite helper that keeps one row per APK download, keyed by URL, and drives the
 * DownloadTask objects held in PrivetixApplication.downloadingTasks. start writes the row and
 * launches a task. pause and cancel take the task out of that map and set its state field. resume
 * rebuilds the info from the stored row and calls start. checkTasks marks interrupted downloads as
 * paused, and resumeDownloads later restarts every paused one.
 */
package com.privetix.android.apkdownload;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privetix.android.base.PrivetixApplication;

import java.io.File;

/**
 * 记录每个APK下载的状态和进度(SQLite), 开始/暂停/继续/取消下载
 */
public class DownloadManager extends SQLiteOpenHelper {
	private static DownloadManager instance;
	private final Context context;

	private DownloadManager(Context context) {
		super(context, "download.db", null, 1);
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		// Keeping the application context means the singleton does not hold an activity alive.
		if (instance == null)
			instance = new DownloadManager(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, name TEXT, state TEXT, total INTEGER, downloaded INTEGER, notification_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void start(DownloadInfo info) {
		// A URL already in the map has a running task, so a second start does nothing.
		if (PrivetixApplication.downloadingTasks.containsKey(info.getUrl()))
			return;
		// A finished download is cancelled first, which removes its row, file and notification, so
		// it downloads again from zero.
		if (isCompleted(info.getUrl()))
			cancel(info.getUrl());
		new File(PrivetixApplication.downloadDir).mkdirs();
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("name", info.getName());
		values.put("state", info.getState());
		values.put("total", info.getTotalLength());
		values.put("downloaded", info.getDownloadedLength());
		values.put("notification_id", info.getNotificationId());
		// CONFLICT_IGNORE leaves an existing row untouched, so a resumed download keeps its stored
		// progress; the new values only fill a fresh row.
		getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		PrivetixApplication.removeDownloadTask(info.getUrl());
		PrivetixApplication.downloadTasks.add(info);
		DownloadTask task = new DownloadTask(context, info);
		PrivetixApplication.downloadingTasks.put(info.getUrl(), task);
		task.execute(info);
	}

	public void pause(String url) {
		// Removing the entry first makes containsKey false at once, so the dialog offers resume
		// and a later start is not blocked.
		DownloadTask task = (DownloadTask) PrivetixApplication.downloadingTasks.remove(url);
		if (task != null)
			task.state = 2;
	}

	public void resume(String url) {
		DownloadInfo info = getDownload(url);
		if (info != null)
			start(info);
	}

	public void cancel(String url) {
		// The row is read before removeDownload deletes it, because the file name and notification
		// id come from it; an unknown URL still has its task stopped.
		DownloadInfo info = getDownload(url);
		DownloadTask task = (DownloadTask) PrivetixApplication.downloadingTasks.remove(url);
		if (task != null)
			task.state = 3;
		removeDownload(url);
		PrivetixApplication.removeDownloadTask(url);
		if (info != null) {
			new File(PrivetixApplication.downloadDir + info.getName() + ".apk").delete();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(info.getNotificationId());
		}
	}

	public void updateState(String url, String oldState, String newState) {
		ContentValues values = new ContentValues();
		values.put("state", newState);
		getWritableDatabase().update("download", values, "url = ?", new String[] { url });
	}

	public void updateProgress(long downloaded, long total, String url) {
		ContentValues values = new ContentValues();
		values.put("downloaded", downloaded);
		values.put("total", total);
		getWritableDatabase().update("download", values, "url = ?", new String[] { url });
	}

	public void removeDownload(String url) {
		getWritableDatabase().delete("download", "url = ?", new String[] { url });
	}

	/**
	 * 网络恢复后继续所有暂停的下载
	 */
	public void resumeDownloads() {
		Cursor cursor = getReadableDatabase().query("download", new String[] { "url" }, "state = ?", new String[] { "APK_DOWNLOAD_PAUSE" }, null, null, null);
		// Each paused URL goes through resume, which rereads its row and starts a task.
		while (cursor.moveToNext())
			resume(cursor.getString(0));
		cursor.close();
	}

	/**
	 * 上次运行时未结束的下载改为暂停, 可以从通知里继续
	 */
	public void checkTasks() {
		Cursor cursor = getReadableDatabase().query("download", new String[] { "url" }, "state = ?", new String[] { "APK_DOWNLOAD_CONTINUE" }, null, null, null);
		// Only rows with no task running in this process are switched, so live downloads keep the
		// continue state.
		while (cursor.moveToNext())
			if (!PrivetixApplication.downloadingTasks.containsKey(cursor.getString(0)))
				updateState(cursor.getString(0), "APK_DOWNLOAD_CONTINUE", "APK_DOWNLOAD_PAUSE");
		cursor.close();
	}

	public boolean isCompleted(String key) {
		DownloadInfo info = getDownload(key);
		return info != null && "APK_DOWNLOAD_FINISHED".equals(info.getState());
	}

	public DownloadInfo getDownload(String url) {
		Cursor cursor = getReadableDatabase().query("download", new String[] { "name", "state", "total", "downloaded" }, "url = ?", new String[] { url }, null, null, null);
		DownloadInfo info = null;
		if (cursor.moveToFirst())
			info = new DownloadInfo(url, cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
		cursor.close();
		return info;
	}
}
