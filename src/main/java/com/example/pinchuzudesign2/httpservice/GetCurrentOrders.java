/*
 * Handles the reply to a current-orders request. A progress dialog shows from onStart to onEnd. On
 * success with a non-blank value, onMessage parses the JSON into a list of Order, stores it
 * app-wide in MyApp.instant and binds it to the given ListView through an OrdersAdapter. A failure
 * flag gives a long toast.
 */
package com.example.pinchuzudesign2.httpservice;

import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.example.pinchuzudesign2.adapter.OrdersAdapter;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jikei.web.dao.ServerSendCommand;

public class GetCurrentOrders implements HanderAction {

	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	ListView ordersShow;
	List<Order> orders;

	public GetCurrentOrders(Context context, ListView ordersShow) {
		this.context = context;
		this.ordersShow = ordersShow;
	}

	@Override
	public void onStart() {
		if (context != null) {
			dialog.show(context, "请稍等，正在为您请求数据...");
		}
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommand ssc = (ServerSendCommand) obj;
		// A null reply is passed over here without a toast; only the dialog is removed later in
		// onEnd.
		if (ssc != null) {
			if (ssc.isIsrequest()) {
				if (!StringUtils.isBlank(ssc.getValue())) {
					// Writes the raw JSON to standard output.
					System.out
							.println(ssc.getValue() + "VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");
					Type type = new TypeToken<List<Order>>() {
					}.getType();
					orders = MyApp.gsontools.getGson().fromJson(ssc.getValue(),
							type);
					// An empty list still gets stored and bound, so the screen is cleared and the
					// app-wide list becomes empty.
					if (orders.size() == 0) {
						Toast.makeText(context, "没有相应的订单", Toast.LENGTH_SHORT).show();
					}
					// The list is kept in MyApp.instant as well as in this handler's field, so it
					// is reachable beyond this ListView.
					MyApp.instant.setOrders(orders);
					OrdersAdapter adapter = new OrdersAdapter(context, orders);
					ordersShow.setAdapter(adapter);
				}
			} else {
				Toast.makeText(context, "网络异常，请求数据失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {
		dialog.remove();
	}

}
