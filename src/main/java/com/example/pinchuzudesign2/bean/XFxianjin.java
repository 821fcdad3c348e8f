/*
 * Records one cash entry for a uid, with amount, note, time, a related aobjid, a type code, a fee
 * and a settlement status, as a ToGson, Serializable bean whose instance fields are all marked
 * @Expose.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.jikei.web.dao.ToGson;

public class XFxianjin extends ToGson implements Serializable{
	
	/**
	 * SHOUYI_TYPE is null, so unboxing it to int throws NullPointerException, and only a null type
	 * matches it with ==.
	 */
	public static final Integer SHOUYI_TYPE = null;
	
	@Expose
	private String uid;
	@Expose
	private String objid;
	@Expose
	private double jine;
	@Expose
	private String note;
	@Expose
	private Date time;
	@Expose
	private String aobjid;
	/**
	 * type and shouxufei are boxed and start null, unlike zhuangtai and jine, which start at zero.
	 */
	@Expose
	private Integer type;
	@Expose
	private Float shouxufei;
	@Expose
	private int zhuangtai;// 结算状态
	
	public int getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getAobjid() {
		return aobjid;
	}
	public void setAobjid(String aobjid) {
		this.aobjid = aobjid;
	}
	public double getJine() {
		return jine;
	}
	public void setJine(double jine) {
		this.jine = jine;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public Float getShouxufei() {
		return shouxufei;
	}
	public void setShouxufei(Float shouxufei) {
		this.shouxufei = shouxufei;
	}
	
}
