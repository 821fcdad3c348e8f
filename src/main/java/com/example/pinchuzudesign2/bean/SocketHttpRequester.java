/*
 * Builds a multipart/form-data body by hand on an HttpURLConnection. The body has one part per
 * non-null text parameter, then the file part with its header and raw bytes, then the closing
 * boundary. The method reports only whether the status is 200.
 */
package com.example.pinchuzudesign2.bean;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts text values and one file as multipart/form-data.
 */
public class SocketHttpRequester {
	private static final String BOUNDARY = "---------------------------7da2137580612";

	/**
	 * @return true when the server answers 200
	 */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(10000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are skipped, so no part carries the text null.
			if (entry.getValue() == null) {
				continue;
			}
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		// file must not be null, or this line throws. Its part always comes after all the text
		// parts.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
				+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
				+ "\r\n\r\n").getBytes("UTF-8"));
		InputStream in = new FileInputStream(file.getFile());
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The closing delimiter is the boundary followed by two dashes; it tells the server that
		// the body has ended.
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		// getResponseCode waits for the server's reply. Any I/O error propagates as an exception
		// rather than as false.
		int code = conn.getResponseCode();
		conn.disconnect();
		return code == 200;
	}
}
