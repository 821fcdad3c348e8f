/*
 * Holds one bill row as Gson @Expose fields with plain getters and setters: an id, a type code, a
 * title, the creation time, an amount and a direction flag.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.jikei.web.dao.ToGson;

/**
 * One bill: type 4 withdrawal, 5 shared ride, 6 top-up, 7 gift; zhengfu 0 expense, 1 income.
 */
public class TaxiBill extends ToGson implements Serializable {
	@Expose
	private String objid;
	@Expose
	private int type;
	@Expose
	private String title;
	@Expose
	private Date ctime;
	@Expose
	private double money;
	/**
	 * The direction is kept apart from money, so whether an amount was spent or received is read
	 * from this flag, with 0 for expense and 1 for income.
	 */
	@Expose
	private int zhengfu;

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getZhengfu() {
		return zhengfu;
	}

	public void setZhengfu(int zhengfu) {
		this.zhengfu = zhengfu;
	}
}
