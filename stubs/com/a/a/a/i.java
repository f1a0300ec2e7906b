// Stand-in for a shrunk-name class that hands on to loopj android-async-http (request params).
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class i extends RequestParams {
    public i() {}

    public i(Object... keysAndValues) {
        super(keysAndValues);
    }

    public void a(String key, String value) {
        put(key, value);
    }
}
