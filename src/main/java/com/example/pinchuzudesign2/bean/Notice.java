/*
 * Holds one message-center notice as Gson @Expose fields with plain getters and setters: an
 * integer type code, the text, and the creation time as a java.util.Date.
 */
package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

import org.jikei.web.dao.ToGson;

/**
 * A notice of the message center.
 */
public class Notice extends ToGson implements Serializable {
	@Expose
	private int type;
	@Expose
	private String content;
	@Expose
	private Date ctime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}
}
