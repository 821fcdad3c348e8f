package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (not the real SDK): no push service runs.
 * initialize makes the client id once per install (a random UUID in hex, kept in the preferences
 * "getui_stub", key "clientid"); getClientid reads it back, null before initialize.
 */
public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
		if (preferences.getString("clientid", null) == null) {
			preferences.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public String getClientid(Context context) {
		return context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE).getString("clientid", null);
	}
}
