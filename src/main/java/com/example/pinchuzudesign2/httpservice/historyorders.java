/*
 * Loads history orders into an XListView, with a progress dialog spanning onStart to onEnd. A
 * successful, non-blank reply is parsed with the app's shared Gson into a list of Order. That list
 * is stored on the app-wide instance and shown through a new HistoryOrderAdapter. A null reply or
 * a failed request shows a toast.
 */
package com.example.pinchuzudesign2.httpservice;

import android.content.Context;
import android.widget.Toast;

import com.example.pinchuzudesign2.adapter.HistoryOrderAdapter;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jikei.web.dao.ServerSendCommand;

public class historyorders implements HanderAction {
	Context context;
	XListView listView;
	MyProgressDialog dialog = new MyProgressDialog();

	public historyorders(Context context, XListView listview) {
		this.context = context;
		this.listView = listview;
	}

	/**
	 * Holds the last parsed list; the same reference goes to MyApp and to the adapter.
	 */
	List<Order> orders;

	@Override
	public void onStart() {

		if (context != null)
			dialog.show(context, "正在获取历史数据，请稍等...");

	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommand ssc = (ServerSendCommand) message;
		if (ssc == null) {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		} else {

			if (ssc.isIsrequest()) {
				if (!StringUtils.isBlank(ssc.getValue())) {
					Gson gson = MyApp.gsontools.getGson();
					Type type = new TypeToken<List<Order>>() {
					}.getType();
					orders = gson.fromJson(ssc.getValue(), type);
					// An empty JSON array yields an empty list. The toast is shown, but the
					// adapter is still set, so the view is cleared rather than left with old rows.
					if(orders.size()==0){
						Toast.makeText(context, "没有历史订单", Toast.LENGTH_SHORT).show();
					}
					MyApp.instant.setOrders(orders);
					listView.setAdapter(new HistoryOrderAdapter(context, orders));
				}

			} else {
				Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
