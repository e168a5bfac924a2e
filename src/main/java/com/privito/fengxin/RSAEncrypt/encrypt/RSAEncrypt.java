/*
 * Encrypts a string with the RSA public key embedded as Base64 X.509 text and returns Base64
 * without line breaks. The key is parsed again on every call. PKCS#1 v1.5 padding is randomized,
 * so equal inputs give different outputs. Any failure, such as input too long for the key, is
 * rethrown as an unchecked RuntimeException.
 */
package com.privito.fengxin.RSAEncrypt.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务器的 RSA 公钥加密（卡密码等），结果为 Base64 串
 */
public class RSAEncrypt {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOINcLy0cQQM4Sz5tY7zwxs0+MogYLB3/vo7SZ24m3GI01pKMQ9t4wH/38fmRanO7Mc4YqhI/tYLjlPcJxSN0V+SWjtgTEX6yDuNQWQHQdd5tRnOb6WUfWidlEf9r83ws7pEiNvKAAEMLbq2rYrvuOaiaYcxBCYLhXRt7K8olAKQIDAQAB";

	public static String encrypt(String value) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
