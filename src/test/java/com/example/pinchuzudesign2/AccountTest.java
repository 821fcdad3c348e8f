/*
 * Robolectric tests of the account screen and its bill list, run against the test backend. The
 * first test drives the withdrawal form on the home screen's first menu row. The second builds a
 * gift, a shared ride and a withdrawal for one user through direct HTTP calls. It then checks each
 * bill row's label, sign and colour, and the detail screen each row opens.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.fragment.MyAccountFragment;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My account and its withdrawal; the bills and their details. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Test
	public void accountShowsBalanceWithdrawsAndOpensTheBills() throws Exception {
		MainActivity main = Screens.home("13300000201");
		assertTrue(MenuTest.row(main, 0) instanceof MyAccountFragment);
		// A fresh phone starts with 20.0, the same amount the gift bill shows later.
		assertEquals("20.0", ((TextView) main.findViewById(R.id.balance)).getText().toString());
		TextView withdrawable = (TextView) main.findViewById(R.id.tixianbalance);
		EditText money = (EditText) main.findViewById(R.id.money);
		View submit = main.findViewById(R.id.rechargebtn);
		submit.performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// 30 exceeds the 20.0 that can be withdrawn, so the reply names that limit; the toast
		// arrives asynchronously, hence waitFor.
		money.setText("30");
		submit.performClick();
		assertTrue(Screens.waitFor(() -> "提现金额不能超过可提现余额20.0元".equals(ShadowToast.getTextOfLatestToast())));
		money.setText("5");
		submit.performClick();
		assertTrue(Screens.waitFor(() -> "提交申请成功".equals(ShadowToast.getTextOfLatestToast())));
		// 20.0 minus 5 leaves 15.0 to withdraw.
		assertEquals("（可提现15.0元）", withdrawable.getText().toString());
		// a second withdrawal counts from what is left
		submit.performClick();
		// The field still holds 5, so 15.0 minus 5 gives 10.0.
		assertTrue(Screens.waitFor(() -> "（可提现10.0元）".equals(withdrawable.getText().toString())));
		main.findViewById(R.id.hander_right01).performClick();
		assertEquals(AccountDetailsActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
	}

	/**
	 * Publishes a trip for phone through the makeOrder2 call and parses the reply's value as an
	 * Order. Place names carry the phone so that two users' trips differ. lat lets callers put two
	 * trips close together, as 25.0501 and 25.0502 do below.
	 */
	static Order order(String phone, double lat) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		p.put("qdianStr", "翠湖" + phone);
		p.put("lat_b", String.valueOf(lat));
		p.put("lng_b", "102.7001");
		p.put("zdianStr", "机场" + phone);
		p.put("lat_e", "25.0700");
		p.put("lng_e", "102.7001");
		p.put("goType", "0");
		p.put("wait", "10");
		return MyApp.gsontools.getGson().fromJson(HttpConnection.invoke(HttpState.makeOrder2, p, 9, 0).getValue(), Order.class);
	}

	/** Taps bill row i, opens the detail screen it starts, and waits until its answer fills a field. */
	static AccountDetailItem tap(ListView list, int i, String billType, int filled) throws Exception {
		list.performItemClick(null, i, i);
		Intent intent = Screens.nextScreen();
		assertEquals(billType, intent.getStringExtra("billType"));
		AccountDetailItem item = Screens.open(intent);
		// Field filled stays empty until the detail screen's answer is shown, so its length marks
		// the load.
		Screens.waitFor(() -> text(item, filled).length() > 0);
		return item;
	}

	static String text(AccountDetailItem item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void billsShowSignAndColourAndEachTypesDetail() throws Exception {
		Backend backend = Screens.backend();
		Screens.login("13300000203");
		// A second user's trip 0.0001 away gives the ride a partner, whose start then appears in
		// the ride's detail.
		order("13300000203", 25.0501);
		MUser me = Screens.login("13300000202");
		Order ride = order("13300000202", 25.0502);
		// State 21 is set before the bills are read, and the list must then hold a row for this
		// ride.
		backend.setOrderState(ride.getObjid(), 21);
		// Withdraws 5 through the HTTP call itself rather than the screen.
		HttpConnection.invoke(HttpState.tixianApply, new HashMap<String, String>(), "5", me.getObjid(), 11);
		AccountDetailsActivity bills = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AccountDetailsActivity.class));
		ListView list = (ListView) bills.findViewById(R.id.accountlist);
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// Expected rows in list order: the withdrawal, the ride, then the sign-up gift, which is
		// the reverse of the order they were made. The ride's amount is not known here, so its
		// second cell is null and only its sign is checked.
		String[][] rows = { { "提现", "-5.0" }, { ride.isPayCash() ? "拼车返还" : "拼车费用", null }, { "新用户赠送", "+20.0" } };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView count = (TextView) row.findViewById(R.id.count);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.accountdetail)).getText().toString());
			boolean income = count.getText().toString().startsWith("+");
			// Amounts starting with + are red, and the others use the green colour resource.
			assertEquals(income ? Color.RED : bills.getResources().getColor(R.color.green), count.getCurrentTextColor());
			// A cash payer's ride shows as a return with +, otherwise as a fee without it.
			assertTrue(rows[i][1] == null ? income == ride.isPayCash() : rows[i][1].equals(count.getText().toString()));
		}
		// Each bill type opens its own layout: the withdrawal is type 4 with layout 2, the ride
		// type 5 with layout 0, and the gift type 7 with layout 1.
		AccountDetailItem withdrawal = tap(list, 0, "4", R.id.txyuE);
		assertEquals(View.VISIBLE, withdrawal.findViewById(R.id.detaillayout2).getVisibility());
		assertEquals(View.GONE, withdrawal.findViewById(R.id.detaillayout0).getVisibility());
		assertEquals("5.0元", text(withdrawal, R.id.txyuE));
		assertEquals("未完成", text(withdrawal, R.id.txorderstate));
		AccountDetailItem shared = tap(list, 1, "5", R.id.orderid);
		assertEquals(View.VISIBLE, shared.findViewById(R.id.detaillayout0).getVisibility());
		assertEquals(ride.getObjid(), text(shared, R.id.orderid));
		// Both starting places, mine first, separated by one space.
		assertEquals("翠湖13300000202 翠湖13300000203", text(shared, R.id.goaddress));
		assertEquals(ride.isPayCash() ? "平台返还：" : "拼车费用：", text(shared, R.id.faretextview));
		AccountDetailItem gift = tap(list, 2, "7", R.id.czje);
		assertEquals(View.VISIBLE, gift.findViewById(R.id.detaillayout1).getVisibility());
		assertEquals("20.0元", text(gift, R.id.czje));
		assertEquals("活动赠送", text(gift, R.id.czway));
		assertEquals("已完成", text(gift, R.id.czorderstate));
	}
}
