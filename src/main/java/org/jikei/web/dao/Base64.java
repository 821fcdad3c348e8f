package org.jikei.web.dao;

/**
 * Base64 text of bytes, as the server's shared classes send pictures.
 */
public class Base64 {
	public static String encodeBase64String(byte[] data) {
		return data == null ? null : java.util.Base64.getEncoder().encodeToString(data);
	}
}
