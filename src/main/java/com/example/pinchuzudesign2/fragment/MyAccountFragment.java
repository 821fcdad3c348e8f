/*
 * Inflates the myaccount layout and shows the logged-in user's withdrawable balance, to one
 * decimal place, in two views. The recharge button sends the trimmed amount text as a tixianApply
 * call through SyncServerSendRecvJson. A TiXian built on the same three views is passed along to
 * show the result.
 */
package com.example.pinchuzudesign2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.httpservice.TiXian;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Menu row 0: shows the user's balance and sends a withdrawal of the typed amount; TiXian shows
 * the result.
 */
public class MyAccountFragment extends Fragment implements View.OnClickListener {

	TextView balance, tixianBalance;
	EditText money;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.myaccount, null);
		balance = (TextView) view.findViewById(R.id.balance);
		tixianBalance = (TextView) view.findViewById(R.id.tixianbalance);
		money = (EditText) view.findViewById(R.id.money);
		view.findViewById(R.id.rechargebtn).setOnClickListener(this);
		MUser user = MyApp.instant.getUser_2();
		// With no user in MyApp, both texts keep the values set in the layout.
		if (user != null) {
			// DecimalFormat rounds half-even to one place, so 12.25 shows as 12.2 and 3 shows as
			// 3.0.
			String yuE = new DecimalFormat("0.0").format(user.getYuEKeTi());
			balance.setText(yuE);
			tixianBalance.setText(Html.fromHtml("（可提现<font color='#c54a00'>" + yuE
					+ "</font>元）"));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		String jine = money.getText().toString().trim();
		// Only emptiness is checked here, so text that is not a number is still sent as it is.
		if (jine.equals("")) {
			Toast.makeText(getActivity(), "请输入提现金额", Toast.LENGTH_SHORT).show();
			return;
		}
		TiXian tixian = new TiXian(getActivity(), tixianBalance, balance, money);
		// The amount and the user id from MyApp's login preferences go as extra arguments
		// alongside an empty map. An empty id means nobody is logged in.
		new SyncServerSendRecvJson(HttpState.tixianApply, tixian, jine,
				MyApp.instant.getMyUserid(), 11).execute(new HashMap<String, String>());
	}
}
