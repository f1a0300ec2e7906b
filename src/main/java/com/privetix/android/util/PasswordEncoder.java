/*
 * Hashes the given bytes with MD5 and renders the 16 digest bytes as 32 hexadecimal characters.
 */
package com.privetix.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录时提交的密码: 原密码的MD5(小写十六进制)
 */
public class PasswordEncoder {

	public static String encode(byte[] password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to throw.
			throw new RuntimeException(e);
		}
	}
}
