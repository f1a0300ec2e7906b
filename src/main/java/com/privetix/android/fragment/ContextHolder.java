/*
 * Holds a TabWebViewFragment together with a Context; both are set once in the constructor.
 */
package com.privetix.android.fragment;

import android.content.Context;

public class ContextHolder {
    private Context context;
    final TabWebViewFragment fragment;

    public ContextHolder(final TabWebViewFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
