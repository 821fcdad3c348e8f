package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's SpeechUtility (not the real SDK): keeps the one utility
 * made with the app's parameters (e.g. "appid=...").
 */
public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null || !utility.params.equals(params)) {
			utility = new SpeechUtility(params);
		}
		return utility;
	}
}
