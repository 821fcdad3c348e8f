package com.example.pinchuzudesign2.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks whether to call a number (title, the number as message); OK opens the dialer with it.
 */
public class connectKF {

	private AlertDialog dialog;

	public connectKF(final Context context, String title, final String phone) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(phone)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).create();
	}

	public AlertDialog getDialog() {
		return dialog;
	}
}
