/*
 * Touch listener that sets the activity's confirmButton text to the pressed color on finger down
 * and back to the normal color on release.
 */
package com.privetix.android.base;

import android.view.MotionEvent;
import android.view.View;

class YesButtonTouchListener implements View.OnTouchListener
{

    final BaseActivity activity;
    final int pressedColor;
    final int normalColor;
    
    YesButtonTouchListener(BaseActivity activity, int pressedColor, int normalColor)
    {
        this.activity = activity;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN: // 接触
            activity.confirmButton.setTextColor(pressedColor);
            break;
        case MotionEvent.ACTION_UP: // 松开
            activity.confirmButton.setTextColor(normalColor);
            break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
    
}
