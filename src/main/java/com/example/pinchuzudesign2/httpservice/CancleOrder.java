/*
 * Handles the reply to a cancel-order request, with a progress dialog shown from onStart to onEnd.
 * On success it shows a toast and finishes the activity it was given. On failure it shows the
 * server's message, but only for error codes 100 and 101.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

import org.jikei.web.dao.ServerSendCommand;

public class CancleOrder implements HanderAction{

	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	
	public CancleOrder(Context context){
		this.context=context;
	}
	@Override
	public void onStart() {
		if(context!=null){
			dialog.show(context, "正在取消订单...");
		}
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommand ssc=(ServerSendCommand) obj;
		if(ssc==null){
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		}else{
			// The success path casts the context to Activity to finish it, so the constructor must
			// be given an Activity.
			if(ssc.isIsrequest()){
				Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
				((Activity)context).finish();
			}else{
				// Any failure code other than 100 or 101 produces no toast.
				if(ssc.getErrorCode()==100){
					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				}else if(ssc.getErrorCode()==101){
					Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
				}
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
