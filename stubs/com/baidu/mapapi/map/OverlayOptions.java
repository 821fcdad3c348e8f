package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions (not the real SDK): what BaiduMap.addOverlay builds from. */
public abstract class OverlayOptions {
	abstract Marker build(BaiduMap map);
}
