/*
 * Shows the signed-in user's idol list in a pull-to-refresh staggered grid. IdolAdapter is built
 * with a URL made from the current user's bid and a timestamp. A pull gesture calls
 * idolAdapter.refresh(). The back key is always passed to the adapter.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.videodetail.IdolAdapter;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.util.AppUtils;
import com.privetix.android.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

public class MyIdolsWebViewActivity extends BaseActivity {
	PullToRefreshStaggeredGridView pullToRefreshGrid;
	private StaggeredGridView gridView;
	String logTag = "MyIdolsWebViewActivity";
	String idolUrl = "";
	IdolAdapter idolAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// BaseActivity fields that switch page tracking on for this screen.
		skipPageTracking = false;
		pageTrackingName = "MyIdolsWebViewActivity";

		// Built before initGridView, because the adapter takes the URL when constructed; reads bid
		// from PrivetixApplication.currentUser, which must already be set, and the timestamp makes
		// each opening's URL different.
		idolUrl = "http://m.videoportal.example/mobile/home.php?action=idol&bid="
				+ PrivetixApplication.currentUser.bid + "&from=android&privetixMobile=1&t="
						+ AppUtils.getTimestamp();
		Log.i(logTag, "idolUrl == " + idolUrl);

		RelativeLayout layout = (RelativeLayout) View.inflate(this,
				R.layout.activity_gonglue2, null);
		// Views are found on the inflated layout itself, so this works before the layout is
		// attached by addViewToRoot.
		initGridView(layout);
		addViewToRoot(layout);
		initActionBar();
	}

	private void initActionBar() {
		TitleView titleView = new TitleView(this);
		titleView.setTitle(getResources().getString(R.string.my_idol));

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(titleView);
	}

	private void initGridView(RelativeLayout layout) {
		pullToRefreshGrid = (PullToRefreshStaggeredGridView) layout
				.findViewById(R.id.ptr_staggereGridView_base);
		gridView = pullToRefreshGrid.getRefreshableView();
		// No margin, no padding and a transparent selector, so items sit edge to edge with no
		// highlight.
		gridView.setItemMargin(0);
		gridView.setPadding(0, 0, 0, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		idolAdapter = new IdolAdapter(this, idolUrl);
		gridView.setAdapter(idolAdapter);

		pullToRefreshGrid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						idolAdapter.refresh();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed whatever handleKeyDown does, so super never sees it and closing the
		// screen depends on the adapter.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			idolAdapter.handleKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
