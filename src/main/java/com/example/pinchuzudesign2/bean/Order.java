/*
 * Carries one passenger trip as Gson @Expose fields with plain getters and setters. It holds the
 * start and end names and their {lng, lat} points, the departure time and the server time, the go
 * type and state codes, a cash flag, contact fields, the match group and two double amounts. The
 * class doc lists what the codes mean; nothing here checks them. The points are Double arrays, so
 * any element may be null.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.jikei.web.dao.ToGson;

/**
 * A passenger's trip. The points are {lng, lat}; goType 0 now, 1 today, 2 tomorrow; stateF 0 waiting,
 * 1/2/3 matched, 20 to verify, 21 passed the gate, 99 no match. nowTime is the server's time.
 */
public class Order extends ToGson implements Serializable {
	@Expose
	private String objid;
	@Expose
	private String qiDianName;
	@Expose
	private String zDianName;
	/**
	 * Index 0 is longitude and index 1 is latitude, per the class doc; the array length is not
	 * checked.
	 */
	@Expose
	private Double[] qiDianXY;
	@Expose
	private Double[] zDianXY;
	@Expose
	private Date goTime;
	/**
	 * This is the server's clock at the time of the reply, not the device's clock.
	 */
	@Expose
	private Date nowTime;
	@Expose
	private int goType;
	/**
	 * Codes 1, 2 and 3 all mean matched. 20 and 21 come after matching, and 99 means no match was
	 * found.
	 */
	@Expose
	private int stateF;
	@Expose
	private boolean payCash;
	@Expose
	private String pcode;
	@Expose
	private String unick;
	@Expose
	private String ckPhone;
	@Expose
	private int pipeidu;
	@Expose
	private String groupNumber;
	@Expose
	private double jiagePin;
	@Expose
	private double jiageTaxi;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getQiDianName() {
		return qiDianName;
	}

	public void setQiDianName(String qiDianName) {
		this.qiDianName = qiDianName;
	}

	/**
	 * The getter and setter use a lowercase z right after get or set, so callers must use
	 * getzDianName and setzDianName.
	 */
	public String getzDianName() {
		return zDianName;
	}

	public void setzDianName(String zDianName) {
		this.zDianName = zDianName;
	}

	public Double[] getQiDianXY() {
		return qiDianXY;
	}

	public void setQiDianXY(Double[] qiDianXY) {
		this.qiDianXY = qiDianXY;
	}

	public Double[] getzDianXY() {
		return zDianXY;
	}

	public void setzDianXY(Double[] zDianXY) {
		this.zDianXY = zDianXY;
	}

	public Date getGoTime() {
		return goTime;
	}

	public void setGoTime(Date goTime) {
		this.goTime = goTime;
	}

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public int getStateF() {
		return stateF;
	}

	public void setStateF(int stateF) {
		this.stateF = stateF;
	}

	public boolean isPayCash() {
		return payCash;
	}

	public void setPayCash(boolean payCash) {
		this.payCash = payCash;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getUnick() {
		return unick;
	}

	public void setUnick(String unick) {
		this.unick = unick;
	}

	public String getCkPhone() {
		return ckPhone;
	}

	public void setCkPhone(String ckPhone) {
		this.ckPhone = ckPhone;
	}

	public int getPipeidu() {
		return pipeidu;
	}

	public void setPipeidu(int pipeidu) {
		this.pipeidu = pipeidu;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	public double getJiagePin() {
		return jiagePin;
	}

	public void setJiagePin(double jiagePin) {
		this.jiagePin = jiagePin;
	}

	public double getJiageTaxi() {
		return jiageTaxi;
	}

	public void setJiageTaxi(double jiageTaxi) {
		this.jiageTaxi = jiageTaxi;
	}
}
