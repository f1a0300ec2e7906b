/*
 * Decides, for each link the fragment's WebView follows, whether an external app opens it or the
 * same view loads it. Share and video links, and links ending in .apk, go out as ACTION_VIEW
 * intents. Other http links are rewritten with tracking parameters, stored in the fragment's url
 * field and loaded in place. Any other scheme only shows a toast.
 */
package com.privetix.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privetix.android.util.LogUtil;

class UrlLoadingClient extends WebViewClient {
    final TabWebViewFragment fragment;

    UrlLoadingClient(final TabWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // share and video links are handed to an external app
        if (url.indexOf("://videoshare") <= 0 && url.indexOf("openmobile.qq.com") <= 0 && url.indexOf("sns.qzone.qq.com") <= 0 && url.indexOf("service.weibo.com/share/") <= 0
                && url.indexOf("v.t.qq.com/share/") <= 0 && url.indexOf("widget.renren.com/dialog/share") <= 0) {
            if (url.endsWith(".apk")) {
                Uri apkUrl;
                // If no activity can take the intent, startActivity throws and a toast is shown
                // instead.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    apkUrl = Uri.parse(url);
                    intent.setData(apkUrl);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this.fragment.getActivity(), "亲，您的手机好像没有安装浏览器哦！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!url.startsWith("http")) {
                    Toast.makeText(this.fragment.getActivity(), "该资源不存在！", Toast.LENGTH_SHORT).show();
                } else {
                    if (url.indexOf("from=android") < 0) {
                        if (url.indexOf("from=lieyou") < 0) {
                            if (url.indexOf("?") > 0) {
                                url = url + "&from=android";
                            } else {
                                url = url + "?from=android";
                            }
                        } else {
                            url = url.replace("from=lieyou", "from=android");
                        }
                    }
                    if (url.indexOf("xifen_zhankeng=1") < 0)
                        url = url + "&xifen_zhankeng=1";
                    LogUtil.log("url:", url);

                    // Stored on the fragment before loading, so the fragment keeps the rewritten
                    // URL.
                    this.fragment.url = url;
                    view.loadUrl(this.fragment.url);
                }
            }
        } else {
            LogUtil.log("url:", url);

            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri apkUrl = Uri.parse(url);
                intent.setData(apkUrl);
                this.fragment.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this.fragment.getActivity(), "亲，您的手机好像没有安装浏览器哦！", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true stops the WebView from loading the original URL itself; every load
        // happens through the explicit loadUrl above.
        return true;
    }
}
