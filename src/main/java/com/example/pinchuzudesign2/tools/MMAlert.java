package com.example.pinchuzudesign2.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list dialog: tapping an item reports its index and closes the dialog; the cancel button
 * (text exit, or "取消" when exit is null) only closes it.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static void showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(which);
			}
		});
		builder.setNegativeButton(exit == null ? "取消" : exit, null);
		builder.create().show();
	}
}
