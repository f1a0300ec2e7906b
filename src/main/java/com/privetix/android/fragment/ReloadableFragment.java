/*
 * Tab fragment that shows a pull-to-refresh staggered grid of videos from a VideoLoader built from
 * its "tabInfo" url. Every load result comes back through onResult. There, loadMode, which is set
 * just before each request, decides the feedback: full-screen loading and error layouts on a first
 * load, and toasts for refresh and paging. videoList is the grid adapter's data source. A timer
 * started when the tab is hidden decides whether showing the tab again triggers a refresh.
 */
package com.privetix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.R;
import com.privetix.android.activity.GridButtonClickListener;
import com.privetix.android.activity.GridItemClickListener;
import com.privetix.android.adapter.VideoGridAdapter;
import com.privetix.android.base.BaseFragment;
import com.privetix.android.data.InfoList;
import com.privetix.android.entity.TabInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.listener.ScrollToTopListener;
import com.privetix.android.net.ResultListener;
import com.privetix.android.net.VideoLoader;
import com.privetix.android.util.AppUtils;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频网格标签页: 下拉刷新第1页, 上拉加载下一页, 离开一小时后再显示时重新加载
 */
public class ReloadableFragment extends BaseFragment implements View.OnClickListener, ResultListener, PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {
	VideoLoader videoLoader;
	InfoList videoList = new InfoList();
	PullToRefreshStaggeredGridView pullToRefreshView;
	private View loadingLayout;
	private View errorLayout;
	private ImageView loadingImage;
	private Button retryButton;
	// 0 = loading more, 1 = pull-down refresh, 3 = first load, 4 = idle
	int loadMode;
	/**
	 * True when the tab should refresh the next time it is shown; cleared once that refresh is
	 * sent.
	 */
	boolean needsReload;
	private Timer reloadTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabInfo tabInfo = getArguments().getParcelable("tabInfo");
		pageName = tabInfo.name;
		videoLoader = new VideoLoader(tabInfo.url);
		videoLoader.setListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_base, container, false);
		pullToRefreshView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.ptr_staggereGridView_base);
		StaggeredGridView gridView = pullToRefreshView.getRefreshableView();
		loadingLayout = rootView.findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		errorLayout = rootView.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		int itemMargin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		gridView.setItemMargin(itemMargin);
		gridView.setPadding(itemMargin, 0, itemMargin, 0);
		VideoGridAdapter adapter = new VideoGridAdapter(getActivity(), videoList, null, videoLoader);
		adapter.setItemClickedListener(new GridItemClickListener(getActivity()));
		adapter.setAuthorClickListener(new GridButtonClickListener(getActivity()));
		gridView.setAdapter(adapter);
		pullToRefreshView.setOnRefreshListener(this);
		gridView.setOnTouchListener(new ScrollToTopListener(getActivity(), (ImageButton) rootView.findViewById(R.id.ibtn_scroll_to_top), gridView));
		// A list kept by this fragment instance from an earlier view is shown as it is; only an
		// empty list triggers the full-screen first load.
		if (videoList.size() == 0) {
			loadMode = 3;
			showLoading(true);
			videoLoader.load();
		}
		return rootView;
	}

	private void showLoading(boolean show) {
		loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		AppUtils.toggleLoadingAnimation(loadingImage, show);
		pullToRefreshView.setVisibility(show ? View.GONE : View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	private void showLoadError() {
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void toast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(boolean success, String result, int ticketId, Object reference) {
		// Once the fragment is detached the result is dropped, but the refresh indicator and
		// loadMode are still reset below.
		if (isAdded()) {
			if (!success) {
				if (loadMode == 3)
					showLoadError();
				else
					toast(R.string.netword_error);
			} else
				try {
					JSONArray array = new JSONArray(result);
					// ticketId is the page number VideoLoader loaded, so 1 means a fresh first
					// page; an empty first page on a first load shows the error screen rather than
					// an empty grid.
					if (ticketId == 1 && array.length() == 0 && loadMode == 3)
						showLoadError();
					else {
						if (ticketId == 1) {
							// Page 1 replaces the list and later pages append. Example: a
							// pull-down that returns 20 videos clears the old items, adds the 20
							// and shows the refresh toast.
							videoList.clear();
							if (loadMode == 1)
								toast(R.string.refresh_success);
						} else if (array.length() == 0 && loadMode == 0)
							toast(R.string.loading_no_more_data);
						// Videos are collected in a separate list so videoList notifies once,
						// through addAll, rather than once per video.
						InfoList videos = new InfoList();
						for (int i = 0; i < array.length(); i++)
							videos.add(new VideoInfo(array.getJSONObject(i)));
						videoList.addAll(videos);
						if (loadMode == 3)
							showLoading(false);
					}
				} catch (JSONException e) {
					// Malformed JSON leaves the list unchanged; only a first load shows the error
					// screen.
					e.printStackTrace();
					if (loadMode == 3)
						showLoadError();
				}
		}
		pullToRefreshView.onRefreshComplete();
		// Every result, success or not, returns to idle (4), which is the only mode in which a tab
		// hidden too long reloads.
		loadMode = 4;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		loadMode = 1;
		videoLoader.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		loadMode = 0;
		videoLoader.loadNextPage();
	}

	@Override
	public void onClick(View view) {
		// The retry button restarts as a first load, so another failure shows the error screen
		// again.
		loadMode = 3;
		showLoading(true);
		videoLoader.load();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (reloadTimer != null)
				reloadTimer.cancel();
			// Requiring idle avoids starting a refresh while another request is in flight; the
			// refresh runs as a pull-down, so a success shows the refresh toast.
			if (needsReload && loadMode == 4) {
				loadMode = 1;
				videoLoader.load();
				needsReload = false;
			}
		} else {
			// after an hour out of sight, the list is reloaded when shown again
			if (reloadTimer != null)
				reloadTimer.cancel();
			// Each hide replaces the earlier timer and showing the tab cancels it, so only an
			// unbroken hour out of sight counts.
			reloadTimer = new Timer();
			reloadTimer.schedule(new FlagResetTask(this), 3600000L);
		}
	}
}
