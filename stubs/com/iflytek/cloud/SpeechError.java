package com.iflytek.cloud;

/** Stand-in for the iFlytek speech SDK's SpeechError (not the real SDK). */
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode) {
		super(errorCode == ErrorCode.MSP_ERROR_NO_DATA ? "没有听到说话" : "语音服务错误");
		this.errorCode = errorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}
}
