// Small replacement widget: a GridView with a column count (default 2) and one item margin.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {
    public StaggeredGridView(Context c) {
        this(c, null);
    }

    public StaggeredGridView(Context c, AttributeSet attrs) {
        super(c, attrs);
        setNumColumns(2);
    }

    public void setItemMargin(int margin) {
        setHorizontalSpacing(margin);
        setVerticalSpacing(margin);
    }

    public void setColumnCount(int n) {
        setNumColumns(n);
    }

    // GridView reports it can scroll down before its first layout; with no children shown it cannot
    @Override
    public boolean canScrollVertically(int direction) {
        return getChildCount() > 0 && super.canScrollVertically(direction);
    }
}
