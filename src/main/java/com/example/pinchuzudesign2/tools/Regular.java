/*
 * Checks phone text against one precompiled pattern; null returns false instead of throwing.
 */
package com.example.pinchuzudesign2.tools;

import java.util.regex.Pattern;

public class Regular {
	private static final Pattern CELL_PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean checkCellPhone(String phone) {
		return phone != null && CELL_PHONE.matcher(phone).matches();
	}
}
