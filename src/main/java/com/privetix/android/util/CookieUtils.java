/*
 * Copies cookies from HTTP responses into the WebView cookie store as name=value pairs, and clears
 * both stores together.
 */
package com.privetix.android.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.privetix.android.net.HttpClient;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 把HTTP请求得到的cookie同步到WebView中, 退出登录时两边一起清除
 */
public class CookieUtils {

	public static void init(Context context) {
		CookieManager.getInstance().setAcceptCookie(true);
	}

	public static void saveCookies(Context context, String domain, List<Cookie> cookies) {
		CookieManager manager = CookieManager.getInstance();
		for (Cookie cookie : cookies)
			manager.setCookie(domain != null ? domain : cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
		// Writes the cookie store to persistent storage at once.
		manager.flush();
	}

	public static void syncCookies(Context context, String result, List<Cookie> cookies) {
		// The response text is not used; each cookie keeps its own domain.
		saveCookies(context, null, cookies);
	}

	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookie();
		HttpClient.clearCookies();
	}
}
