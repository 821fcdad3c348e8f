package org.jikei.web.dao;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The server's reply: isrequest false means refused, and value then carries the message. value and
 * other carry JSON text.
 */
public class ServerSendCommand extends ToGson implements Serializable {
	@Expose
	private boolean isrequest;
	@Expose
	private String value;
	@Expose
	private int errorCode;
	@Expose
	private String other;

	public boolean isIsrequest() {
		return isrequest;
	}

	public void setIsrequest(boolean isrequest) {
		this.isrequest = isrequest;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
}
