package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map-search SDK's ReverseGeoCodeResult (not the real SDK): the address and
 * city of the place nearest the point; "" and RESULT_NOT_FOUND when none is within 50 km.
 */
public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location, PlaceList.Place near) {
		this.location = location;
		if (near == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			address = "";
			addressDetail.city = "";
		} else {
			address = near.address;
			addressDetail.city = near.city;
		}
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
