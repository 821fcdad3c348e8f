package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * The last position {lng, lat} a member of a ride group reported.
 */
public class Meet extends ToGson implements Serializable {
	@Expose
	private String myPhone;
	@Expose
	private Double[] qdPoint;

	public String getMyPhone() {
		return myPhone;
	}

	public void setMyPhone(String myPhone) {
		this.myPhone = myPhone;
	}

	public Double[] getQdPoint() {
		return qdPoint;
	}

	public void setQdPoint(Double[] qdPoint) {
		this.qdPoint = qdPoint;
	}
}
