package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's SDKInitializer (not the real SDK): the stand-in has no native part to load. */
public class SDKInitializer {
	public static void initialize(Context context) {
		// nothing to load: maps and searches of the stand-in are plain Java
	}
}
