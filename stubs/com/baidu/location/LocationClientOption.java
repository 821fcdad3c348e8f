package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not the real SDK). GPS on gives a
 * 10 m radius (40 m without); city and address come only when asked for. The stand-in does not
 * convert coordinates, so the type is only kept; LocationClient repeats fixes every scan span.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
