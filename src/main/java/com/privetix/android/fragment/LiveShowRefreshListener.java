package com.privetix.android.fragment;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class LiveShowRefreshListener
  implements p
{
  final LiveShowFragment fragment;

  LiveShowRefreshListener(LiveShowFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void a(g refreshView)
  {
    this.fragment.loadMode = 1;
    this.fragment.pageLoader.refresh();
    this.fragment.showLoading(true);
  }

  @Override
  public void b(g refreshView)
  {
    this.fragment.loadMode = 0;
    this.fragment.pageLoader.loadNextPage();
  }
}
