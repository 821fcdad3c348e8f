/*
 * A withdrawal-request reply handler with no dialog; onStart and onEnd do nothing. On success it
 * subtracts the amount typed in money from the withdrawable balance of the user held in
 * MyApp.instant. It shows the result in tixianBalance as HTML with the figure coloured, then shows
 * a toast. On failure the server's value is shown as the message.
 */
package com.example.pinchuzudesign2.httpservice;

import android.content.Context;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;

import java.text.DecimalFormat;

import org.jikei.web.dao.ServerSendCommand;

/**
 * Handles a withdrawal request and updates the withdrawable label and the stored balance locally
 * instead of reloading the balance.
 */
public class TiXian implements HanderAction {

	Context context;
	MyProgressDialog dialog = new MyProgressDialog();
	TextView tixianBalance;
	TextView balance;
	EditText money;

	public TiXian(Context context, TextView tx, TextView balance,
			EditText money) {
		this.context = context;
		this.tixianBalance = tx;
		this.balance = balance;
		this.money = money;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onMessage(Object obj) {
		ServerSendCommand ssc = (ServerSendCommand) obj;
		if (ssc == null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (ssc.isIsrequest()) {
				// The ".0" pattern keeps one decimal and no forced integer digit: 100.0 minus
				// 30.25 gives 69.75, shown as "69.8" under the default half-even rounding, and 0.5
				// is shown as ".5".
				DecimalFormat df = new DecimalFormat(".0");
				// The amount is parsed from the field's text at reply time, so it must still hold
				// a number then; non-numeric text makes Double.parseDouble throw
				// NumberFormatException.
				tixianBalance.setText(Html
						.fromHtml("（可提现<font color='#c54a00'>"
								+ df.format(MyApp.instant.getUser_2().getYuEKeTi()
										- Double.parseDouble(money.getText()
												.toString())) + "</font>元）"));
				// The stored balance goes down too, so a further withdrawal starts from what is left.
				MyApp.instant.getUser_2().setYuEKeTi(MyApp.instant.getUser_2().getYuEKeTi()
						- Double.parseDouble(money.getText().toString()));
				Toast.makeText(context, "提交申请成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, ssc.getValue(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void onEnd() {

	}

}
