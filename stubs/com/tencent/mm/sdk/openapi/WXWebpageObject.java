package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's WXWebpageObject (not the real SDK). */
public class WXWebpageObject {
	public String webpageUrl;
}
