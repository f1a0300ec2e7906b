// Small replacement widget: a menu ("behind") container under a content ("above") one that moves aside to show it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1, TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1;

    public final FrameLayout behind, above;
    private int mode = LEFT, offset, shadowWidth, touchModeAbove;
    private float fadeDegree;
    private Drawable shadow;

    public SlidingMenu(Context c) {
        super(c);
        behind = new FrameLayout(c);
        above = new FrameLayout(c);
        behind.setVisibility(GONE);
        addView(behind, -1, -1);
        addView(above, -1, -1);
    }

    public void setShadowWidthRes(int res) {
        shadowWidth = getResources().getDimensionPixelSize(res);
    }

    public void setMode(int m) {
        mode = m;
        requestLayout();
    }

    public void setShadowDrawable(int res) {
        shadow = getContext().getDrawable(res);
    }

    public void setBehindOffsetRes(int res) {
        offset = getResources().getDimensionPixelSize(res);
        requestLayout();
    }

    /**
     * Only stored here; the library fades the menu by this while it slides.
     */
    public void setFadeDegree(float f) {
        fadeDegree = f;
    }

    /**
     * Only stored; no drag opens the menu here, unlike the library, where this sets where a swipe
     * can.
     */
    public void setTouchModeAbove(int m) {
        touchModeAbove = m;
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE;
    }

    public void showContent() {
        show(false);
    }

    public void showMenu() {
        show(true);
    }

    public void toggle() {
        show(!isMenuShowing());
    }

    /**
     * Jumps at once; the library animates the slide.
     */
    private void show(boolean on) {
        behind.setVisibility(on ? VISIBLE : GONE);
        float x = on ? Math.max(0, getWidth() - offset) : 0;
        above.setTranslationX(mode == RIGHT ? -x : x);
        invalidate();
    }

    @Override
    protected void onMeasure(int w, int h) {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.width = MeasureSpec.getSize(w) - offset;
        lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        super.onMeasure(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        show(isMenuShowing());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && isMenuShowing()) {
            int x = mode == RIGHT ? offset : getWidth() - offset - shadowWidth;
            shadow.setBounds(x, 0, x + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }
}
