/*
 * Request callback that shows a progress dialog from onStart until onEnd. onMessage hands a
 * successful, non-blank reply value to the supplied Handler. A failed request shows a toast, while
 * a null reply or a blank value does nothing.
 */
package com.example.pinchuzudesign2.httpservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

import org.apache.commons.lang3.StringUtils;
import org.jikei.web.dao.ServerSendCommand;

public class getOrderDetail implements HanderAction {
	Context context;
	Handler handler;
	MyProgressDialog dg = new MyProgressDialog();

	public getOrderDetail(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onStart() {
		if (context != null)
			dg.show(context, "正在为您请求数据，请耐心等待...");
	}

	@Override
	public void onMessage(Object message) {
		ServerSendCommand ssc = (ServerSendCommand) message;
		if (ssc != null) {

			if (ssc.isIsrequest()) {
				if (!StringUtils.isBlank(ssc.getValue())) {
					System.out.println(ssc.getValue());
					// The receiver must read the string with getData().getString("value"); what is
					// left at its default of 0, so it cannot tell this message apart from others
					// by code.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("value", ssc.getValue());
					msg.setData(bundle);
					handler.sendMessage(msg);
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
		dg.remove();
	}

}
