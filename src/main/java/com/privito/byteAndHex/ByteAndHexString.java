/*
 * Turns a string into lowercase hex of its UTF-8 bytes, two characters per byte. For example, "A"
 * becomes "41".
 */
package com.privito.byteAndHex;

import java.nio.charset.StandardCharsets;

/**
 * 字符串与十六进制串的转换
 */
public class ByteAndHexString {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 把字符串的 UTF-8 字节转成小写十六进制串
	 */
	public static String encrypt(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask removes the sign bits that the shift keeps on negative bytes. 0xc3 is -61,
			// shifts to -4 and masks to 12, giving c.
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
