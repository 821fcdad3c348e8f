package com.example.pinchuzudesign2.bean;

import com.google.gson.annotations.Expose;

import org.jikei.web.dao.ServerSendCommand;

/**
 * The server's reply to the order calls: value my order, other the peer's, dis the km between the
 * two starts, meets the group's last positions.
 */
public class ServerSendCommandOrder extends ServerSendCommand {
	@Expose
	private int goType;
	@Expose
	private double dis;
	@Expose
	private String meets;

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public double getDis() {
		return dis;
	}

	public void setDis(double dis) {
		this.dis = dis;
	}

	public String getMeets() {
		return meets;
	}

	public void setMeets(String meets) {
		this.meets = meets;
	}
}
