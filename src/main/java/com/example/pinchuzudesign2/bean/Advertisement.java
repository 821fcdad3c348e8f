/*
 * Holds a menu advertisement's title, its picture address and the web address it links to. Each is
 * a Gson @Expose field with a plain getter and setter, and the class is Serializable and extends
 * ToGson.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import org.jikei.web.dao.ToGson;

/**
 * An advertisement of the menu.
 */
public class Advertisement extends ToGson implements Serializable {
	@Expose
	private String title;
	@Expose
	private String picUrl;
	@Expose
	private String webUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
