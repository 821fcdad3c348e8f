package com.example.pinchuzudesign2.tools;

/**
 * What a screen does with one server call run by SyncServerSendRecvJson: onStart first, then
 * onMessage with the reply (null when the call failed) or onError, then onEnd.
 */
public interface HanderAction {
	void onStart();

	void onMessage(Object obj);

	void onError(int errorCode);

	void onEnd();
}
