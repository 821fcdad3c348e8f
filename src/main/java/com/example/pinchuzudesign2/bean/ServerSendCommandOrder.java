package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * The server's reply to the order calls: value my order, other the peer's, dis the km between the
 * two starts, meets the group's last positions.
 */
public class ServerSendCommandOrder extends ToGson implements Serializable {
	@Expose
	private boolean isrequest;
	@Expose
	private String value;
	@Expose
	private int errorCode;
	@Expose
	private int goType;
	@Expose
	private String other;
	@Expose
	private double dis;
	@Expose
	private String meets;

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

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	public String getMeets() {
		return meets;
	}

	public void setMeets(String meets) {
		this.meets = meets;
	}
}
