package com.example.pinchuzudesign2.wheelTimeDemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Dialog that picks one of the server's days, an hour and a minute. OK sends the handler a
 * message whose data holds int "hour", String "minute" (two digits) and String "type" (the
 * chosen day). The caller's handler writes the label; the dialog leaves the TextView alone.
 */
public class ZYChooseTimeDialog {

	private AlertDialog alert;

	public ZYChooseTimeDialog(Context context, TextView textView, final String[] days,
			final Handler handler) {
		final String[] hours = twoDigits(24);
		final String[] minutes = twoDigits(60);
		final NumberPicker dayPicker = picker(context, days);
		final NumberPicker hourPicker = picker(context, hours);
		final NumberPicker minutePicker = picker(context, minutes);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(dayPicker);
		layout.addView(hourPicker);
		layout.addView(minutePicker);
		alert = new AlertDialog.Builder(context).setTitle("选择出发时间").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle data = new Bundle();
						data.putInt("hour", hourPicker.getValue());
						data.putString("minute", minutes[minutePicker.getValue()]);
						data.putString("type", days[dayPicker.getValue()]);
						Message msg = handler.obtainMessage();
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}).setNegativeButton("取消", null).create();
	}

	public AlertDialog getAlert() {
		return alert;
	}

	private static String[] twoDigits(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = String.format("%02d", i);
		}
		return values;
	}

	private static NumberPicker picker(Context context, String[] values) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}
}
