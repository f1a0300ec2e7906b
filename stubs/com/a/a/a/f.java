// Stand-in for a shrunk-name class that hands on to loopj android-async-http (text response handler).
package com.a.a.a;

import com.loopj.android.http.TextHttpResponseHandler;
import org.apache.http.Header;

public class f extends TextHttpResponseHandler {
    public void a(int statusCode, Header[] headers, String responseString) {}

    public void a(Throwable error, String content) {}

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(statusCode, headers, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        a(error, responseString);
    }
}
