/*
 * Holds one account record as plain fields read and written through getters and setters that store
 * and return values with no checks or side effects. Only fields marked @Expose reach JSON when
 * Gson is set to exclude fields without that annotation; the rest stay in the object and in Java
 * serialization. It extends ToGson and is Serializable, so the same object can move through either
 * path.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.jikei.web.dao.ToGson;

public class Taxi extends ToGson implements Serializable {
	
	/**
	 * The String fields set to an empty string start non-null, so callers can call equals on them
	 * until a setter stores null; objid and cph start as null.
	 */
	@Expose
	private String   name = "";        // 姓名
	@Expose
	private String   phone = "";       // 手机号
	@Expose
	private String   objid;
	@Expose
	private Date   cdate;              // 创建时间
	/**
	 * The three cash amounts are unrounded doubles that start at 0.0, and no setter relates
	 * frozenXj or yuFuXj to xianJin or rejects negatives.
	 */
	@Expose
	private double xianJin;            // 现金
	@Expose
	private String yinHangName="";     // 银行卡名称
	@Expose
	private String yinHangKa="";       // 银行卡号
	@Expose
	private String rname="";           // 认证姓名
	@Expose
	private String upw="";             // 提现密码
	@Expose
	private double frozenXj;           // 冻结的现金
	
	private int    sex;                // 性别
	private String cph;                // 车牌号
	private boolean isTaxi;            // 是不是车主

	private String qidian = "";        // 起点名称
	private String zdian = "";         // 终点名称
	private String goTime = "";        // 出发时间
	private String backTime = "";      // 回程时间
	@Expose
	private double yuFuXj;             // 预付现款
	private int ttype;
	private boolean renwu;             // 是否进入已经接送乘客的状态
	public boolean isRenwu() {
		return renwu;
	}

	public void setRenwu(boolean renwu) {
		this.renwu = renwu;
	}

	public int getTtype() {
		return ttype;
	}

	public void setTtype(int ttype) {
		this.ttype = ttype;
	}

	public String getObjid() {
		return objid;
	}

	public void setObjid(String objid) {
		this.objid = objid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	public double getXianJin() {
		return xianJin;
	}

	public void setXianJin(double xianJin) {
		this.xianJin = xianJin;
	}

	public String getYinHangName() {
		return yinHangName;
	}

	public void setYinHangName(String yinHangName) {
		this.yinHangName = yinHangName;
	}

	public String getYinHangKa() {
		return yinHangKa;
	}

	public void setYinHangKa(String yinHangKa) {
		this.yinHangKa = yinHangKa;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getUpw() {
		return upw;
	}

	public void setUpw(String upw) {
		this.upw = upw;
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

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCph() {
		return cph;
	}

	public void setCph(String cph) {
		this.cph = cph;
	}

	/**
	 * The boolean field isTaxi is reached as isTaxi() and setTaxi(), so bean tools see a property
	 * named taxi.
	 */
	public boolean isTaxi() {
		return isTaxi;
	}

	public void setTaxi(boolean isTaxi) {
		this.isTaxi = isTaxi;
	}

	public double getFrozenXj() {
		return frozenXj;
	}

	public void setFrozenXj(double frozenXj) {
		this.frozenXj = frozenXj;
	}

	public double getYuFuXj() {
		return yuFuXj;
	}

	public void setYuFuXj(double yuFuXj) {
		this.yuFuXj = yuFuXj;
	}
	


	/**
	 * Compares a fixed version literal with the same text and prints the result, which is true for
	 * these two literals.
	 */
	public static void main(String[] args) {
		try {
			String version = "1.0.1";
			boolean same = version.equals("1.0.1");
			System.out.println(same);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
