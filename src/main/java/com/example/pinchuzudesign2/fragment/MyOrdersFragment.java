/*
 * Shows the user's orders in two tabs: a plain ListView of current orders and a pull-to-refresh
 * XListView of history orders fetched page by page. Each load builds a request map with the user
 * id, plus a goPage number for history. It passes the map to SyncServerSendRecvJson.execute along
 * with a result handler bound to the target list. The count field holds the last history page
 * asked for: a refresh sets it back to 1 and each load-more adds one. Switching the radio group
 * swaps the visible list, slides the half-width cursor under the chosen tab and starts a fresh
 * request for that tab.
 */
package com.example.pinchuzudesign2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.adapter.HistoryOrderAdapter;
import com.example.pinchuzudesign2.httpservice.GetCurrentOrders;
import com.example.pinchuzudesign2.httpservice.getOrderState;
import com.example.pinchuzudesign2.httpservice.historyorders;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.view.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyOrdersFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener {
	RadioGroup ordergroup;
	RadioButton currentorder, historyorder;
	View cursor;
	int screenWidth;
	int offset;
	ListView listView;
	XListView xListView;
	private Handler mHandler;
	private HistoryOrderAdapter adapter;
	Animation animation = null;
	/**
	 * Last history page requested; starts at 1 to match the page-1 fetch made in onCreateView, is
	 * reset by refreshList, raised by getmoreList and reused unchanged when the history tab is
	 * selected.
	 */
	int count = 1;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.myorders, null);
		ordergroup = (RadioGroup) view.findViewById(R.id.group);
		currentorder = (RadioButton) view.findViewById(R.id.radio1);
		historyorder = (RadioButton) view.findViewById(R.id.radio2);
		cursor = view.findViewById(R.id.cursor);
		listView = (ListView) view.findViewById(R.id.listorder);
		xListView = (XListView) view.findViewById(R.id.xlistview);
		currentorder.setText("当前订单");
		historyorder.setText("历史订单");
		xListView.setXListViewListener(xListViewListener);
		xListView.setPullLoadEnable(true);
		// Starts the first history request for page 1 as soon as the view is built, before the
		// history tab is ever shown.
		initListview();
		// Created in onCreateView on the UI thread, so the delayed runnables posted by the pull
		// listener run there and may touch the lists.
		mHandler = new Handler();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Must run after screenWidth is set, or the cursor width becomes 0.
		InitImageView();
		return view;
	}

	private void initListview() {
		getList();
		
	}

	/**
	 * 在adapter没有初始化的时候获取历史订单
	 */
	private void getList() { // 获得数据
		// Always asks for page 1 and leaves count alone, which already starts at 1.
		historyorders history = new historyorders(getActivity(),xListView);
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(
				HttpState.getHistoryOrders, history, 6);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		map.put("goPage", "1");
		json.execute(map);
	}
	private void refreshList() { // 获得数据
		// Resets paging so that the next load-more asks for page 2.
		count = 1;
		historyorders history = new historyorders(getActivity(),xListView);
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(
				HttpState.getHistoryOrders, history, 6);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		map.put("goPage", "1");
		json.execute(map);
	}
	private void getmoreList() { // 获得数据
		// Incremented before the request, so from count 1 the first load-more asks for goPage 2,
		// the next for 3, and so on.
		count++;
		historyorders history = new historyorders(getActivity(),xListView);
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(
				HttpState.getHistoryOrders, history, 6);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		map.put("goPage", String.valueOf(count));
		json.execute(map);
	}
	private void refreshListview() {
		refreshList();
		// Each refresh builds a new adapter over the orders MyApp.instant holds at this moment and
		// replaces any earlier adapter on the XListView.
		adapter = new HistoryOrderAdapter(getActivity(), MyApp.instant
				.getOrders());
		xListView.setAdapter(adapter);
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// The two-second delay keeps the refresh header on screen before the reload runs and
			// onLoad closes it.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListview();
					onLoad();
				}
			}, 2000);
		}

		@Override
		public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getmoreList();
					// adapter is only assigned in refreshListview, so it is null until the first
					// pull-to-refresh. The catch absorbs that case; onLoad still ends the loading.
					try{
						adapter.notifyDataSetChanged();
					}catch (Exception e) {
					}
					onLoad();
				}
			}, 2000);
		}
	};

	/**
	 * Ends both the refresh and the load-more state, whichever one was active, and stamps the
	 * header with the current time in the device locale.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any delayed refresh or load-more runnable still queued, so none of them runs
		// against a destroyed fragment.
		mHandler.removeCallbacksAndMessages(null);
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
		// Attached in onStart, after onCreateView has bound the views; if the current-orders tab
		// is checked, its list is reloaded on every start.
		ordergroup.setOnCheckedChangeListener(this);
		if (currentorder.isChecked()) {
			getCurrentorder();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				getOrderState state = new getOrderState(getActivity());
				SyncServerSendRecvJson json2 = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, state, 10);
				Map<String, String> map2 = new HashMap<String, String>();
				// The tapped position indexes MyApp.instant.getOrders(), and that order's object
				// id is sent as oid.
				map2.put("oid", MyApp.instant.getOrders().get(position)
						.getObjid());
				json2.execute(map2);
			}
		});
	}

	/**
	 * Sends only the user id; the GetCurrentOrders handler is given listView, the current-orders
	 * list, rather than the XListView.
	 */
	public void getCurrentorder() {
		GetCurrentOrders currentOrders = new GetCurrentOrders(getActivity(),
				listView);
		SyncServerSendRecvJson json2 = new SyncServerSendRecvJson(
				HttpState.getOrders, currentOrders, 7);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("userid", MyApp.instant.getMyUserid());
		json2.execute(map2);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio1:
			listView.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			// Slides the cursor from x = screenWidth / 2 back to 0, for example from 540 to 0 on a
			// 1080-pixel screen; fillAfter keeps it there once the 200 ms end.
			animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			getCurrentorder();
			break;
		case R.id.radio2:
			listView.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// Mirror move from 0 to half the width, which puts the cursor under the second tab.
			animation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			historyorders hisorderlis = new historyorders(getActivity(),xListView);
			SyncServerSendRecvJson jsonhis = new SyncServerSendRecvJson(
					HttpState.getHistoryOrders, hisorderlis, 6);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", MyApp.instant.getMyUserid());
			// Requests the page held in count rather than page 1, so after two load-mores the tab
			// switch asks for page 3.
			map.put("goPage", String.valueOf(count));
			jsonhis.execute(map);
			break;
		default:
			break;
		}
	}

	private void InitImageView() {
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		// Half the screen width, so the cursor spans one of the two tabs; for example 540 on a
		// 1080-pixel display.
		para.width = screenWidth / 2;
		cursor.setLayoutParams(para);
	}

}
