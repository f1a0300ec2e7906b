/*
 * Static wrapper that builds one AsyncHttpClient on first use and sends every request under the
 * application context. Callers get results either through a loopj response handler or, through the
 * ResultListener overload, as a success flag with the response text.
 */
package com.privetix.android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.privetix.android.base.PrivetixApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

/**
 * 全局唯一的异步HTTP客户端, cookie持久保存.
 * 设置了http.proxyHost/http.proxyPort时经由该代理访问.
 */
public class HttpClient {
	private static AsyncHttpClient client;
	private static PersistentCookieStore cookieStore;
	private static final Set<Runnable> finishing = Collections.synchronizedSet(new HashSet<Runnable>());

	/**
	 * loopj的10个请求线程. 请求结束后, 其handler只被弱引用, 其消息仍在主线程排队时可能被回收而丢失;
	 * 故请求留在finishing中, 直到主线程处理完其消息.
	 */
	private static class RequestPool extends ThreadPoolExecutor {
		RequestPool() {
			// Ten fixed threads with an unbounded queue, so extra requests wait instead of being
			// rejected.
			super(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		public Future<?> submit(final Runnable request) {
			return super.submit(new Runnable() {
				@Override
				public void run() {
					request.run();
					// The removal is posted to the main looper after the request's own callbacks
					// were posted, so it runs only after them; until then the set holds the
					// request.
					finishing.add(request);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							finishing.remove(request);
						}
					});
				}
			});
		}
	}

	private static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setThreadPool(new RequestPool());
			// cookieStore is assigned only here, which is why getCookies and clearCookies call
			// getClient first.
			cookieStore = new PersistentCookieStore(PrivetixApplication.appContext);
			client.setCookieStore(cookieStore);
			String proxyHost = System.getProperty("http.proxyHost");
			if (proxyHost != null)
				client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		return client;
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		getClient().get(PrivetixApplication.appContext, url, params, handler);
	}

	public static void get(String url, RequestParams params, final ResultListener listener) {
		get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// ticketId is always 0 and reference null here; VideoLoader puts its page number
				// in their place.
				listener.onResult(true, responseString, 0, null);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listener.onResult(false, content, 0, null);
			}
		});
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		getClient().post(PrivetixApplication.appContext, url, params, handler);
	}

	public static List<Cookie> getCookies() {
		getClient();
		return cookieStore.getCookies();
	}

	public static void clearCookies() {
		getClient();
		cookieStore.clear();
	}

	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// Every request here is made with PrivetixApplication.appContext, so that is the context
		// whose requests this can cancel.
		getClient().cancelRequests(context, mayInterruptIfRunning);
	}
}
