/*
 * Base screen for the app's activities. In onCreate it registers itself in a static list, builds
 * an exit confirmation dialog, loads a shared root layout and wires an exit button that the menu
 * key shows and hides. Confirming the dialog finishes every registered activity, and onDestroy
 * removes this one from the list. onPause and onResume call the static methods of com.c.a.g, with
 * a page name chosen from pageTrackingName or the class name, unless tracking is turned off.
 */
package com.privetix.android.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.util.LogUtil;
import com.privetix.android.util.analytics.AnalyticsUtils;

import java.util.ArrayList;

public class BaseActivity extends SherlockFragmentActivity {
	/**
	 * Static list of live activities, filled in onCreate and cleared in onDestroy. It is a raw
	 * list, so readers cast entries to Activity.
	 */
	public static ArrayList activities = new ArrayList();

	RelativeLayout rootContainer = null;

	Button exitButton = null;

	Dialog exitDialog;

	Button confirmButton;

	Button cancelButton;

	PopupWindow exitPopup;

	/**
	 * One listener serves both dialog buttons and tells them apart by comparing the view
	 * reference.
	 */
	private View.OnClickListener dialogClickListener = new DialogButtonClickListener(this);

	/**
	 * When true, outside debug mode the page-name calls in onPause and onResume are skipped, but
	 * the calls that take the activity itself still run.
	 */
	protected boolean skipPageTracking = false;
	
	protected boolean trackingEnabled = true;
	
	/**
	 * An empty value makes onPause and onResume fall back to getClass().getSimpleName().
	 */
	protected String pageTrackingName = "";
	
	/**
	 * Wraps a black-text button in a popup; clicking the button opens exitDialog, so
	 * initExitDialog must run first, as onCreate arranges.
	 */
	private void initExitPopup() {
		Button button = new Button(this);
		button.setText(R.string.menu_exit);
		button.setTextColor(Color.BLACK);
		button.setPadding(10, 10, 30, 10);
		button.setOnClickListener(new ExitDialogShowListener(this));
		exitPopup = new PopupWindow(button);
	}

	private void initExitDialog() {
		int normalColor = getResources().getColor(R.color.exit_dialog_btn_nomal);
		int pressedColor = getResources().getColor(R.color.exit_dialog_btn_pressed);
		// Inflated with no parent, so the dialog does not depend on the activity's content view,
		// which lets onCreate call this before setContentView.
		View dialogView = View.inflate(this, R.layout.exit_dialog, null);

		confirmButton = (Button) dialogView.findViewById(R.id.btn_yes);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_no);
		confirmButton.setOnClickListener(dialogClickListener);
		cancelButton.setOnClickListener(dialogClickListener);
		// These touch listeners only recolor the button text and return false, so
		// dialogClickListener still receives the click.
		confirmButton.setOnTouchListener(new YesButtonTouchListener(this,pressedColor,normalColor));
		cancelButton.setOnTouchListener(new NoButtonTouchListener(this,pressedColor,normalColor));
		
		exitDialog = new Dialog(this, R.style.exit_dialog);
		exitDialog.setContentView(dialogView);
		// A touch outside the dialog does not close it, so the user has to choose one of the two
		// buttons.
		exitDialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams layoutParams = exitDialog.getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Finishes the activities in insertion order and skips null entries. Only the last entry gets
	 * AnalyticsUtils.onAppExit, just before its own finish(). An empty list does nothing.
	 */
	public static void finishAllActivities() {
		if (activities.size() > 0)
			for (int i = 0; i < activities.size(); i++) {
				Activity act = (Activity) activities.get(i);
				if (act != null) {
					if (i == activities.size() - 1)
						AnalyticsUtils.onAppExit(act);
					act.finish();
				}
			}
	}

	protected void addViewToRoot(View view) {
		rootContainer.addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is added before the dialog and layout are built, which pairs it with the
		// remove in onDestroy.
		activities.add(this);
		initExitDialog();
		setContentView(R.layout.root);
		// This must come after setContentView, because the container and the exit button both live
		// in the root layout, and addViewToRoot depends on rootContainer.
		rootContainer = (RelativeLayout) findViewById(R.id.root_activity_view_container);
		initExitPopup();
		exitButton = (Button) findViewById(R.id.btn_exit); 
		exitButton.setOnClickListener(new ExitButtonClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debug("BaseSherlockActivity", "onDestroy");
		activities.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if ((keyCode == KeyEvent.KEYCODE_MENU)) {
				if (exitButton.getVisibility() == View.VISIBLE) {
					exitButton.setVisibility(View.GONE);
				} else {
					exitButton.setVisibility(View.VISIBLE);
					exitButton.bringToFront();
				}
			} else if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& exitButton.getVisibility() == View.VISIBLE) {
				exitButton.setVisibility(View.GONE);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// In debug mode only g.a(this) runs. Otherwise g.b gets pageTrackingName, or the simple
		// class name, unless skipPageTracking is set, and then g.a(this) runs. onResume mirrors
		// this with a and b swapped.
		if (trackingEnabled) {
			if(PrivetixApplication.debugMode)
				com.c.a.g.a(this);
			else {
				if(!skipPageTracking) {
					if(TextUtils.isEmpty(pageTrackingName))
						com.c.a.g.b(getClass().getSimpleName());
					else
						com.c.a.g.b(pageTrackingName);
				}
				com.c.a.g.a(this);	
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (trackingEnabled) {
			if(PrivetixApplication.debugMode)
				com.c.a.g.b(this);
			else {
				if(!skipPageTracking) {
					if(TextUtils.isEmpty(pageTrackingName))
						com.c.a.g.a(getClass().getSimpleName());
					else
						com.c.a.g.a(pageTrackingName);
				}
				com.c.a.g.b(this);
			}
		}
	}
	
	
	@Override
	public void onTrimMemory(int level) {
		// A garbage collection is requested before the framework's own trim handling.
		System.gc();
	    super.onTrimMemory(level);
	}
}
