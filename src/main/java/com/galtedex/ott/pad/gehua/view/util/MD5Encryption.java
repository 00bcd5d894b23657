/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.galtedex.ott.pad.gehua.view.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Encryption {

	public static String getMD5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The mask turns a negative byte such as -1 into 255, printed "ff"; %02x pads 10 to
			// "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
