/*
 * Receives PageLoader results for HeroFragment and turns them into screen updates according to its
 * loadMode. A non-empty body goes to parseResponse; an empty body or a failure during a first load
 * shows the error panel. Both callbacks finish the pull-to-refresh indicator and return loadMode
 * to 4.
 */
package com.privetix.android.fragment;

import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.net.ResponseHandler;
import com.privetix.android.util.LogUtil;

import org.apache.http.Header;

class HeroResponseHandler
        implements ResponseHandler {
    final HeroFragment fragment;

    HeroResponseHandler(HeroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable error, String response) {
        LogUtil.log("HeroFragment", "onFailure:" + error.getMessage());
        // isAdded guards the calls that need an attached activity for toasts and resources.
        if (this.fragment.isAdded()) {
            if (this.fragment.loadMode == 3) {
                this.fragment.showLoadError();
            } else {
                if (this.fragment.loadMode == 1)
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.netword_error), Toast.LENGTH_SHORT).show();
                this.fragment.showLoading(false);
            }
        }
        this.fragment.pullToRefreshView.onRefreshComplete();
        // Returning to idle lets setUserVisibleHint start a timed reload, which it does only in
        // mode 4.
        this.fragment.loadMode = 4;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        if ((response != null) && (!"".equals(response)))
            this.fragment.parseResponse(response);
        else if (this.fragment.loadMode == 3)
            this.fragment.showLoadError();
        this.fragment.pullToRefreshView.onRefreshComplete();
        this.fragment.loadMode = 4;
    }
}
