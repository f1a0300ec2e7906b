/*
 * Shows one tab's hero entries in a staggered grid with pull-to-refresh, fetching pages through a
 * PageLoader built from the tab's URL. Before each request, loadMode is set by one of four
 * callers: the refresh listener, the retry button, onCreateView or the visibility hook.
 * HeroResponseHandler passes the body to parseResponse, which reads loadMode to decide whether to
 * replace the list, append to it or report an error; the handler then resets loadMode to 4. The
 * adapter is created on the first response that carries data and is given heroList itself. Hiding
 * the tab starts a timer that sets needsReload, and the next time the tab becomes visible while
 * idle it refreshes.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.videodetail.HeroAdapter;
import com.privetix.android.base.BaseFragment;
import com.privetix.android.data.InfoList;
import com.privetix.android.entity.HeroInfo;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.listener.ScrollToTopListener;
import com.privetix.android.net.PageLoader;
import com.privetix.android.net.ResponseHandler;
import com.privetix.android.util.AppUtils;
import com.privetix.android.util.AppVersion;
import com.privetix.android.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroFragment extends BaseFragment
  implements View.OnClickListener
{
  protected StaggeredGridView gridView;
  protected PageLoader pageLoader;
  ImageView loadingImage;
  protected String url;
  protected int tabId;
  // 0 = loading more, 1 = pull-down refresh, 3 = first load, 4 = idle
  public int loadMode;
  PullToRefreshStaggeredGridView pullToRefreshView;
  private RelativeLayout loadingLayout;
  private RelativeLayout errorLayout;
  private Button retryButton;
  boolean needsReload;
  private Timer reloadTimer;
  private View rootView;
  private Parcelable gridState;
  /**
   * The same list object is handed to the adapter in setupAdapter and is cleared or extended by
   * parseResponse.
   */
  private InfoList heroList;
  protected HeroAdapter adapter = null;
  /**
   * Created at field initialization so that it exists when onCreate hands it to the PageLoader.
   */
  protected ResponseHandler responseHandler = new HeroResponseHandler(this);

  /**
   * Builds one HeroInfo per element that is a JSON object; optJSONObject gives null for any other
   * element, which is skipped, so an array of two objects and a number yields two heroes. An empty
   * array yields an empty list, never null.
   */
  private ArrayList<HeroInfo> parseHeroes(JSONArray array)
  {
    ArrayList heroes = new ArrayList();
    for (int index = 0; ; index++)
    {
      if (index >= array.length())
        return heroes;
      JSONObject heroJson = array.optJSONObject(index);
      if (heroJson != null)
        heroes.add(new HeroInfo(heroJson));
    }
  }

  final void showLoadError()
  {
    this.loadingLayout.setVisibility(View.GONE);
    this.pullToRefreshView.setVisibility(View.GONE);
    this.errorLayout.setVisibility(View.VISIBLE);
  }

  private void setupAdapter()
  {
    // The grid has no adapter only until the first response with data, so the adapter is created
    // once per grid view and later calls do nothing.
    if (this.gridView.getAdapter() == null)
    {
      this.adapter = new HeroAdapter(getActivity(), this.heroList, this.pageLoader);
      this.adapter.setStateCallback(new HeroStateListener(this));
      this.gridView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
  }

  public void saveGridState()
  {
    // Keeps the grid's state in memory for restoreGridState; HeroStateListener calls both only
    // during a load-more.
    this.gridState = this.gridView.onSaveInstanceState();
  }

  protected void initViews(View view)
  {
    this.pullToRefreshView = ((PullToRefreshStaggeredGridView)view.findViewById(R.id.ptr_staggereGridView_base));
    this.gridView = this.pullToRefreshView.getRefreshableView();
    this.loadingLayout = ((RelativeLayout)view.findViewById(R.id.network_loading));
    this.loadingImage = ((ImageView)this.loadingLayout.findViewById(R.id.loading_image));
    this.errorLayout = ((RelativeLayout)view.findViewById(R.id.network_load_error));
    this.retryButton = ((Button)this.errorLayout.findViewById(R.id.btn_retry));
    this.retryButton.setOnClickListener(this);
    // One margin value serves as the gap between items and as the left and right padding, so the
    // outer edges match the inner gaps.
    int itemMargin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
    this.gridView.setItemMargin(itemMargin);
    this.gridView.setPadding(itemMargin, 0, itemMargin, 0);
    this.gridView.setSelector(getResources().getDrawable(android.R.color.transparent));
    this.pullToRefreshView.setFilterTouchEvents(true);
    this.pullToRefreshView.setOnRefreshListener(new HeroRefreshListener(this));
    ImageButton scrollTopButton = (ImageButton)view.findViewById(R.id.ibtn_scroll_to_top);
    this.gridView.setOnTouchListener(new ScrollToTopListener(getActivity(), scrollTopButton, this.gridView));
  }

  protected void parseResponse(String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      Log.i("HeroFragment", "obj == " + json);
      JSONArray data;
      if (json.isNull("data"))
        data = null;
      else
        data = json.getJSONArray("data");
      // Only a non-empty array changes the list. Otherwise the result depends on loadMode: a first
      // load shows the error panel, a refresh keeps the list and reports failure, a load-more
      // reports that there is no more data, and idle does nothing.
      if ((data != null) && (data.length() > 0))
      {
        ArrayList heroes = parseHeroes(data);
        // The list can be empty even when the array is not, if no element was an object; the list
        // is then left as it was, but the adapter and loading panel are still updated.
        if ((heroes != null) && (heroes.size() > 0))
        {
          // Modes 1 and 3 replace the list and mode 0 appends. For example, 20 heroes shown plus a
          // 10-item next page gives 30, while a refresh that returns 10 gives 10.
          if (this.loadMode == 1)
          {
            this.heroList.clear();
            Toast.makeText(getActivity(), getResources().getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
          }
          else if (this.loadMode == 3)
            this.heroList.clear();
          this.heroList.addAll(heroes);
        }
        setupAdapter();
        showLoading(false);
      }
      else if (this.loadMode == 3)
        showLoadError();
      else if (this.loadMode == 1)
      {
        showLoading(false);
        Toast.makeText(getActivity(), getResources().getString(R.string.refresh_fail), Toast.LENGTH_SHORT).show();
      }
      else if (this.loadMode == 0)
        Toast.makeText(getActivity(), getString(R.string.loading_no_more_data), Toast.LENGTH_SHORT).show();
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
      // Malformed JSON shows the error panel only during a first load; in any other mode the
      // current list stays as it is.
      if (this.loadMode == 3)
        showLoadError();
    }
  }

  protected void showLoading(boolean show)
  {
    // Only a first load swaps the full-screen loading panel and the grid; in any other mode the
    // call does nothing.
    switch (this.loadMode)
    {
    case 3:
      if (show)
      {
        this.loadingLayout.setVisibility(View.VISIBLE);
        AppUtils.toggleLoadingAnimation(this.loadingImage, show);
        this.pullToRefreshView.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        break;
      }
      this.loadingLayout.setVisibility(View.GONE);
      AppUtils.toggleLoadingAnimation(this.loadingImage, show);
      this.pullToRefreshView.setVisibility(View.VISIBLE);
      this.errorLayout.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }

  public void restoreGridState()
  {
    this.gridView.onRestoreInstanceState(this.gridState);
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.retryButton)
    {
      // Retry repeats a first load from page one, so the loading panel replaces the error panel.
      this.loadMode = 3;
      showLoading(true);
      this.pageLoader.refresh();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    TabInfo tabInfo = getArguments().getParcelable("tabInfo");
    this.tabId = Integer.valueOf(tabInfo.id).intValue();
    // The tab URL must contain appver. Everything from its last occurrence is replaced with this
    // app's version name and page 1, so ".../list_appver-a1.0_page-3.html" becomes
    // ".../list_appver-a2.1_page-1.html" for version name 2.1. Without appver, substring(0, -1)
    // throws.
    this.url = tabInfo.url.substring(0, tabInfo.url.lastIndexOf("appver"));
    this.url = (this.url + "appver-a" + AppVersion.getVersionName(getActivity()) + "_page-1.html");
    this.heroList = new InfoList();
    this.pageLoader = new PageLoader(this.url);
    this.pageLoader.setResponseHandler(this.responseHandler);
    this.pageName = "HeroFragment";
    if (tabInfo != null)
      this.pageName = tabInfo.name;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    LogUtil.log("HeroFragment", "onCreateView");
    this.rootView = inflater.inflate(R.layout.fragment_base_hero_frag, container, false);
    initViews(this.rootView);
    // A non-empty list means the fragment kept its data while only its view was rebuilt. The
    // adapter already exists from parseResponse, so it is attached to the new grid instead of
    // reloading.
    if (this.heroList.size() > 0)
    {
      this.gridView.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
    }
    else
    {
      this.loadMode = 3;
      showLoading(true);
      this.pageLoader.refresh();
    }
    return this.rootView;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    LogUtil.log("HeroFragment", "onPause");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    LogUtil.log("HeroFragment", "onResume");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser)
    {
      LogUtil.log("HeroFragment", "setUserVisibleHint visible");
      // Becoming visible cancels the pending timer, so a tab hidden for less than an hour is not
      // reloaded.
      if (this.reloadTimer != null)
        this.reloadTimer.cancel();
      // Reloads only if the timer has fired and no request is running; needsReload is cleared
      // either way.
      if ((this.needsReload) && (this.loadMode == 4))
      {
        if (this.heroList != null)
        {
          this.loadMode = 1;
          showLoading(true);
          this.pageLoader.refresh();
        }
        this.needsReload = false;
      }
    }
    else
    {
      LogUtil.log("HeroFragment", "setUserVisibleHint invisible");
      // after an hour out of sight, the list is reloaded when shown again
      if (this.reloadTimer != null)
        this.reloadTimer.cancel();
      // A cancelled Timer cannot schedule again, so a new one is created each time the tab is
      // hidden.
      this.reloadTimer = new Timer();
      this.reloadTimer.schedule(new HeroReloadTask(this), 3600000L);
    }
  }
}
