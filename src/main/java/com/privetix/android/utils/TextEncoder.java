/*
 * Escapes HTML special characters first and only then turns newlines into <br/>, so the inserted
 * tags are not escaped.
 */
package com.privetix.android.utils;

import android.text.TextUtils;

/**
 * 字幕文字转成HTML: 转义特殊字符, 换行变成<br/>
 */
public class TextEncoder {

	public static String encode(String text) {
		return TextUtils.htmlEncode(text).replace("\n", "<br/>");
	}
}
