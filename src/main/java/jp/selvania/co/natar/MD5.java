/*
 * Hashes text (UTF-8, MD5) or raw bytes (SHA-1) and returns the digest as lowercase hex; both
 * public methods funnel into digest for the formatting.
 */
package jp.selvania.co.natar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * ハッシュ値（16進文字列）
 */
public class MD5 {

	public static String crypt(String str) {
		try {
			return digest("MD5", str.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String cryptSHA1(byte[] data) {
		return digest("SHA-1", data);
	}

	private static String digest(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
				// Masking turns a negative byte into 0 to 255, so -1 prints as ff, always two
				// digits per byte.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
