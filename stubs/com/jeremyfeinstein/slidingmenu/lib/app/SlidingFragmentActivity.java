// Small replacement activity base: puts the content and a menu layout into a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class SlidingFragmentActivity extends SherlockFragmentActivity {
    private SlidingMenu menu;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Nothing checks that both views were set; the library throws after onCreate if either was
        // not.
        menu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        View v = getLayoutInflater().inflate(layoutResId, menu.above, false);
        setContentView(v, v.getLayoutParams());
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        menu.above.removeAllViews();
        menu.above.addView(v, lp);
        if (menu.getParent() == null) super.setContentView(menu);
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    // inflates the menu layout into the menu container
    public void setBehindContentView(int layoutResId) {
        getLayoutInflater().inflate(layoutResId, menu.behind);
    }
}
