/*
 * Checks e-mail syntax with one regular expression.
 */
package com.privetix.android.util;

public class StringCheckUtils {

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
