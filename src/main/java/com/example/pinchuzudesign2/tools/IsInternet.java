/*
 * Checks whether the device has any connected network. When it has none, it shows a dialog
 * offering the system wireless settings. Either button then finishes the activity held in the
 * stored context.
 */
package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

public class IsInternet {
	public Context context;

	/**
	 * The stored context is later cast to Activity by both dialog buttons, so it must be an
	 * Activity.
	 */
	public IsInternet(Context context) {
		this.context = context;
	}

	/**
	 * 判断手机是否连入互联网
	 */
	public static boolean isNetworkAvalible(Context context) {
		// 获得手机所有连接管理对象
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network in the CONNECTED state. A null manager, a null list or
		// an empty list all fall through to false.
		if (connectivity != null) {
			NetworkInfo[] net_info = connectivity.getAllNetworkInfo();
			if (net_info != null) {
				for (int i = 0; i < net_info.length; i++) {
					if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void checkNetwork(final Activity activity) {
		/**
		 * 跳转到系统的网络设置界面
		 */
		boolean flag = isNetworkAvalible(activity);
		// When a network is connected, no dialog is shown.
		if (!flag) {
			TextView msg = new TextView(activity);
			msg.setText("当前网络不可用，是否设置网络！");
			AlertDialog ad = new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_launcher).setTitle("网络状态提示")
					.setView(msg)
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent myIntent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
							// The settings screen is started from the stored context, and that
							// activity is then finished.
							IsInternet.this.context.startActivity(myIntent);
							((Activity) IsInternet.this.context).finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Cancelling also finishes the stored activity, so the screen closes
							// with either choice.
							dialog.dismiss();
							((Activity) IsInternet.this.context).finish();
						}
					}).create();
			ad.show();
		}
	}
}
