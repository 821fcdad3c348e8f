/*
 * Holds one named common departure point as Gson @Expose fields with plain getters and setters.
 * The coordinates are a Double array with longitude first and latitude second.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * A common departure point {lng, lat}.
 */
public class Originaddr extends ToGson implements Serializable {
	@Expose
	private String originName;
	@Expose
	private Double[] originPoint;

	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public Double[] getOriginPoint() {
		return originPoint;
	}

	public void setOriginPoint(Double[] originPoint) {
		this.originPoint = originPoint;
	}
}
