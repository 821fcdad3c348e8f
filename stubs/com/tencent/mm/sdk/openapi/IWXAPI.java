package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's IWXAPI (not the real SDK): the calls the app makes to WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
