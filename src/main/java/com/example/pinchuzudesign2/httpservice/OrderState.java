/*
 * Reacts to an order-status reply. It parses an Order from the reply's value and, using the flag
 * given at construction and the order's getStateF value, either hands off to PagerSkip, opens
 * NoMatchOrderActivity, or finishes the current activity. No dialog is used, and onStart and onEnd
 * do nothing. The context must be an Activity for the branches that start or finish screens.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.NoMatchOrderActivity;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PagerSkip;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderState implements HanderAction {

	Context context;
	int flag = 0;
	ImageView rideType;
	TextView boardadress;
	TextView offAddress;

	public OrderState(Context context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(Object obj) {
		// Unlike the other handlers here, the reply is cast to ServerSendCommandOrder.
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) obj;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			// A failure flag produces no feedback in this handler, and a flag value other than 1,
			// 2 or 3 leaves every reply without effect.
			if (ssc.isIsrequest()) {
				Type type = new TypeToken<Order>() {
				}.getType();
				Order order = MyApp.gsontools.getGson().fromJson(ssc.getValue(),
						type);
				// flag selects how the order state is handled
				if (flag == 1) {
					// Flag 1: states 1, 2 and 3 go to skipAgreePager, and any other state does
					// nothing.
					if (order.getStateF() == 2 || order.getStateF() == 1 || order.getStateF() == 3) {
						PagerSkip skip = new PagerSkip();
						skip.skipAgreePager(context, order);
					}
				}
				if (flag == 2) {
					// Flag 2: state 0 goes to skipCountTime, and state 99 replaces the current
					// activity with the no-match screen.
					if (order.getStateF() == 0) {
						PagerSkip skip = new PagerSkip();
						skip.skipCountTime(context, order);
					}
					// 无匹配的订单
					if (order.getStateF() == 99) {
						Intent intent = new Intent(context,
								NoMatchOrderActivity.class);
						((Activity) context).startActivity(intent);
						((Activity) context).finish();
					}
				}

				if (flag == 3) {
					// Flag 3: state 21 is saved to MyApp before finishing, states 1 to 3 just
					// finish, and 99 opens the no-match screen; other states leave the activity
					// open.
					if (order.getStateF() == 21) {
						MyApp.instant.setOrderState(order.getStateF());
						((Activity) context).finish();
					}
					else if (order.getStateF() == 2 || order.getStateF() == 1
							|| order.getStateF() == 3) {
						((Activity) context).finish();

					}
					// 无匹配的订单
					else if (order.getStateF() == 99) {
						Intent intent = new Intent(context,
								NoMatchOrderActivity.class);
						((Activity) context).startActivity(intent);
						((Activity) context).finish();
					}
				}
			}
		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {

	}

}
