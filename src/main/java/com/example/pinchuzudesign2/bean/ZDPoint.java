/*
 * Wraps a single Double coordinate array z for Java serialization and Gson; z starts null.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ZDPoint implements Serializable{
	@Expose
	private Double[] z;

	public Double[] getZ() {
		return z;
	}

	public void setZ(Double[] z) {
		this.z = z;
	}
}
