/*
 * Carries one trip entry, with boarding and alighting lists, distances, income, coupon count and
 * payment mode, as a plain bean whose every field is marked @Expose. The whole object therefore
 * goes into JSON even with a Gson set to require the annotation. It extends ToGson and is
 * Serializable, and its getters and setters only store and return values.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

public class TaxiBillDetail1 extends ToGson implements Serializable{
	@Expose
	private String objid;
	@Expose
	private String title;
	@Expose
	private String time;
	/**
	 * shangChe and xiaChe are passed and returned as the same array objects, so a caller that
	 * changes an element after setShangChe or getXiaChe changes this bean too; both start null.
	 */
	@Expose
	private String[] shangChe;
	@Expose
	private String[] xiaChe;
	/**
	 * The distances and shouru are doubles starting at 0.0 and yhq is an int starting at 0, so an
	 * unset value can't be told from a real zero.
	 */
	@Expose
	private double distance;    // 全程总距离
	@Expose
	private double distanceRao; // 绕路距离
	@Expose
	private double distanceHc;
	@Expose
	private double shouru;      // 做一次任务这一趟的收入
	@Expose
	private String billId;
	@Expose
	private String shouruMs;
	@Expose
	private String orderNum;
	@Expose
	private int yhq;           // 优惠券
	@Expose
	private boolean payCash;   // 是否现金支付
	
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String[] getShangChe() {
		return shangChe;
	}
	public void setShangChe(String[] shangChe) {
		this.shangChe = shangChe;
	}
	public String[] getXiaChe() {
		return xiaChe;
	}
	public void setXiaChe(String[] xiaChe) {
		this.xiaChe = xiaChe;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getShouru() {
		return shouru;
	}
	public void setShouru(double shouru) {
		this.shouru = shouru;
	}
	public String getBillId() {
		return billId;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public double getDistanceHc() {
		return distanceHc;
	}
	public void setDistanceHc(double distanceHc) {
		this.distanceHc = distanceHc;
	}
	public double getDistanceRao() {
		return distanceRao;
	}
	public void setDistanceRao(double distanceRao) {
		this.distanceRao = distanceRao;
	}
	public String getShouruMs() {
		return shouruMs;
	}
	public void setShouruMs(String shouruMs) {
		this.shouruMs = shouruMs;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public int getYhq() {
		return yhq;
	}
	public void setYhq(int yhq) {
		this.yhq = yhq;
	}
	public boolean isPayCash() {
		return payCash;
	}
	public void setPayCash(boolean payCash) {
		this.payCash = payCash;
	}
	
}
