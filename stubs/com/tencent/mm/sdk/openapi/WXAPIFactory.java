package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (not the real SDK): the API talks to a stand-in of an
 * installed, current WeChat app. sendReq accepts a request only after registerApp with the API's
 * app id, with a transaction, a message holding a web page with an address, and a known scene;
 * the last accepted request is kept for getLastReq.
 */
public class WXAPIFactory {
	private static final int SUPPORT_API = 1;
	private static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = appId != null && appId.equals(id);
				return registered;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return getWXAppSupportAPI() >= SUPPORT_API;
			}

			@Override
			public int getWXAppSupportAPI() {
				return SUPPORT_API;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!registered || req == null || req.transaction == null || req.transaction.length() == 0
						|| req.message == null || req.message.mediaObject == null
						|| req.message.mediaObject.webpageUrl == null || req.message.mediaObject.webpageUrl.length() == 0
						|| (req.scene != SendMessageToWX.Req.WXSceneSession && req.scene != SendMessageToWX.Req.WXSceneTimeline)) {
					return false;
				}
				lastReq = req;
				return true;
			}
		};
	}

	/** The last request sendReq accepted, or null. */
	public static SendMessageToWX.Req getLastReq() {
		return lastReq;
	}
}
