// Small replacement widget: pull-to-refresh around a StaggeredGridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import com.origamilabs.library.views.StaggeredGridView;

public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {
    public PullToRefreshStaggeredGridView(Context c) {
        super(c);
    }

    public PullToRefreshStaggeredGridView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context c, AttributeSet attrs) {
        return new StaggeredGridView(c);
    }
}
