/*
 * Dialog-style activity for one download, passed in as the parcelable "info" extra. The first
 * button pauses a running download or resumes a stopped one, the other button cancels it, and
 * either click closes the dialog.
 */
package com.privetix.android.apkdownload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

/**
 * 从下载通知打开: 暂停或继续, 取消
 */
public class DownloadDialogActivity extends Activity implements View.OnClickListener {
	DownloadInfo info;
	Button pauseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_dialog);
		info = getIntent().getParcelableExtra("info");
		((TextView) findViewById(R.id.tv_text)).setText(info.getName());
		pauseButton = (Button) findViewById(R.id.btn_pause);
		pauseButton.setText(PrivetixApplication.downloadingTasks.containsKey(info.getUrl()) ? "暂停" : "继续");
		pauseButton.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DownloadManager manager = DownloadManager.getInstance(this);
		// The running check is made again at click time, so the action follows the task's current
		// state even if the label set in onCreate is out of date.
		if (v != pauseButton)
			manager.cancel(info.getUrl());
		else if (PrivetixApplication.downloadingTasks.containsKey(info.getUrl()))
			manager.pause(info.getUrl());
		else
			manager.resume(info.getUrl());
		finish();
	}
}
