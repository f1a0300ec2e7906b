/*
 * Parses the given HTML into styled text using Html.fromHtml.
 */
package com.privetix.android.utils;

import android.text.Html;

/**
 * TextEncoder得到的HTML转成字幕控件显示的文字
 */
public class TextFormatter {

	public static CharSequence format(String html) {
		return Html.fromHtml(html);
	}
}
