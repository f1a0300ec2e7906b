package com.privetix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.util.LogUtil;

/**
 * 关于界面。展示版本号和网址
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView versionText;
	private TextView companyNetAddressText;
	/**
	 * Package-visible label built in onCreate rather than taken from the layout; onClick matches
	 * it by identity.
	 */
	TextView companyNetAddressView;

	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;

	/**
	 * If the package lookup fails, getVersionName returns null and string concatenation shows the
	 * prefix followed by the text null.
	 */
	private void showVersion() {
		String str = getVersionName();
		versionText.setText("版本：" + str);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(RelativeLayout aboutView) {
		companyNetAddressText = (TextView) aboutView.findViewById(R.id.tv_company_net_address);
		versionText = (TextView) aboutView.findViewById(R.id.tv_version_code);
		companyNetAddressText.setOnClickListener(this);
		// This view still gets the click listener but is hidden, so on screen only the label added
		// in onCreate acts as the link.
		companyNetAddressText.setVisibility(View.GONE);
	}

	/**
	 * 拿到Application的版本名
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			// Flag 0 asks for no extra package details; versionName is read from the installed
			// package's info.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 初始化自定义的ActionBar. ActionBar 的事件监听也是在这里初始化的.
	 */
	private void initActionBar() {
		// Inflated with a null parent, so the layout's own root parameters are dropped; the view
		// only goes on screen through setCustomView.
		View actionBarCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) actionBarCustomView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) actionBarCustomView.findViewById(R.id.ibtn_refresh);
		searchButton = (ImageButton) actionBarCustomView.findViewById(R.id.ibtn_search);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the space of both buttons in the bar; refresh still has
		// this listener, but onClick has no branch for it.
		refreshButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		TextView title = (TextView) actionBarCustomView.findViewById(R.id.tv_title);
		title.setText(getString(R.string.activity_about_title));
		ActionBar actionBar = getSupportActionBar();
		// Passing only DISPLAY_SHOW_CUSTOM clears every other display flag, so the default icon
		// and title are hidden and only the custom view shows.
		actionBar.setDisplayOptions(  ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarCustomView); 
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == companyNetAddressText || v == companyNetAddressView) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				final String url = getString(R.string.copyrightURL);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				// With no app able to view the URL, startActivity throws
				// ActivityNotFoundException; it is caught and logged, and the screen stays open.
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skipPageTracking = false;
		pageTrackingName = getResources().getString(R.string.activity_name_about);

		RelativeLayout aboutView = (RelativeLayout) View.inflate(this, R.layout.activity_about, null);
		initViews(aboutView);
		// The activity sets no content view itself, so this container must come from what
		// super.onCreate installed; the lookup has to follow that call.
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root_activity_view_container);
		root.setBackgroundResource(R.drawable.activity_about_bg);
		root.addView(aboutView);
		companyNetAddressView = new TextView(this);
		companyNetAddressView.setText(R.string.company_net_address);
		companyNetAddressView.setTextSize(15.0f);
		companyNetAddressView.setTextColor(0xff008ae1);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For a boolean rule such as ALIGN_PARENT_BOTTOM, RelativeLayout treats any non-zero
		// second argument as true, so the container id acts as TRUE here.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.root_activity_view_container);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,R.id.root_activity_view_container);
		// Layout margins are raw pixels, so this gap is 2 px at every screen density.
		layoutParams.bottomMargin = 2;
		companyNetAddressView.setLayoutParams(layoutParams);
		companyNetAddressView.setOnClickListener(this);
		root.addView(companyNetAddressView);
		initActionBar();
		showVersion();
	}
	
	  /**
	   * onPause and onResume only log after calling super; they override Activity's methods even
	   * without the annotation.
	   */
	  protected void onPause(){
	    	super.onPause();
	    	LogUtil.log(AboutActivity.class.getSimpleName(), "onPause");
	    
	    }
	    
	      protected void onResume(){
	    	super.onResume();
	    	LogUtil.log(AboutActivity.class.getSimpleName(), "onResume");
	    
	    }
}
