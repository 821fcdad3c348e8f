/*
 * Picks the screen to open for an order from the server's reply, with a progress dialog spanning
 * onStart to onEnd. On success the value is parsed into an Order with the app's shared Gson, and
 * its stateF decides the route. State 0 compares the order's go time with its now time: while time
 * remains it opens the peer-search screen, otherwise the no-match screen. States 1, 2, 3 and 21
 * open the matched-people screen, and 99 opens the no-match screen. Any other state opens nothing,
 * and unlike findfellowfriends no route finishes the current screen.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.pinchuzudesign2.ExistMatchPeopleActivity;
import com.example.pinchuzudesign2.LookingForPeerActivity;
import com.example.pinchuzudesign2.NoMatchOrderActivity;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class getOrderState implements HanderAction {
	Context context;
	MyProgressDialog dialog = new MyProgressDialog();

	public getOrderState(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		if (context != null)
			dialog.show(context, "正在请求数据,请稍等");
	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) message;

		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				Gson gson = MyApp.gsontools.getGson();
				Type type = new TypeToken<Order>() {

				}.getType();
				// Gson returns null for a null or empty value, so the reply must hold an order
				// object before stateF is read.
				Order order = gson.fromJson(ssc.getValue(), type);
				if (order.getStateF() == 0) {
					// Both times come from the order itself, not the device clock. For example, a
					// go time 30 minutes after now gives 1,800,000 ms, which is positive, so the
					// search screen opens.
					long nowTime = order.getNowTime().getTime();
					long gototime = order.getGoTime().getTime();
					Bundle bundle = new Bundle();

					// Go type 0 passes flag 1 and types 1 or 2 pass flag 2 to the search screen;
					// any other go type opens nothing.
					if (order.getGoType() == 0) {
						if (gototime - nowTime > 0) {
							bundle.putInt("flag", 1);
							bundle.putString("orderid", order.getObjid());
							Intent i = new Intent(context, LookingForPeerActivity.class);
							i.putExtras(bundle);
							((Activity) context).startActivity(i);
						} else if (gototime - nowTime <= 0) {
							Intent i = new Intent(context, NoMatchOrderActivity.class);
							i.putExtras(bundle);
							((Activity) context).startActivity(i);
						}

					} else if (order.getGoType() == 1 || order.getGoType() == 2) {
						if (gototime - nowTime > 0) {
							bundle.putInt("flag", 2);
							bundle.putString("orderid", order.getObjid());
							Intent i = new Intent(context, LookingForPeerActivity.class);
							i.putExtras(bundle);
							((Activity) context).startActivity(i);

						} else if (gototime - nowTime < 0) {
							Intent i = new Intent(context, NoMatchOrderActivity.class);
							((Activity) context).startActivity(i);
						}
					}

				} else if (order.getStateF() == 2 || order.getStateF() == 21 || order.getStateF() == 1 || order.getStateF() == 3) {

					Bundle bundle = new Bundle();
					bundle.putString("orderid", order.getObjid());
					Intent i = new Intent(context, ExistMatchPeopleActivity.class);
					i.putExtras(bundle);
					((Activity) context).startActivity(i);
				} else if (order.getStateF() == 99) {
					Intent i = new Intent(context, NoMatchOrderActivity.class);
					((Activity) context).startActivity(i);
				}
			}
		}
	}

	@Override
	public void onError(int code) {

	}

	@Override
	public void onEnd() {
		dialog.remove();

	}

}
