/*
 * Shows one tab as a web page inside a pull-to-refresh WebView. On first creation onCreate takes
 * the tab from the arguments; on recreation it takes the URL from saved state. onCreateView builds
 * the view and loads the saved URL if there is one, otherwise the tab's URL. onSaveInstanceState
 * writes the url field back so the same page can be loaded after recreation. canGoBack and goBack
 * expose the WebView history to the host.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privetix.android.R;
import com.privetix.android.base.BaseFragment;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class TabWebViewFragment extends BaseFragment
  implements View.OnClickListener
{
  TabInfo tabInfo;
  String url;
  WebView webView;
  PullToRefreshWebView pullToRefreshView;
  private View rootView;
  /**
   * Read from the arguments and used only in a log message.
   */
  private int position;
  private final String tag = "MyTabWebViewFragment";

  protected void initViews(View view)
  {
      this.pullToRefreshView = ((PullToRefreshWebView) view.findViewById(R.id.ptr_staggereGridView_base));
      this.pullToRefreshView.setPullToRefreshOverScrollEnabled(false);
      // Only pulling from the top starts a refresh, which RefreshListener handles.
      this.pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      this.webView = this.pullToRefreshView.getRefreshableView();
      LogUtil.log("fragment里面WebView位置：", "" + this.position);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      this.webView.getSettings().setDomStorageEnabled(true);
      this.webView.getSettings().setDatabaseEnabled(true);
      // Page JavaScript can call ContextHolder's methods through a global object named android.
      this.webView.addJavascriptInterface(new ContextHolder(this, getActivity()), "android");
      this.webView.getSettings().setAppCacheEnabled(true);
      this.webView.setOnTouchListener(new WebViewTouchListener(this));
      // Navigation callbacks for this WebView go to UrlLoadingClient.
      this.webView.setWebViewClient(new UrlLoadingClient(this));
      this.pullToRefreshView.setFilterTouchEvents(true);
      this.pullToRefreshView.setOnRefreshListener(new RefreshListener(this));
  }

  public boolean canGoBack()
  {
    return this.webView.canGoBack();
  }

  public void goBack()
  {
    this.webView.goBack();
  }

  @Override
  public void onClick(View view)
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // savedInstanceState is null only on first creation. On recreation tabInfo stays null, so
    // onCreateView depends on the saved url.
    if (savedInstanceState == null)
    {
      Bundle arguments = getArguments();
      if (arguments != null)
      {
        this.tabInfo = arguments.getParcelable("tabInfo");
        this.position = arguments.getInt("position");
      }
    }
    else
    {
      this.url = savedInstanceState.getString("url");
    }
    LogUtil.log("MyTabWebViewFragment", "OnCreate()");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
      this.rootView = inflater.inflate(R.layout.fragment_webview, container, false);
      initViews(this.rootView);
      // A non-null url here came from saved state; the else branch needs tabInfo from the
      // arguments.
      if (this.url != null)
      {
          this.webView.loadUrl(this.url);
      }
      else
      {
          this.url = this.tabInfo.url;
          LogUtil.log("标签URL：", this.url);
          LogUtil.log("webView", this.webView.toString());
          this.webView.loadUrl(this.url);
      }
      LogUtil.log("MyTabWebViewFragment", "OnCreateView()");
      return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    LogUtil.log("MyTabWebViewFragment", "OnDestroy()");
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    LogUtil.log("MyTabWebViewFragment", "OnDestroyView()");
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    LogUtil.log("MyTabWebViewFragment", "OnDetech()");
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // onCreate reads this value back when the fragment is recreated.
    outState.putString("url", this.url);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    LogUtil.log("MyTabWebViewFragment", "onViewStateRestored()");
  }
}
