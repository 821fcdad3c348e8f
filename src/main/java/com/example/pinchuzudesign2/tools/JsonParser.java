package com.example.pinchuzudesign2.tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reads the dictation service's JSON result: {"ws":[{"cw":[{"w":"词"}]},...]}.
 */
public class JsonParser {
	/**
	 * @return the recognized words joined, the first candidate of each
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JsonArray words = MyApp.gsontools.getGson().fromJson(json, JsonObject.class)
					.getAsJsonArray("ws");
			for (int i = 0; i < words.size(); i++) {
				JsonArray items = words.get(i).getAsJsonObject().getAsJsonArray("cw");
				ret.append(items.get(0).getAsJsonObject().get("w").getAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
