/*
 * Exposes download, channel, card and QQ-login actions to the page's script. Each call first
 * checks the host of the page being shown and does nothing for other hosts; otherwise it hands the
 * JSON text on to PrivetixWebActivity.
 */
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

	/**
	 * 只响应本站网页的调用, 链接打开的其他网站的网页不能使用这个对象
	 */
	private boolean fromOwnSite() {
		String host = activity.pageHost;
		// matches needs the whole host to fit. videoapp.example and m.videoportal.example pass,
		// while othervideoapp.example and videoapp.example.org do not. A null host, before any
		// page has started, fails.
		return host != null && host.matches("(.+\\.)?(videoapp|videoportal|videosite)\\.example");
	}

	@JavascriptInterface
	public void downloadApk(String json) {
		if (!fromOwnSite())
			return;
		activity.downloadApk(context, json);
	}

	@JavascriptInterface
	public void openChannel(String json) {
		if (!fromOwnSite())
			return;
		activity.openChannel(context, json);
	}

	@JavascriptInterface
	public void openCard(String json) {
		if (!fromOwnSite())
			return;
		activity.openCard(context, json);
	}

	/**
	 * QQ登录页登录成功后调用: {"nickName":..,"bid":..,"vipLevel":..}, 以102返回登录页
	 */
	@JavascriptInterface
	public void qqLogin(String json) {
		if (!fromOwnSite())
			return;
		try {
			JSONObject obj = new JSONObject(json);
			Intent data = new Intent();
			data.putExtra("nickName", obj.getString("nickName"));
			data.putExtra("bid", obj.getString("bid"));
			// vipLevel defaults to 0. A missing nickName or bid throws, so the page stays open and
			// no result is set.
			data.putExtra("vipLevel", obj.optString("vipLevel", "0"));
			activity.setResult(102, data);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
