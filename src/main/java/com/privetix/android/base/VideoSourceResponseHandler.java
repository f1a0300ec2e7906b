package com.privetix.android.base;

import android.text.TextUtils;

import com.privetix.android.util.LogUtil;

import org.apache.http.Header;

class VideoSourceResponseHandler extends com.a.a.a.f {

	final PrivetixApplication application;
	
	VideoSourceResponseHandler(PrivetixApplication application)
	{		
		super();
		this.application = application;
	}


	@Override
    public void a(int statusCode, Header[] headers, String responseString)
    {
		super.a(statusCode, headers, responseString);

		if (!TextUtils.isEmpty(responseString))
		{
			PrivetixApplication.videoSourceSwitchArray = responseString.split("\\|");

			LogUtil.verbose("PrivetixApplication", "PrivetixApplication.videoSourceSwitchArray == " + responseString);
		}
    } 
	
	
}
