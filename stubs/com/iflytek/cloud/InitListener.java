package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's InitListener (not the real SDK). */
public interface InitListener {
	void onInit(int code);
}
