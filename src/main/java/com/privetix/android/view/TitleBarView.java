/*
 * Inflates the title bar layout into itself, shows the app name, and makes the menu button toggle
 * the shared sliding menu.
 */
package com.privetix.android.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.activity.MainActivity_RadioTab;

/**
 * 主界面标题栏: 标题和打开/关闭侧滑菜单的按钮
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	public TitleBarView(Context context) {
		super(context);
		View.inflate(context, R.layout.title_bar, this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.app_name);
		((Button) findViewById(R.id.btn_menu)).setOnClickListener(this);
	}

	public void setBarWidth(int width) {
		// Sets only a minimum, so the bar can still grow wider than the given width.
		setMinimumWidth(width);
	}

	@Override
	public void onClick(View view) {
		// Needs MainActivity_RadioTab.slidingMenu to be set before the first click.
		MainActivity_RadioTab.slidingMenu.toggle();
	}
}
