/*
 * Checks the My Orders screen: the current-orders list, the history list with paging and
 * pull-to-refresh, and leaving right after a pull. orders() creates trips with the same makeOrder2
 * request that a trip submit sends, then sets each trip's state through Backend. myOrders() opens
 * the screen from the menu's myorderbtn, and states() reads the state label that each row view
 * shows. Each test has its own phone number and starting longitude, so orders from different tests
 * do not mix.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pinchuzudesign2.adapter.OrdersAdapter;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.fragment.MyOrdersFragment;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** My orders, current and history, and a tap on a current order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Makes one order per state as PlaceOrderActivity does (now, wait 10), each closed before the
	 * next is made, then gives each its state. Starts at lng, far from other tests' orders.
	 */
	static List<String> orders(String phone, double lng, int... states) throws Exception {
		Backend backend = Screens.backend();
		List<String> ids = new ArrayList<String>();
		// Sends one request per entry in states; with no states it sends nothing and returns an
		// empty list.
		for (int i = 0; i < states.length; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("phone", phone);
			p.put("qdianStr", "红山公园");
			p.put("lat_b", "43.80");
			p.put("lng_b", String.valueOf(lng));
			p.put("zdianStr", "火车南站");
			p.put("lat_e", "43.85");
			// The end point is 0.05 east of the start, so every trip starts at the given
			// longitude.
			p.put("lng_e", String.valueOf(lng + 0.05));
			// Empty hour and minute with goType 0 and wait 10 make an order for now with a
			// ten-minute wait.
			p.put("goHour", "");
			p.put("goMin", "");
			p.put("goType", "0");
			p.put("wait", "10");
			// The reply value is the created order as JSON, which is parsed with the app's Gson to
			// get its objid.
			String value = HttpConnection.invoke(HttpState.makeOrder2, p, 9, 0).getValue();
			ids.add(MyApp.gsontools.getGson().fromJson(value, Order.class).getObjid());
			// Each order is set to state 99 right after it is created, so no two of them are open
			// at the same time.
			backend.setOrderState(ids.get(i), 99);
		}
		// Target states are applied only after all orders exist; an entry of 99 leaves that order
		// at 99.
		for (int i = 0; i < states.length; i++) {
			backend.setOrderState(ids.get(i), states[i]);
		}
		return ids;
	}

	static MyOrdersFragment myOrders(String phone) throws Exception {
		MainActivity main = Screens.home(phone);
		MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// The orders button sits in the menu fragment's view, not in its list.
		menu.getView().findViewById(R.id.myorderbtn).performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyOrdersFragment);
		return (MyOrdersFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The state texts of a list's rows. */
	static List<String> states(ListView list, Adapter rows) {
		// XListView wraps its rows in a HeaderViewListAdapter for header and footer; unwrapping
		// keeps those out of the count. A plain ListView adapter is used as it is.
		if (rows instanceof HeaderViewListAdapter) {
			rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<String>();
		// A null adapter, before the first answer, gives an empty list, so waitFor can poll from
		// the start.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			// Each row view is built fresh with no convert view, so the text comes from the
			// adapter's own binding.
			texts.add(((TextView) rows.getView(i, null, list).findViewById(R.id.state)).getText().toString());
		}
		return texts;
	}

	@Test
	public void currentOrdersShowTheirStatesAndATapOpensTheirScreen() throws Exception {
		Screens.login("13400000201");
		// Seven orders with states 0, 1, 2, 3, 20, 21 and 99. The history test shows that 20 reads
		// 待验证 and 21 reads 已过闸机.
		List<String> ids = orders("13400000201", 87.0, 0, 1, 2, 3, 20, 21, 99);
		MyOrdersFragment page = myOrders("13400000201");
		ListView list = page.getView().findViewById(R.id.listorder);
		assertTrue(Screens.waitFor(() -> states(list, list.getAdapter()).size() == 5));
		// Newest first, the five current rows are the orders in states 20, 3, 2, 1 and 0; the
		// orders in states 21 and 99 are not listed.
		assertEquals(List.of("待验证", "已匹配", "已匹配", "已匹配", "等待匹配"), states(list, list.getAdapter()));

		// Position 4 is the oldest shown, ids.get(0) in state 0, which is still waiting, so it
		// opens LookingForPeerActivity with flag 1.
		list.performItemClick(null, 4, 4);
		Intent next = Screens.nextScreen();
		assertEquals(LookingForPeerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("flag", 0));
		assertEquals(ids.get(0), next.getStringExtra("orderid"));
		// Position 2 is ids.get(2) in state 2, a matched order, so it opens
		// ExistMatchPeopleActivity.
		list.performItemClick(null, 2, 2);
		next = Screens.nextScreen();
		assertEquals(ExistMatchPeopleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ids.get(2), next.getStringExtra("orderid"));
	}

	@Test
	public void historyShowsEveryStateAndPagesToTheEnd() throws Exception {
		Screens.login("13400000202");
		// Eleven orders are created in this order; history lists them newest first, ten to a page.
		orders("13400000202", 89.0, 99, 99, 99, 99, 0, 1, 2, 3, 20, 21, 99);
		MyOrdersFragment page = myOrders("13400000202");
		XListView list = page.getView().findViewById(R.id.xlistview);
		page.getView().findViewById(R.id.radio2).performClick();
		// From the newest, the states are 99, 21, 20, 3, 2, 1, 0, 99, 99, 99; the eleventh and
		// oldest order is left for page 2.
		List<String> page1 = List.of("已失效", "已过闸机", "待验证", "已匹配", "已匹配", "已匹配", "等待匹配", "已失效", "已失效", "已失效");
		assertTrue(Screens.waitFor(() -> page1.equals(states(list, list.getAdapter()))));
		// the current orders' adapter gives the same texts for the same states
		List<Order> shown = new ArrayList<Order>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Header and footer positions hold no Order, so only Order items are collected.
			if (list.getAdapter().getItem(i) instanceof Order) {
				shown.add((Order) list.getAdapter().getItem(i));
			}
		}
		// The same orders are fed to OrdersAdapter, the current list's adapter, to check that it
		// gives the same label for each state.
		assertEquals(page1, states(list, new OrdersAdapter(page.getActivity(), shown)));

		// The footer loads page 2, which replaces the rows with only the oldest order.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> List.of("已失效").equals(states(list, list.getAdapter()))));
		// There is no page 3, so the load ends in the no-history toast.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Screens.waitFor(() -> "没有历史订单".equals(ShadowToast.getTextOfLatestToast())));
		// A pull reloads page 1.
		Screens.pull(list);
		assertTrue(Screens.waitFor(() -> page1.equals(states(list, list.getAdapter()))));
	}

	@Test
	public void leavingRightAfterAPullSendsNothing() throws Exception {
		// This phone has no orders, so the history tab answers with the no-history toast.
		MyOrdersFragment page = myOrders("13400000203");
		page.getView().findViewById(R.id.radio2).performClick();
		assertTrue(Screens.waitFor(() -> "没有历史订单".equals(ShadowToast.getTextOfLatestToast())));
		// The screen is left right after the pull, before anything answers it.
		Screens.pull(page.getView().findViewById(R.id.xlistview));
		MessagesTest.leave((MainActivity) page.getActivity());
		// no request is left to answer a screen that is gone
		MessagesTest.settle();
	}
}
