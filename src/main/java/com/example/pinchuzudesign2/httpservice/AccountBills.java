/*
 * Handles the reply to a bill-history request. A progress dialog shows from onStart to onEnd. In
 * between, onMessage parses the JSON list in the reply's value into TaxiBill objects with the
 * app's shared Gson and binds them to the given ListView through a new AccountBilldapter. A null
 * reply or a failure flag is reported as a toast.
 */
package com.example.pinchuzudesign2.httpservice;

import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.example.pinchuzudesign2.adapter.AccountBilldapter;
import com.example.pinchuzudesign2.bean.TaxiBill;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jikei.web.dao.ServerSendCommand;

public class AccountBills implements HanderAction {

	MyProgressDialog dialog = new MyProgressDialog();
	Context context;
	ListView listView;
	/**
	 * Holds the most recently parsed list; each successful reply with a non-blank value replaces
	 * it.
	 */
	List<TaxiBill> bills;
	
	public AccountBills(Context context, ListView listView){
		this.context=context;
		this.listView=listView;
	}
	
	@Override
	public void onStart() {
		if (context!=null) {
			dialog.show(context, "正在获取历史数据，请稍等...");
		}
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommand ssc=(ServerSendCommand) obj;
		if (ssc==null) {
			Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
		}else {
			if (ssc.isIsrequest()) {
				// A blank value does nothing: the ListView keeps whatever adapter it had and no
				// toast appears.
				if (!StringUtils.isBlank(ssc.getValue())) {
					// The anonymous TypeToken subclass keeps the generic List<TaxiBill> type that
					// Gson needs to build TaxiBill elements.
					Type type = new TypeToken<List<TaxiBill>>() {
					}.getType();
					bills=MyApp.gsontools.getGson().fromJson(ssc.getValue(), type);
					// For an empty list "[]", the toast is shown and the empty adapter is still
					// set, so an earlier list on screen is replaced.
					if(bills.size()==0){
						Toast.makeText(context, "没有账单", Toast.LENGTH_SHORT).show();
					}
					AccountBilldapter adater = new AccountBilldapter(context,
							bills);

					listView.setAdapter(adater);
				}
			}else {
				Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
