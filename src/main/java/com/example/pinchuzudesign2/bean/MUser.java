/*
 * Carries a passenger's record as Gson @Expose fields: id, name, phone, a sex code, photo, a push
 * client id and the withdrawable balance. Each field has a plain getter and setter.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * A passenger. sex 0 is male; yuEKeTi is the balance that can be withdrawn.
 */
public class MUser extends ToGson implements Serializable {
	@Expose
	private String objid;
	@Expose
	private String name;
	@Expose
	private String phone;
	/**
	 * Per the class doc, 0 means male; no other value is interpreted here.
	 */
	@Expose
	private int sex;
	@Expose
	private String photo;
	@Expose
	private String clientIdA;
	/**
	 * MyAccountFragment shows this with one decimal place, so 12.34 appears as 12.3.
	 */
	@Expose
	private double yuEKeTi;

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getClientIdA() {
		return clientIdA;
	}

	public void setClientIdA(String clientIdA) {
		this.clientIdA = clientIdA;
	}

	public double getYuEKeTi() {
		return yuEKeTi;
	}

	public void setYuEKeTi(double yuEKeTi) {
		this.yuEKeTi = yuEKeTi;
	}
}
