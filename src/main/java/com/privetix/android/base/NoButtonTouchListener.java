package com.privetix.android.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the exit dialog's cancel button pressed feedback: its text takes pressedColor on finger
 * down and normalColor on finger up. Every other action, such as a move, leaves the color as it
 * is. Returning false lets the button's own click handling still run.
 */
class NoButtonTouchListener implements View.OnTouchListener
{

    final BaseActivity activity;
    final int pressedColor;
    final int normalColor;
    
    NoButtonTouchListener(BaseActivity activity, int pressedColor, int normalColor)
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
            activity.cancelButton.setTextColor(pressedColor);
            break;
        case MotionEvent.ACTION_UP: // 松开
            activity.cancelButton.setTextColor(normalColor);
            break;
        }
        return false;
    }
    
}
