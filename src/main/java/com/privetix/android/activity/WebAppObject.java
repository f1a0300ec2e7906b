package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页中的window.android对象; 各方法的参数是JSON文本
 */
public class WebAppObject {
	final PrivetixWebActivity activity;
	final Context context;

	WebAppObject(PrivetixWebActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public void downloadApk(String json) {
		activity.downloadApk(context, json);
	}

	@JavascriptInterface
	public void openChannel(String json) {
		activity.openChannel(context, json);
	}

	@JavascriptInterface
	public void openCard(String json) {
		activity.openCard(context, json);
	}

	/**
	 * QQ登录页登录成功后调用: {"nickName":..,"bid":..,"vipLevel":..}, 以102返回登录页
	 */
	@JavascriptInterface
	public void qqLogin(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Intent data = new Intent();
			data.putExtra("nickName", obj.getString("nickName"));
			data.putExtra("bid", obj.getString("bid"));
			data.putExtra("vipLevel", obj.optString("vipLevel", "0"));
			activity.setResult(102, data);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
