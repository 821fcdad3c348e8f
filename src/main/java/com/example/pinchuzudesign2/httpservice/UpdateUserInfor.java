/*
 * Handles the reply to a user-info update with no dialog. On success it shows a toast with the
 * server's value appended and finishes the activity it was given. A null reply or a failure flag
 * only shows a toast.
 */
package com.example.pinchuzudesign2.httpservice;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;

import org.jikei.web.dao.ServerSendCommand;

public class UpdateUserInfor implements HanderAction {

	Context context;
	
	
	public UpdateUserInfor(Context context){
		this.context=context;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommand ssc=(ServerSendCommand) obj;
		if(ssc==null){
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		}
		else if(ssc.isIsrequest()){
			// Writes the server's value to standard output.
			System.out.println(ssc.getValue()+"+++++++++++++++++");
			// The context is cast to Activity right after this, so the constructor must be given
			// an Activity.
			Toast.makeText(context, "修改成功"+ssc.getValue(), Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
		else{
			Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(int error) {
		
	}

	@Override
	public void onEnd() {
		
	}

}
