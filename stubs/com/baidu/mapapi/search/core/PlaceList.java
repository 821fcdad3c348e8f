package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map-search service's data (not the real SDK): the small place list that
 * location, geocode, POI, suggestion and route answers are computed from.
 */
public final class PlaceList {
	/** Farther than this from every place, a point has no known address. */
	static final double NEAR_METERS = 50000;

	public static final class Place {
		public final String name;
		public final String address;
		public final String city;
		public final LatLng point;

		Place(String name, String address, String city, double lat, double lng) {
			this.name = name;
			this.address = address;
			this.city = city;
			this.point = new LatLng(lat, lng);
		}
	}

	public static final List<Place> PLACES = Arrays.asList(
			new Place("天安门广场", "北京市东城区东长安街", "北京市", 39.9087, 116.3975),
			new Place("北京站", "北京市东城区毛家湾胡同甲13号", "北京市", 39.9029, 116.4270),
			new Place("北京西站", "北京市丰台区莲花池东路118号", "北京市", 39.8949, 116.3220),
			new Place("北京南站", "北京市丰台区永外大街车站路12号", "北京市", 39.8652, 116.3786),
			new Place("首都国际机场T3航站楼", "北京市顺义区首都机场路", "北京市", 40.0525, 116.6106),
			new Place("王府井步行街", "北京市东城区王府井大街", "北京市", 39.9149, 116.4108),
			new Place("国贸商城", "北京市朝阳区建国门外大街1号", "北京市", 39.9087, 116.4598),
			new Place("中关村", "北京市海淀区中关村大街", "北京市", 39.9835, 116.3164),
			new Place("北京大学", "北京市海淀区颐和园路5号", "北京市", 39.9929, 116.3059),
			new Place("三里屯太古里", "北京市朝阳区三里屯路19号", "北京市", 39.9340, 116.4540),
			new Place("国家体育场", "北京市朝阳区国家体育场南路1号", "北京市", 39.9930, 116.3965),
			new Place("上海虹桥站", "上海市闵行区申贵路1500号", "上海市", 31.1942, 121.3207),
			new Place("上海站", "上海市静安区秣陵路303号", "上海市", 31.2500, 121.4558),
			new Place("浦东国际机场", "上海市浦东新区启航路900号", "上海市", 31.1443, 121.8083),
			new Place("外滩", "上海市黄浦区中山东一路", "上海市", 31.2400, 121.4900),
			new Place("人民广场", "上海市黄浦区人民大道", "上海市", 31.2317, 121.4751),
			new Place("陆家嘴", "上海市浦东新区陆家嘴环路", "上海市", 31.2397, 121.4998));

	/** The place nearest to the point, or null when none is within 50 km. */
	public static Place nearest(LatLng point) {
		Place best = null;
		for (Place p : PLACES) {
			if (best == null || distance(point, p.point) < distance(point, best.point)) {
				best = p;
			}
		}
		return distance(point, best.point) <= NEAR_METERS ? best : null;
	}

	/** Places whose name contains the keyword, in the city when one is given ("北京" matches "北京市"). */
	public static List<Place> find(String keyword, String city) {
		List<Place> found = new ArrayList<Place>();
		if (keyword == null || keyword.trim().length() == 0) {
			return found;
		}
		for (Place p : PLACES) {
			if (p.name.contains(keyword.trim()) && (city == null || p.city.startsWith(city))) {
				found.add(p);
			}
		}
		return found;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
