/*
 * Shows a spinner progress dialog that cannot be cancelled, with the given message; it stays up
 * until remove is called.
 */
package com.example.pinchuzudesign2.tools;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
	private ProgressDialog progDialog = null;

	/** 显示Dialog */
	public void show(Context ctx, String text) {
		progDialog = new ProgressDialog(ctx);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage(text);
		progDialog.show();
	}

	/** 关闭Dialog */
	public void remove() {
		// Any exception is swallowed, including the null reference when remove is called before
		// show, so such a call does nothing.
		try {
			progDialog.cancel();
			progDialog.dismiss();//关闭窗体
		} catch (Exception ex) {
		}
	}
}
