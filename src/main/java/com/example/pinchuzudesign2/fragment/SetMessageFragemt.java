/*
 * Settings screen with an about link, a logout button and two check boxes, one for voice
 * announcements and one for system notifications. The voice box is written to the voicestate
 * preferences under flag as soon as it changes. The notification box goes through the server: each
 * real change sends an openOrCloseNotice request. Its getMessageState handler writes
 * pushmessagestate only on success and resets the box otherwise. The pushMessState field mirrors
 * the stored value so the listener and the handler compare against the same state. Logout asks for
 * confirmation, sends a quit request, and on success the outlogout handler clears the stored login
 * and moves to the phone login screen.
 */
package com.example.pinchuzudesign2.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.pinchuzudesign2.AboutUsActivity;
import com.example.pinchuzudesign2.PhoneLoginActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.util.HashMap;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

public class SetMessageFragemt extends Fragment implements View.OnClickListener {
	RelativeLayout aboutUs;
	Button logout ;
	CheckBox judgeBox,pushMessageState;
	/**
	 * Voice flag read from voicestate in onStart: 0 when never set, 1 when announcements are off,
	 * 2 when they are on.
	 */
	int state = 0 ;
	/**
	 * Last confirmed notification state: "1" closed, "2" open, empty when never stored;
	 * getMessageState keeps it in step with the preference.
	 */
	String pushMessState = "";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.setmessage, null);
		aboutUs = (RelativeLayout) view.findViewById(R.id.guanyuus);
		logout = (Button) view.findViewById(R.id.logout);
		judgeBox = (CheckBox) view.findViewById(R.id.judge);
		pushMessageState = (CheckBox) view.findViewById(R.id.pushMessageState);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Listeners and stored states are applied in onStart, after onCreateView has bound the
		// views.
		aboutUs.setOnClickListener(this);
		logout.setOnClickListener(this);
		SharedPreferences preferences = getActivity().getSharedPreferences("voicestate",Context.MODE_PRIVATE);
		 state = preferences.getInt("flag", 0);
		
		preferences = getActivity().getSharedPreferences("pushmessagestate",Context.MODE_PRIVATE);
		 pushMessState = preferences.getString("messageState", "");
		 // Only "1" checks the box; an empty or "2" value leaves the box as the layout sets it.
		 if(pushMessState.equals("1")){
			 pushMessageState.setChecked(true);
		 }
		 
		 
		// On the first start the boxes are restored before any listener is attached, so restoring
		// them causes no write and no request.
		if(state==1){
			judgeBox.setChecked(true);
		}
		judgeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means announcements are off and is stored as flag 1; unchecked stores 2,
				// so 0 only ever means never set.
				if (judgeBox.isChecked()) {
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("voicestate",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("flag", 1);
					editor.commit();
					Toast.makeText(getActivity(), "关闭语音播报", Toast.LENGTH_SHORT)
							.show();
				} else {
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("voicestate",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt("flag", 2);
					editor.commit();
					Toast.makeText(getActivity(), "开启语音播报", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		pushMessageState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked asks the server to close notifications (open=false, flag 0). The
				// preference is written only once the server confirms, in getMessageState. A box
				// put back after a failed request matches the stored state and sends nothing.
				if(pushMessageState.isChecked()==pushMessState.equals("1")){
					return;
				}
				// The two branches differ only in the open value and in the flag passed to
				// getMessageState, which decides what is stored on success.
				if(pushMessageState.isChecked()){
					getMessageState messageState = new getMessageState(0);
					SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.openOrCloseNotice, messageState, 3);
					Map<String , String> map = new HashMap<String , String>();
					map.put("uid", MyApp.instant.getMyUserid());
					map.put("open", "false");
					json.execute(map);
				}else{
					getMessageState messageState = new getMessageState(1);
					SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.openOrCloseNotice, messageState, 3);
					Map<String , String> map = new HashMap<String , String>();
					map.put("uid", MyApp.instant.getMyUserid());
					map.put("open", "true");
					json.execute(map);
				}
				
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guanyuus:
			Intent intent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.logout :
			 // The quit request is sent only from the positive button; cancelling just closes the
			 // dialog.
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("你确定注销登陆吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					outlogout logout = new outlogout();
					SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.quit, logout, 3);
					Map<String, String> map = new HashMap<String, String>();
					map.put("uid", MyApp.instant.getMyUserid());
					json.execute(map);
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			 builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Result handler for the quit request: shows a progress dialog while it runs and, when the
	 * server reports success, wipes the login preferences, opens the phone login screen and exits
	 * the app.
	 */
	class outlogout implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {
			// Skipped when the fragment is no longer attached, since the dialog needs an activity.
			if (getActivity() != null)
				dialog.show(getActivity(), "正在退出登录，请稍等...");
		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommand ssc = (ServerSendCommand) message;
			// A null result is treated as a network failure, and nothing is cleared.
			if (ssc == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (ssc.isIsrequest()) {
				try {
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("login",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// clear removes every key in the login preferences file.
					editor.clear();
					editor.commit();
					Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
					startActivity(intent);
					// The location client is stopped only if it exists and is running, and any
					// exception from stop is ignored so logout carries on.
					if (MyApp.instant.getlocClient() != null && MyApp.instant.getlocClient().isStarted()) {
						try {
							MyApp.instant.getlocClient().stop();
						} catch (Exception e) {
						}
					}
					// Any exception from the clear up to the toast is caught and printed, so a
					// failure after the login was cleared shows only in the log.
					MyApp.instant.exit();
					getActivity().finish();
					Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "注销失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

		@Override
		public void onError(int errorCode) {

		}

	}
	/**
	 * flag 0 is a close request and stores "1"; any other flag is an open request and stores "2".
	 * Nothing is stored on failure, and the box is put back. The application context is used, so
	 * an answer that comes after the fragment has left its activity is still stored.
	 */
	class getMessageState implements HanderAction{
		int flag = 0;
		 MyProgressDialog dialog = new MyProgressDialog();
		 
		public getMessageState(int flag) {
			this.flag = flag;
		}

		@Override
		public void onStart() {
			if(getActivity()!=null){
				dialog.show(getActivity(), "正在请求，请稍等");
			}
		}

		@Override
		public void onMessage(Object message) {
			ServerSendCommand ssc = (ServerSendCommand) message;
			if(ssc==null){
				// Toasts use the application context, so they still show after the fragment has
				// left its activity.
				Toast.makeText(MyApp.instant, "网络异常", Toast.LENGTH_SHORT).show();
				// Undoes the tap: flag 0 came from checking the box, so setChecked(false); any
				// other flag came from unchecking it, so setChecked(true).
				pushMessageState.setChecked(flag!=0);
				return ;
			}
			if(ssc.isIsrequest()){
				if(flag==0){
					Toast.makeText(MyApp.instant, "关闭系统通知", Toast.LENGTH_SHORT).show();
					SharedPreferences preferences = MyApp.instant.getSharedPreferences(
							"pushmessagestate", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("messageState", "1");
					editor.commit();
					// The field is updated together with the preference so the listener's guard
					// compares against the new state.
					pushMessState = "1";
				}else{
					Toast.makeText(MyApp.instant, "开启系统通知", Toast.LENGTH_SHORT).show();
					SharedPreferences preferences = MyApp.instant.getSharedPreferences(
							"pushmessagestate", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("messageState", "2");
					editor.commit();
					pushMessState = "2";
				}
			}else{
				Toast.makeText(MyApp.instant, "设置系统通知状态失败", Toast.LENGTH_SHORT).show();
				// Same rollback as for a null result when the server refuses the change.
				pushMessageState.setChecked(flag!=0);
			}
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

		@Override
		public void onError(int errorCode) {
			
		}
		
	}

}
