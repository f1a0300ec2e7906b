/*
 * Touch listener for the tab's WebView that gives it focus on press and on release if it does not
 * already have focus.
 */
package com.privetix.android.fragment;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener
implements View.OnTouchListener
{
final TabWebViewFragment fragment;

WebViewTouchListener(TabWebViewFragment fragment)
{
this.fragment = fragment;
}

@Override
public boolean onTouch(View view, MotionEvent event)
{
switch (event.getAction())
{
case MotionEvent.ACTION_DOWN:
case MotionEvent.ACTION_UP:
if (!view.hasFocus())
view.requestFocus();
break;
default:
break;
}
// Returning false leaves the event unconsumed, so the WebView still handles scrolling and taps
// itself.
return false;
}
}
