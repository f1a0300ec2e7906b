/*
 * Hosts a WebView page named by the baseUrl extra, with a TitleView action bar, loading and error
 * layouts, and a notice board the user can dismiss. initWebView enables JavaScript and DOM
 * storage, exposes a WebAppObject to page scripts under the name android, and installs a
 * FullscreenChromeClient and a PageWebViewClient, both built with this activity. loadCard,
 * openCard, downloadApk and openChannel turn JSON text into a new screen or a download service
 * start. The back key first hides a custom view through chromeClient when customView is set, then
 * steps back through web history, and otherwise finishes; WebView history is saved to and restored
 * from the instance-state bundle.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.base.BaseActivity;
import com.privetix.android.net.HttpClient;
import com.privetix.android.net.ResultListener;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.util.LogUtil;
import com.privetix.android.view.TitleView;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivetixWebActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	RelativeLayout webContainer;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;

	private ImageButton noticeCancelButton;
	private RelativeLayout noticeBoard;
	private Button retryButton;

	private String baseUrl;
	boolean loaded;
	/** 正在显示的网页的主机名, 网页中的脚本调用android对象时检查 */
	volatile String pageHost;

	WebChromeClient.CustomViewCallback customViewCallback = null;
	View customView = null;
	TitleView actionBarView = null;
	String title = null;

	private void initExitPopup() {

	}

	/**
	 * The card id is appended to the request URL unchanged. On success the first array element
	 * goes to openCard; on failure the error layout is shown.
	 */
	private void loadCard(String  cardId){
		  String   url = "http://www.videosite.example/api/app_action-getCardById_key-YOUR_API_KEY_cid-"
				  			+ cardId+".html";
		  
		LogUtil.log(PrivetixWebActivity.class.getSimpleName(),url);
		setLoading(true);
		
		HttpClient.get(url, null, new ResultListener() {
			@Override
			public void onResult(boolean success, String result, int ticketId,
					Object reference) {
				if(success){
				setLoading(	false ) ;
				try {
					JSONArray array = new JSONArray(result);
					// An empty array opens nothing and leaves the current page as it is.
					if (array!=null && array.length() > 0) {
						// The first object is serialised back to text so that openCard can parse
						// bid from it.
						openCard(PrivetixWebActivity.this,array.get(0).toString());
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}else  
				{ 
				showError();}
			}});
		
	}
	private void setLoading(boolean b) {
		
	}
	/**
	 * 初始化自定义的ActionBar. ActionBar 的事件监听也是在这里初始化的.
	 */
	private void initActionBar() {

		
		actionBarView = new TitleView(this);
		actionBarView.setIbtnbackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}});
		 // Without a title extra the bar shows a fixed default text.
		 if(title == null) { 
		actionBarView.setTitle("我的偶像"); 
		}  
		else{
			actionBarView.setTitle(title);
		}
		ActionBar actionBar = getSupportActionBar(); 
		actionBar.setDisplayOptions(   ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionBarView);

	}

	/**
	 * Exactly one of the loading layout, the WebView and the error layout is visible after each
	 * call.
	 */
	final void showLoading(boolean b) {
		if (b) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	private void initWebView() {
		baseUrl = getIntent().getExtras().getString("baseUrl");

		LogUtil.log(PrivetixWebActivity.class.getSimpleName(), "baseUrl:"+baseUrl);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 out of 255 gives an almost fully transparent background behind the page.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Page scripts reach this object as the global name android.
		webView.addJavascriptInterface(new WebAppObject(PrivetixWebActivity.this, this 
				), "android");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		/* 自动支持window.open */
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		 
		// Requesting focus on touch-down lets inputs in the page take keyboard input; returning
		// false leaves the WebView to handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		chromeClient = new FullscreenChromeClient(PrivetixWebActivity.this);
 
		webView.setWebChromeClient(chromeClient);

		webView.setWebViewClient(new PageWebViewClient(PrivetixWebActivity.this   ));
		
		 // Loaded last, so the first page's events already pass through the clients set above.
		 webView.loadUrl(baseUrl); 
	}

	final  void openCard(Context context,String cardjson)
	{
		try {
			
			 // getString throws when bid is missing; the JSONException is caught and logged, and
			 // no screen opens.
			 String   bid = new JSONObject(cardjson).getString("bid")		;
			final String url = "http://m.videosite.example/mobile/home_action-card_bid-"
					+ bid+".html?from=android&privetixMobile=1";

			// Opens a new instance of this same activity with the card page as its baseUrl and no
			// title extra, so that instance shows the default title.
			Intent intent = new Intent(context, PrivetixWebActivity.class);
			intent.putExtra("baseUrl",url);
			startActivity(intent);
		      
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void findViews() {
		webView = (WebView) findViewById(R.id.wv_lieyou);
		webContainer = (RelativeLayout) findViewById(R.id.rl_lieyou_container);
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noticeBoard = (RelativeLayout) findViewById(R.id.rl_notice_board);
		noticeCancelButton = (ImageButton) findViewById(R.id.ibtn_notice_board_cancle);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);

		noticeCancelButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	private void pauseVideo() {
		webView.loadUrl("javascript:videoPause()");	
	}

 
	/**
	 * 下载apk
	 * 
	 * @param context
	 * @param jsData
	 *            json数据
	 */
	protected void downloadApk(Context context, String jsData) {
		try {
			// HTML-escaped quotes are turned back into real quotes so the text parses as JSON.
			jsData = jsData.replaceAll("&quot;", "\"");
			JSONObject jsonObject = new JSONObject(jsData);
			final String url = jsonObject.optString("link");
			String fileName = jsonObject.optString("fileName");
			if (TextUtils.isEmpty(fileName)) {
				// A missing fileName becomes a random UUID followed by ".apk".
				fileName = UUID.randomUUID() + ".apk";
			}

			Intent intent = new Intent(this, DownloadFileService.class);
			intent.putExtra("fileName", fileName);
			intent.putExtra("fileUrl", url);
			// Files are saved under the Download folder at the external storage root, and the path
			// is passed as plain text.
			intent.putExtra("filePath", Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Download");

			startService(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开频道
	 * 
	 * @param context
	 * @param jsData
	 */
	protected void openChannel(Context context, String jsData) {

		try {
			// optString does not throw for missing gid or gname, so only malformed JSON stops the
			// channel from opening.
			JSONObject jsonObj = new JSONObject(jsData);
			final String gameId = jsonObj.optString("gid");
			final String channelName = jsonObj.optString("gname");

			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("title", channelName);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_notice_board_cancle:
			noticeBoard.setVisibility(View.GONE);
			break;
		case R.id.btn_retry:
			// Retry reloads baseUrl in the existing WebView without changing which layout is
			// visible.
			webView.loadUrl(baseUrl);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		skipPageTracking = false ;
		pageTrackingName = PrivetixWebActivity.class.getSimpleName();
		setContentView(R.layout.activity_lieyou);

		// Read before initActionBar, which chooses between this title and the default text.
		title = getIntent().getStringExtra("title") ;
		
		Log.e(PrivetixWebActivity.class.getSimpleName(),"title == "+title);
		findViews();
		initActionBar();
		initWebView();
		initExitPopup();

		// Saved history is restored only after initWebView has configured the view and its
		// clients.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending HttpClient requests for this activity are cancelled before teardown.
		HttpClient.cancelRequests(this, true) ;
		super.onDestroy();
		LogUtil.log(PrivetixWebActivity.class.getSimpleName(), "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A custom view takes precedence, so back hides it before any history navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& customView != null) {
			chromeClient.onHideCustomView();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// For appId "24", back finishes the screen even when web history exists.
			if("24".equals(PrivetixApplication.appId))
			{finish();
			}
			else webView.goBack();  
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Every back-key branch returns true, so the key is consumed here.
		return true;
	}

	FullscreenChromeClient chromeClient;

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log(PrivetixWebActivity.class.getSimpleName(), "onPause");

	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.log(PrivetixWebActivity.class.getSimpleName(), "onResume");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView's history in the same bundle that onCreate passes to restoreState.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.log(PrivetixWebActivity.class.getSimpleName(), "onStop");
		
		// On every stop the page's videoPause function is run through a javascript: URL.
		pauseVideo();    

	}
	

	 
}
