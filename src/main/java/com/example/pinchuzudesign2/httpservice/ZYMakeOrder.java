/*
 * Handles the reply to an order-creation request, with a progress dialog shown from onStart to
 * onEnd. On success it parses the new Order and clears the "goaddr" and "offaddr" preference files
 * and the stored position. It then opens ExistMatchPeopleActivity with the order id and finishes
 * the current activity. On failure, a null value gives a generic toast, and codes 10, 11, 13 and
 * 14 show the server's message. Code 12 carries an existing order, which is routed by goType and
 * its times to LookingForPeerActivity or NoMatchOrderActivity.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ZYMakeOrder implements HanderAction {
	Context context;
	MyProgressDialog dialog = new MyProgressDialog();

	public ZYMakeOrder(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		if (context != null) {
			dialog.show(context, "正在请求数据,请稍等");
		}
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommandOrder ssc = (ServerSendCommandOrder) obj;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				Type type = new TypeToken<Order>() {
				}.getType();
				Order order = MyApp.gsontools.getGson().fromJson(
						ssc.getValue(), type);

				// Both preference files are emptied with commit, which writes synchronously, so
				// they are already empty when the next activity starts.
				SharedPreferences preferences = context.getSharedPreferences(
						"goaddr", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();

				SharedPreferences preferences2 = context.getSharedPreferences(
						"offaddr", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = preferences2.edit();
				editor2.clear();
				editor2.commit();

				// The stored position is reset to an empty string.
				MyApp.instant.setMyposition("");
				Bundle bundle = new Bundle();
				// The "orderid" extra carries the Order's objid.
				bundle.putString("orderid", order.getObjid());
				Intent intent = new Intent(context,
						ExistMatchPeopleActivity.class);
				intent.putExtras(bundle);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
			} else {
				// 网络异常
				if (ssc.getValue() == null) {
					Toast.makeText(context, "网络异常，请稍后请求数据", Toast.LENGTH_SHORT).show();
				} else {
					int errorCode = ssc.getErrorCode();
					if (errorCode == 10) {
						Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
					} else if (errorCode == 11) {
						Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
					}else if(errorCode==14){
						Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
					}
					else if (errorCode == 12) {
						if (ssc.getValue() != null) {
							Type type = new TypeToken<Order>() {
							}.getType();
							Order order = MyApp.gsontools.getGson().fromJson(
									ssc.getValue(), type);
							// For code 12 the value holds an order already on record; its id is
							// saved app-wide before routing.
							MyApp.instant.setOrderid(order.getObjid());
							MyApp.instant.setMyposition("");

							// goType 0 goes straight to LookingForPeerActivity with flag 1; goType
							// 1 or 2 is decided by time below, and any other goType does nothing
							// beyond the dialog removal in onEnd.
							if (ssc.getGoType() == 0) {
								SharedPreferences preferences = context
										.getSharedPreferences("goaddr",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.clear();
								editor.commit();

								SharedPreferences preferences2 = context
										.getSharedPreferences("offaddr",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = preferences2.edit();
								editor2.clear();
								editor2.commit();

								SimpleDateFormat sDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Bundle bundle = new Bundle();
								bundle.putInt("flag", 1);
								// The order id and flag 1 travel together in the extras.
								bundle.putString("orderid", order.getObjid());

								Intent intent = new Intent(context,
										LookingForPeerActivity.class);
								intent.putExtras(bundle);
								((Activity) context).startActivity(intent);
								((Activity) context).finish();
							} else if (ssc.getGoType() == 1
									|| ssc.getGoType() == 2) {
								SharedPreferences preferences = context
										.getSharedPreferences("goaddr",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								editor.clear();
								editor.commit();

								SharedPreferences preferences2 = context
										.getSharedPreferences("offaddr",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = preferences2.edit();
								editor2.clear();
								editor2.commit();

								SimpleDateFormat sDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// date is formatted from getNowTime and now from getGoTime.
								// Formatting and then parsing back drops any milliseconds, so the
								// difference below is whole seconds.
								String date = sDateFormat.format(order
										.getNowTime());
								String now = sDateFormat.format(order
										.getGoTime());
								try {
									// test is go time minus now time in milliseconds: go 10:00:00
									// with now 10:05:30 gives -330000, so the no-match screen
									// opens. Equal times give 0, which goes on to
									// LookingForPeerActivity.
									long test = sDateFormat.parse(now)
											.getTime()
											- sDateFormat.parse(date).getTime();
									if (test < 0) {
										Intent intent = new Intent(context,
												NoMatchOrderActivity.class);
										((Activity) context)
												.startActivity(intent);
										((Activity) context).finish();
									} else {
										// Flag 2 here, where goType 0 passes flag 1, so the next
										// screen can tell the two routes apart.
										Bundle bundle = new Bundle();
										bundle.putString("orderid",
												order.getObjid());
										bundle.putInt("flag", 2);
										Intent intent = new Intent(context,
												LookingForPeerActivity.class);
										intent.putExtras(bundle);
										((Activity) context)
												.startActivity(intent);
										((Activity) context).finish();
									}

								} catch (ParseException e) {
									// A parse failure is only printed; no screen is opened and the
									// current activity stays.
									e.printStackTrace();
								}
							}
						} else {
							Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}

					} else if (errorCode == 13) {
						Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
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
		// The dialog is removed here on every path, including code 12 replies that open no screen.
		dialog.remove();
	}

}
