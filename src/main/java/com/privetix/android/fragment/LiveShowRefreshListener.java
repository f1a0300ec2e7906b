/*
 * Maps the pull-to-refresh gestures onto LiveShowFragment. Pulling down sets loadMode 1 and
 * reloads the first page, and pulling up sets loadMode 0 and asks the PageLoader for the next
 * page.
 */
package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

class LiveShowRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView>
{
  final LiveShowFragment fragment;

  LiveShowRefreshListener(LiveShowFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView)
  {
    this.fragment.loadMode = 1;
    // loadMode is set before the request so that the response handler, which reads it, knows
    // whether to replace the list or append to it.
    this.fragment.pageLoader.refresh();
    this.fragment.showLoading(true);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView)
  {
    this.fragment.loadMode = 0;
    this.fragment.pageLoader.loadNextPage();
  }
}
