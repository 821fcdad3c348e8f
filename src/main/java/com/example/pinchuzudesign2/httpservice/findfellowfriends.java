/*
 * Request callback that shows a progress dialog in onStart, removes it in onEnd, and routes the
 * user by the server's reply in onMessage. A successful ServerSendCommandOrder opens the
 * matched-people screen with the constructor's order id; any other non-null reply opens the
 * no-match screen. Both routes finish the current screen, so the context must be an Activity.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.pinchuzudesign2.ExistMatchPeopleActivity;
import com.example.pinchuzudesign2.NoMatchOrderActivity;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

public class findfellowfriends implements HanderAction {
	int isjc = 0;
	Context context;
	Order order;
	String orderid;
	boolean paycash;
	int goType;
	MyProgressDialog dialog = new MyProgressDialog();

	public findfellowfriends(Context context, Order order) {
		this.context = context;
		this.order = order;
	}

	@Override
	public void onStart() {
		if (context != null)
			dialog.show(context, "正在请求数据，请稍等...");
	}

	@Override
	public void onMessage(Object message) {
		// A message of any other type throws ClassCastException here; null passes the cast and
		// reaches the toast branch.
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) message;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			System.out.println(ssc.getValue() + "{{{{{{{{{{{{{{{{{{");
			if (ssc.isIsrequest()) {
				Intent i = new Intent(context, ExistMatchPeopleActivity.class);
				// The id comes from the order given to the constructor, not from the reply, so
				// that order must be non-null when a successful reply arrives.
				i.putExtra("orderid", order.getObjid());
				context.startActivity(i);
				((Activity) context).finish();

			} else {
				Intent i = new Intent(context, NoMatchOrderActivity.class);
				context.startActivity(i);
				((Activity) context).finish();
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
