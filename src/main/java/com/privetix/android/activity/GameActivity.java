/*
 * Shows the game named by the choutiInfo intent extra and starts an APK download of its link when
 * the button is tapped.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadManager;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.view.TitleView;

/**
 * 游戏: 显示游戏名, 按钮下载它的APK
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {
	ChoutiInfo choutiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is required, because every later step reads fields of choutiInfo.
		choutiInfo = (ChoutiInfo) getIntent().getSerializableExtra("choutiInfo");
		// The layout must be added before findViewById can find its views.
		addViewToRoot(View.inflate(this, R.layout.activity_game, null));
		((TextView) findViewById(R.id.tv_game_name)).setText(choutiInfo.title);
		findViewById(R.id.btn_download).setOnClickListener(this);
		TitleView.show(this, choutiInfo.title);
	}

	@Override
	public void onClick(View v) {
		// The download is named after the game title, and each tap calls start again.
		DownloadManager.getInstance(this).start(new DownloadInfo(choutiInfo.link, choutiInfo.title));
	}
}
