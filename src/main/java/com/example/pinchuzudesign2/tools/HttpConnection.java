/*
 * Every form call goes through post. It form-encodes the non-null parameters, POSTs them to the
 * domain plus /pchuzu/ plus the call's value, and parses the JSON reply with the shared Gson into
 * the requested class. The invoke overloads either add fields (lat and lng, or jine and userid) to
 * a copy of the caller's map or choose the reply type. open sets both timeouts, and read rejects
 * any reply that is not 200. Any exception is printed and yields null.
 */
package com.example.pinchuzudesign2.tools;

import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

/**
 * Talks to the server named by MyApp.instant.domainname: each call POSTs its parameters to
 * /pchuzu/<call> and reads the JSON reply. Any failure returns null.
 */
public class HttpConnection {
	private static final int TIMEOUT = 10000;

	public static ServerSendCommand invoke(HttpState httpState, Map<String, String> params, int flag) {
		return post(httpState, params, ServerSendCommand.class);
	}

	public static ServerSendCommand invoke(HttpState httpState, Map<String, String> params,
			double latitude, double longitude, int flag) {
		// Copying leaves the caller's map unchanged; the added keys replace any lat or lng already
		// in it.
		Map<String, String> all = new HashMap<String, String>(params);
		all.put("lat", String.valueOf(latitude));
		all.put("lng", String.valueOf(longitude));
		return post(httpState, all, ServerSendCommand.class);
	}

	public static ServerSendCommand invoke(HttpState httpState, Map<String, String> params,
			String jine, String userid, int flag) {
		Map<String, String> all = new HashMap<String, String>(params);
		all.put("jine", jine);
		all.put("userid", userid);
		return post(httpState, all, ServerSendCommand.class);
	}

	public static ServerSendCommandOrder invoke(HttpState httpState, Map<String, String> params,
			int flag, int type) {
		return post(httpState, params, ServerSendCommandOrder.class);
	}

	/**
	 * @param type 0: the newest version's text; 1: the taxi-meter explanation of key
	 */
	public static String invoke(int type, String key) {
		try {
			// Any type other than 0 means the meter call. Only the key is URL-encoded into the
			// query, so a key containing spaces still forms a valid URL.
			String path = type == 0 ? "/pchuzu/version" : "/pchuzu/meter?key=" + URLEncoder.encode(key, "UTF-8");
			HttpURLConnection conn = open(path);
			// No output is requested on this connection, so it goes out as a GET.
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static <T> T post(HttpState httpState, Map<String, String> params, Class<T> type) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Null values are dropped, so {a=1, b=null} sends just a=1.
				if (entry.getValue() == null) {
					continue;
				}
				// The ampersand goes before every pair except the first, so no separator leads or
				// trails.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open("/pchuzu/" + httpState.getValue());
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// read throws on a status other than 200, and a parse failure also lands in the catch;
			// both return null.
			return MyApp.gsontools.getGson().fromJson(read(conn), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String path) throws Exception {
		// domainname is set in MyApp.onCreate. If instant is still null this throws, and the
		// caller's catch returns null.
		HttpURLConnection conn = (HttpURLConnection) new URL(MyApp.instant.domainname + path).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// The status is checked before reading, so an error page never reaches Gson.
		if (conn.getResponseCode() != 200) {
			throw new Exception("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// The reply is decoded as UTF-8 whatever charset it declares.
		return out.toString("UTF-8");
	}
}
