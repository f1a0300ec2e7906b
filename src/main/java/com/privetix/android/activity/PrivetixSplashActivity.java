/*
 * Shows a one-page splash pager and moves on to MainActivity_RadioTab once the drawer data in
 * ChoutiList is ready. When enterMain finds the data ready, it stores the current versionCode in
 * the package-named SharedPreferences, opens the main screen and finishes. Otherwise it passes
 * msgFinish to uiHandler, a SplashHandler built with this activity. loadData gives AppDataLoader a
 * DataLoadCallback that carries the attempt count. delayHandler and finishRunnable form a timer:
 * onPause and onStop each post finishRunnable to run 2000 ms later, and enterMain, onDestroy and
 * the back key remove it.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.util.AppDataLoader;
import com.privetix.android.util.ChoutiList;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 * 
 */ 
public class PrivetixSplashActivity extends SherlockFragmentActivity {

	final String tag = "PrivetixSplashActivity";

 	private ViewPager   viewPager ;
 	
    /**
     * Message codes for uiHandler; within this class only msgFinish and msgResume are sent.
     */
    final int msgFinish = 1; 
    final int msgLoadData = 2;
    final int msgRetry = 3;
    final int msgShowTip = 5;
    final int msgResume = 6;
    final int msgDismiss = 7;
    
	final int splashDelay = 100;
	Animation showAnimation;
	Animation dismissAnimation;
	Handler uiHandler = new SplashHandler(this);
	
	View tipView = null;
	TextView tipText = null;
	ProgressBar progressBar = null;
	
	/**
	 * 抽屉列表的数据是否已经加载好
	 */
	final boolean isDataReady() {
		// Ready means mainItems is non-empty and, unless appId is "24", subItems is non-empty as
		// well.
		return ChoutiList.getInstance().mainItems.size()>0 && 
				(("24".equals(PrivetixApplication.appId))||ChoutiList.getInstance().subItems.size()>0) && 
				ChoutiList.getInstance().mainItems.size()>0 ;
	}

	Handler delayHandler = new Handler();
	Runnable finishRunnable = new FinishRunnable(this);
	
	private void setupAnalytics() {
		if (!PrivetixApplication.debugMode) {
			com.c.a.g.a(false);
		}
	}

	public void enterMain() {
		// A finishing splash only drops its pending timer and never opens the main screen.
		if (isFinishing()) {
			delayHandler.removeCallbacks(finishRunnable);
			return;
		}

		if (isDataReady()) {
			if (delayHandler != null) {
				delayHandler.removeCallbacks(finishRunnable);
			}

			SharedPreferences preferences = getSharedPreferences(
					getPackageName(), MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			PackageManager packageMgr = getPackageManager();
			// Stays 0 if the package lookup fails, and 0 is then stored as versionCode.
			int version = 0;
			try {
				version = packageMgr.getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			editor.putInt("versionCode", version);
			// commit writes synchronously, so the value is saved before the main screen starts.
			editor.commit();

			startActivity(new Intent(this, MainActivity_RadioTab.class));
			// Finishing removes the splash from the back stack, so back from the main screen does
			// not return here.
			finish();
		} else {
			// Data not ready: the next step is handed to uiHandler as msgFinish.
			uiHandler.sendEmptyMessage(msgFinish);
		}
	}
 
	protected void loadData(int loadCount) {
 		// loadCount is passed into the DataLoadCallback together with this activity.
 		AppDataLoader.getInstance().load(this, new DataLoadCallback(this, loadCount));
	}
  	
  	private 
	SplashPagerAdapter splashAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAnalytics();

		setContentView(R.layout.activity_privetix_splash);
 	 
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.init_tip_show);
		dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.init_tip_dismiss);
		tipView = findViewById(R.id.tip_view);
		tipText = (TextView) tipView.findViewById(R.id.tv_tip);
		progressBar = (ProgressBar) tipView.findViewById(R.id.pb);
		
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		
		List<SplashImageFragment> list = new ArrayList<SplashImageFragment>();
		// The pager gets a single fragment, so the splash has exactly one page.
		list.add(new SplashImageFragment(R.drawable.splash));
   	   splashAdapter = new SplashPagerAdapter(this, getSupportFragmentManager(),list);
		
		viewPager.setAdapter(splashAdapter) ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		delayHandler.removeCallbacks(finishRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (delayHandler != null && finishRunnable != null) {
				delayHandler.removeCallbacks(finishRunnable);
			}
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.c.a.g.a(this);
		// Posted on each pause and again on stop, so finishRunnable can be queued twice; a single
		// removeCallbacks call clears every pending copy.
		delayHandler.postDelayed(finishRunnable, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.c.a.g.b(this);
		// Each resume sends msgResume through uiHandler.
		uiHandler.sendEmptyMessage(msgResume);
	}

	@Override
	protected void onStop() {
		super.onStop();
		delayHandler.postDelayed(finishRunnable, 2000);
	}

}
