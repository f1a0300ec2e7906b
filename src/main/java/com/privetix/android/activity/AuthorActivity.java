/*
 * Lists one creator's videos in a pull-to-refresh staggered grid. onCreate reads bid, title and
 * uservideo from the intent extras and builds a VideoLoader either from uservideo or, when that is
 * empty, from PrivetixApplication.cardUrl plus bid, gameid and assetid. It then wires that loader,
 * the shared InfoList dataSource and a VideoGridAdapter together and starts the first load. Each
 * load result arrives in dataListener, which refills or extends dataSource and updates the grid,
 * or shows the error layout. listState_mode is the shared state: first load, retry and refresh set
 * it to 3 or 1 and show the loading layout, and every finished load leaves it at 4, the only state
 * in which the refresh button works.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.data.InfoList;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.listener.ScrollToTopListener;
import com.privetix.android.net.ResultListener;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppUtils;
import com.privetix.android.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者视频界面
 * 
 */
public class AuthorActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 用于PTR刷新的gridview
	 */
	PullToRefreshStaggeredGridView pullToRefreshGrid;

	/**
	 * gridview
	 */
	private StaggeredGridView     gridView  ;
	/**
	 * Filled by dataListener and read by the adapter, which is given this same instance in
	 * onCreate.
	 */
	InfoList dataSource; 
	/**
	 * Private and never assigned in this class, so the adapter receives null as its cached source.
	 */
	private InfoList cachedSource;
	/**
	 * 加载视频的loader
	 */
	VideoLoader videoLoader;

	/**
	 * 作者视频界面的适配器.
	 */
	private VideoGridAdapter adapter;

	/**
	 * 加载视频的时候loading的layout
	 */
	private RelativeLayout loadingLayout;

	/**
	 * 加载视频的时候发生错误的layout
	 */
	private RelativeLayout errorLayout;

	/**
	 * ActionBar中的回退按钮(也就是左上角的图标)
	 */
	private ImageButton backButton;
	/**
	 * ActionBar中的刷新按钮
	 */
	private ImageButton refreshButton;
	/**
	 * ActionBar中的搜索按钮
	 */
	private ImageButton searchButton;

	/**
	 * 传入的bid
	 */
	private String bid;
	/**
	 * title
	 */
	private String title;
	/**
	 * 跳转到这个Activity的url
	 */
	String uservideo;
	/** 广告布局 */
	LinearLayout adLayout;

	/**
	 * 当前的状态.
	 */
	int listState_mode;
	
	/**
	 * 请求操作失败之后用于点击刷新的按钮.
	 */
	private Button retryButton;

	/**
	 * 保存的列表状态
	 */
	private Parcelable listState;

	/**
	 * 视频数据加载器的listener.监听加载成功和加载失败.
	 */
	protected ResultListener dataListener = new ResultListener() {
		@Override
		public void onResult(boolean success, String result, int ticketId,
				Object reference) {
			if (success) {
				// An empty body still counts as success: the list is cleared and the grid is shown
				// instead of the error layout.
				if (TextUtils.isEmpty(result)) {
					dataSource.clear();
					listState_mode =  1;
					showState(false);
				} else {
					
					ArrayList infoArray = parseVideos(result);

					// Ticket 1 replaces the list and any other ticket appends to it; for example,
					// 20 items from ticket 1 followed by 20 from ticket 2 leave 40 items.
					if (1 == ticketId) { 
						listState_mode = 1 ;
						dataSource.clear();
						dataSource.addAll(infoArray);

					} else {
						listState_mode =1;
						dataSource.addAll(infoArray);
					}
					showState(false);
					// Called only after dataSource has changed, so the grid redraws from the new
					// contents.
					adapter.update(gridView);
				}
				
					} else { // load error 
				showError();
			}
			// Runs after success and failure alike, so the pull header always closes; the mode
			// then ends at 4, overriding the 1 set above.
			pullToRefreshGrid.onRefreshComplete();
			listState_mode = 4;
		}
	};

	/**
	 * 解析视频列表的数据.
	 * 
	 * @param result
	 *            已经加载下来的需要解析的JSONArray
	 * @return 解析得到的ArrayList<VideoInfo>列表
	 */
	private ArrayList parseVideos(String result) {
		ArrayList<VideoInfo> videoInfos = null;
		try {
			// The body must be a JSON array of objects, each passed whole to the VideoInfo
			// constructor; an empty array or a JSONException gives null rather than an empty list.
			JSONArray videoArray = new JSONArray(result);	 
			if ( 	 videoArray != null && videoArray.length() > 0) {
				// Capacity is sized to the array so that adding the elements never resizes the
				// list.
				videoInfos = new ArrayList<VideoInfo>(videoArray.length());
				for (int i = 0; i < videoArray.length(); i++) {
					JSONObject videoObject = (JSONObject) videoArray.get(i);
					VideoInfo videoInfo = new VideoInfo(videoObject);
					videoInfos.add(videoInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			videoInfos = null;
		}

		return videoInfos;
	}

	/**
	 * 初始化所有控件
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {

		pullToRefreshGrid = (PullToRefreshStaggeredGridView) rootView
				.findViewById(R.id.ptr_staggereGridView_base);
		// The inner StaggeredGridView receives the adapter, margins and touch listener; the
		// wrapper only handles the pull gesture.
		gridView = pullToRefreshGrid.getRefreshableView();

		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		
		// One pixel margin is used both between items and as left and right padding, so the outer
		// gutters match the gaps between columns.
		final int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		
		
		// A transparent selector removes the highlight drawn on pressed items.
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

		pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// Pull-to-refresh loads directly without changing listState_mode or showing the
				// loading layout, so the grid stays visible while the header spins.
				videoLoader.load();
			}

		});
	}

	ImageView loadingImage;

	/**
	 * Only modes 1 and 3 change anything. With forceLoading true the loading layout shows and the
	 * animation runs; with false the grid shows. In mode 4 the call does nothing at all.
	 */
	private void showState(boolean forceLoading) {
		switch (listState_mode   ) {
		case 1:
		case 3:
			if(forceLoading){
			loadingLayout.setVisibility(View.VISIBLE);
			pullToRefreshGrid.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			} else 
			{
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshGrid.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE); 
			}
 
			AppUtils.toggleLoadingAnimation( loadingImage,forceLoading);
			break;
		}

	}

	/**
	 * 初始化自定义的ActionBar.
	 */
	private void initActionBar() {
		View actionBarCustomView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) actionBarCustomView
				.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) actionBarCustomView
				.findViewById(R.id.ibtn_refresh);
		refreshButton.setBackgroundResource(R.drawable.actionbar_refresh_btn_selector);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		TextView titleTextView = (TextView) actionBarCustomView
				.findViewById(R.id.tv_title);
		// title is read from the extras in onCreate before this method runs, so the bar shows the
		// value passed by the caller.
		titleTextView.setText(title);
		searchButton = (ImageButton) actionBarCustomView
				.findViewById(R.id.ibtn_search);
		searchButton.setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM); 
		actionBar.setCustomView(actionBarCustomView);
	}

	/**
	 * Hides the loading layout and the grid and shows the retry layout; listState_mode is left for
	 * dataListener to set.
	 */
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshGrid.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Captures the grid's scroll state. restoreListState reapplies the last capture, and before
	 * any save listState is null.
	 */
	public void saveListState() { 
		listState = gridView.onSaveInstanceState();
		
	}

	public void restoreListState() {
		gridView.onRestoreInstanceState(listState);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == retryButton) {
			// Mode 3 makes showState show the loading layout while the retried load runs.
			listState_mode = 3;
			showState(true);
			videoLoader.load();
		} else if (v == refreshButton) {
			//当前状态是在有这个频道的视频的情况下才能刷新.
			if (listState_mode ==  4 && adapter.getCount()   != 0) {
				listState_mode  = 1;
				showState(true);
				videoLoader.load();
			}
		}else if(v==searchButton){
			startActivity(new Intent(this,SearchKeyWordActivity.class));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		View authorActivityView = View.inflate(this, R.layout.fragment_base_authoractivity, null);

		initViews(authorActivityView);
		addViewToRoot(authorActivityView);
 
		
		// Looked up on the activity's whole content after addViewToRoot, not inside
		// authorActivityView.
		ImageButton 
		scrollToTopButton = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
		 
		 gridView.setOnTouchListener(new ScrollToTopListener(this,scrollToTopButton,gridView)); 
		Intent intent = getIntent();
		// The starting intent must carry extras; bid, title and uservideo are read
		// unconditionally.
		bid = intent.getExtras().getString("bid");
		title = intent.getExtras().getString("title");
		uservideo = intent.getExtras().getString("uservideo");
		
		skipPageTracking = false;
		pageTrackingName = title   ;
		initActionBar();
		// With no uservideo, the URL is cardUrl plus the three ids; bid "7", gameid "3" and
		// assetid "9" append "&bid=7&gameid=3&assetid=9", and a missing extra becomes the text
		// null.
		if(TextUtils.isEmpty(uservideo))
		{
			String gameid = intent.getExtras().getString("gameid");
			String assetid = intent.getExtras().getString("assetid");
			String url = PrivetixApplication.cardUrl
					+ "&bid=" + bid + "&gameid=" + gameid
					+ "&assetid=" + assetid;
			videoLoader = new VideoLoader(url );
			
		}else
		{
			LogUtil.debug(AuthorActivity.class.getSimpleName(), "uservideo == "+uservideo);
			videoLoader = new VideoLoader(uservideo) ;
		}
		
		// Created before the adapter so the adapter and dataListener share one list instance.
		dataSource = new InfoList();
		videoLoader.setListener(dataListener);
		adapter = new VideoGridAdapter(this, dataSource, cachedSource, videoLoader);
		gridView.setAdapter(adapter);
		adapter.setUpdateCallback(new GridUpdateCallback(this));
		adapter.setAuthorClickListener(new GridButtonClickListener(this));
		adapter.setItemClickedListener(new GridItemClickListener(this));
		// The first load starts in mode 3 with the loading layout shown until dataListener
		// replaces it.
		listState_mode = 3;
		showState(true);
		videoLoader.load();
		adLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
	}

	@Override
	protected void onDestroy() {
		// The lifecycle overrides below only log after calling super.
		super.onDestroy(); 
		LogUtil.log(AuthorActivity.class.getSimpleName(), "onDestroy");
	
	}
	
	  protected void onPause(){
	    	super.onPause();
	    	LogUtil.log(AuthorActivity.class.getSimpleName(), "onPause");
	    
	    }
	    
	      protected void onResume(){
	    	super.onResume();
	    	LogUtil.log(AuthorActivity.class.getSimpleName(), "onResume");
	    
	    }
	        protected void onStop() {
	        	super.onStop();
	    		LogUtil.log(AuthorActivity.class.getSimpleName(), "onStop");
	        
	        }
}
