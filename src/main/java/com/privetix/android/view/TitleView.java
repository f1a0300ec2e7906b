/*
 * Secondary-screen title bar whose back button finishes the hosting activity unless another
 * listener replaces it.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;

/**
 * 二级页面标题栏: 返回按钮(默认关闭页面)和标题
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {
	private final Activity activity;

	public TitleView(Activity activity) {
		super(activity);
		this.activity = activity;
		View.inflate(activity, R.layout.actionbar_customview_register, this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
	}

	/**
	 * 把带有该标题的标题栏设为页面的ActionBar
	 */
	public static void show(SherlockFragmentActivity activity, String title) {
		TitleView titleView = new TitleView(activity);
		titleView.setTitle(title);
		// The int form replaces every display option, so only the custom view remains and the
		// default title and home icon are hidden.
		activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		activity.getSupportActionBar().setCustomView(titleView);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	public void setIbtnbackClickListener(View.OnClickListener listener) {
		// Replaces this view as the listener, so the default finish() no longer runs.
		findViewById(R.id.ibtn_back).setOnClickListener(listener);
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
