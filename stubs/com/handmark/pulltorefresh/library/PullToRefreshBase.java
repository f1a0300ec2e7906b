// Small replacement widget: a frame around a scrollable view; a drag down at its top or up at its bottom fires a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private final T view;
    private final int slop;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    /**
     * Defaults to BOTH here; the library defaults to PULL_FROM_START.
     */
    private Mode mode = Mode.BOTH;
    private boolean refreshing, filter, atStart, atEnd;
    private float x0, y0;

    public PullToRefreshBase(Context c) {
        this(c, null);
    }

    public PullToRefreshBase(Context c, AttributeSet attrs) {
        super(c, attrs);
        slop = ViewConfiguration.get(c).getScaledTouchSlop();
        view = createRefreshableView(c, attrs);
        addView(view, -1, -1);
    }

    protected abstract T createRefreshableView(Context c, AttributeSet attrs);

    public T getRefreshableView() {
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void setMode(Mode m) {
        mode = m;
    }

    /**
     * Does nothing here, while the library uses it to turn its overscroll-driven pull on or off.
     */
    public void setPullToRefreshOverScrollEnabled(boolean on) {}

    // true: only drags more vertical than horizontal count
    public void setFilterTouchEvents(boolean on) {
        filter = on;
    }

    // 1 = pulled down at the start, -1 = pulled up at the end, 0 = no such drag
    private int pull(MotionEvent e) {
        float dx = e.getX() - x0, dy = e.getY() - y0;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x0 = e.getX();
            y0 = e.getY();
            atStart = mode != Mode.PULL_FROM_END && !view.canScrollVertically(-1);
            atEnd = mode != Mode.PULL_FROM_START && !view.canScrollVertically(1);
        } else if (!refreshing && (!filter || Math.abs(dy) > Math.abs(dx))) {
            if (atStart && dy > slop) return 1;
            if (atEnd && dy < -slop) return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int d = pull(e);
        if (d != 0 && e.getActionMasked() == MotionEvent.ACTION_UP) {
            refreshing = true;
            if (listener2 == null) {
                if (listener != null) listener.onRefresh(this);
            } else if (d > 0) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        }
        return true;
    }
}
