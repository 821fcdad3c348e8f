/*
 * Integer constants offset from BASE_ID: RQF_PAY is 1 and RQF_INSTALL_CHECK is 2.
 */
package com.example.pinchuzudesign2.pay;

public final class AlixId {
	
	public final static int BASE_ID = 0;
	public final static int RQF_PAY = BASE_ID + 1;
	public final static int RQF_INSTALL_CHECK=BASE_ID+2;
	
}
