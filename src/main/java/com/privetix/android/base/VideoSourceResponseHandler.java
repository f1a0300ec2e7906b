package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Replaces PrivetixApplication.videoSourceSwitchArray with the pipe-separated fields of the
 * fetched text; selectVideoSource reads that array.
 */
class VideoSourceResponseHandler extends AsyncHttpResponseHandler {

	final PrivetixApplication application;
	
	VideoSourceResponseHandler(PrivetixApplication application)
	{		
		super();
		this.application = application;
	}


	@Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
		super.onSuccess(statusCode, headers, responseString);

		if (!TextUtils.isEmpty(responseString))
		{
			// The pipe is escaped because split takes a regex. "1|30|a|0|50|b" gives six entries,
			// and selectVideoSource reads indices 0 through 5 when index 0 is 1. An empty reply
			// keeps the previous array.
			PrivetixApplication.videoSourceSwitchArray = responseString.split("\\|");

			LogUtil.verbose("PrivetixApplication", "PrivetixApplication.videoSourceSwitchArray == " + responseString);
		}
    } 
	
	
}
