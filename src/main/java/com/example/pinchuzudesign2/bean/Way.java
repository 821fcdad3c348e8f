/*
 * Describes one ride request by start and end place, each as a name, a second BD string and a
 * coordinate array, plus creation time, state, qijia and type. Unlike the other beans it does not
 * extend ToGson, only Serializable, and @Expose marks every field for Gson.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class Way implements Serializable {

	@Expose
	private String  qidian = "", qidianBD = "";   // 设置起点位置（名称为百度地图的名称，坐标为百度地图坐标）
	@Expose
	private String zdian = "", zdianBD = "";      // 设置终点位置（名称为百度地图的名称，坐标为百度地图坐标）

	/**
	 * q and z are stored and returned as given with no length check, and their Double elements may
	 * be null. Both arrays start null, while the four place strings start empty.
	 */
	@Expose
	private Double[] q;        // 起点坐标（百度坐标坐标）
	@Expose
	private Double[] z;        // 终点坐标（百度坐标坐标）
	@Expose
	private Date cdate;        // 订单创建时间
	@Expose
	private int state;         // 状态
	@Expose
	private int qijia;         // 期望起价
	@Expose
	private String     objid;
	@Expose
	private int type;          // 类型
	
	
	public String getObjid() {
		return objid;
	}
	public void setObjid(String objid) {
		this.objid = objid;
	}
	public String getQidian() {
		return qidian;
	}
	public void setQidian(String qidian) {
		this.qidian = qidian;
	}
	public String getZdian() {
		return zdian;
	}
	public void setZdian(String zdian) {
		this.zdian = zdian;
	}
	public Double[] getQ() {
		return q;
	}
	public void setQ(Double[] q) {
		this.q = q;
	}
	public Double[] getZ() {
		return z;
	}
	public void setZ(Double[] z) {
		this.z = z;
	}
	public Date getCdate() {
		return cdate;
	}
	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}
	/**
	 * state and type are plain ints with no range check; an unset one reads 0.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getQijia() {
		return qijia;
	}
	public void setQijia(int qijia) {
		this.qijia = qijia;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getQidianBD() {
		return qidianBD;
	}
	public void setQidianBD(String qidianBD) {
		this.qidianBD = qidianBD;
	}
	public String getZdianBD() {
		return zdianBD;
	}
	public void setZdianBD(String zdianBD) {
		this.zdianBD = zdianBD;
	}
	
	
}
