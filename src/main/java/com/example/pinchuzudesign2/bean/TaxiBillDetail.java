/*
 * Holds the detail of one bill as Gson @Expose fields with plain getters and setters: an order
 * number, a time, the amount and a state code.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * The detail of a withdrawal, top-up or gift bill; state 0 is not finished.
 */
public class TaxiBillDetail extends ToGson implements Serializable {
	@Expose
	private String ordnum;
	/**
	 * The time is stored as text, unlike the Date fields of the other beans, so no date parsing
	 * happens on deserialization.
	 */
	@Expose
	private String time;
	@Expose
	private double money;
	@Expose
	private int state;

	public String getOrdnum() {
		return ordnum;
	}

	public void setOrdnum(String ordnum) {
		this.ordnum = ordnum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
