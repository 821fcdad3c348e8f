/*
 * Moves from the current activity to the next order screen. Each method is guarded by
 * MyApp.instant.getContextflag(): skipAgreePager does nothing when the flag is 2, and
 * skipCountTime does nothing when it is 1. Both methods are synchronized on the PagerSkip
 * instance, and both cast the context to Activity.
 */
package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.ExistMatchPeopleActivity;
import com.example.pinchuzudesign2.LookingForPeerActivity;
import com.example.pinchuzudesign2.NoMatchOrderActivity;
import com.example.pinchuzudesign2.bean.Order;

public class PagerSkip {
	/**
	 * 跳转到已匹配拼车人的页面
	 * 
	 * @param context
	 */
	public synchronized void skipAgreePager(Context context, Order order) {
		// Puts the order id under "orderid", opens ExistMatchPeopleActivity and finishes the
		// calling activity.
		if (MyApp.instant.getContextflag() != 2) {
			Bundle bundle = new Bundle();
			bundle.putString("orderid", order.getObjid());
			Intent intent = new Intent(context,
					ExistMatchPeopleActivity.class);
			intent.putExtras(bundle);
			((Activity) context).startActivity(intent);
			((Activity) context).finish();
		}
	}

	/**
	 * 判断是否到点，在进行跳转
	 * 
	 * @param context
	 */
	public synchronized void skipCountTime(Context context, Order order) {
		if (MyApp.instant.getContextflag() != 1) {
			long nowTime = order.getNowTime().getTime();
			long gototime = order.getGoTime().getTime();
			Bundle bundle = new Bundle();
			// For go type 0, a go time still ahead of now opens LookingForPeerActivity with flag
			// 1. For example, a go time of 10:30 and a now of 10:00 give a positive difference. A
			// zero or negative difference opens NoMatchOrderActivity with an empty bundle.
			if (order.getGoType() == 0) {
				if (gototime - nowTime > 0) {
					bundle.putInt("flag", 1);
					bundle.putString("orderid", order.getObjid());
					Intent intent = new Intent(context,
							LookingForPeerActivity.class);
					intent.putExtras(bundle);
					((Activity) context).startActivity(intent);
				} else if (gototime - nowTime <= 0) {
					Intent intent = new Intent(context,
							NoMatchOrderActivity.class);
					intent.putExtras(bundle);
					((Activity) context).startActivity(intent);
				}
			} else if (order.getGoType() == 1 || order.getGoType() == 2) {
				if (gototime - nowTime > 0) {
					bundle.putInt("flag", 2);
					bundle.putString("orderid", order.getObjid());
					Intent intent = new Intent(context,
							LookingForPeerActivity.class);
					intent.putExtras(bundle);
					((Activity) context).startActivity(intent);
				} else if (gototime - nowTime < 0) {
					Intent intent = new Intent(context,
							NoMatchOrderActivity.class);
					intent.putExtras(bundle);
					((Activity) context).startActivity(intent);
				}
			}
			// The toast appears whenever the flag check passes, whatever the go type, and this
			// method never finishes the caller.
			Toast.makeText(context, "对方不同意此次拼车", Toast.LENGTH_LONG).show();
		}
	}

}
