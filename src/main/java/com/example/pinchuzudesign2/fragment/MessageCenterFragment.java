/*
 * Shows the current user's notices in a pull-to-refresh list, fetched from the server one page at
 * a time. Creating the view asks for page 1. Pulling down asks for page 1 again, and pulling up
 * asks for the next page, each after a 2-second delay on the fragment's Handler. Every request
 * gets its own UserNotify callback, which turns the returned JSON into row maps and puts a new
 * adapter on the list. The page counter and the row list are shared between the request methods
 * and that callback.
 */
package com.example.pinchuzudesign2.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.adapter.MyBaseAdapter;
import com.example.pinchuzudesign2.bean.Notice;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.view.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

public class MessageCenterFragment extends Fragment {

	public XListView listView;
	private MyBaseAdapter adapter;
	private Handler mHandler;

	/**
	 * Rows bound to the list, each a map with keys "type", "content" and "date"; page 1 replaces
	 * them and later pages are appended.
	 */
	private List<Map<String, String>> list;
	/**
	 * Notices parsed from the most recent answer.
	 */
	List<Notice> notices;

	/**
	 * Last page shown. getList and refreshList ask for page 1 and getmoreList raises this first,
	 * so two load-mores after a refresh request page "3". A page that fails or comes back empty
	 * is taken back, so the next load-more asks for it again.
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
				R.layout.messagecenterlist, null);

		listView = (XListView) view.findViewById(R.id.messageslist);
		listView.setXListViewListener(xListViewListener);
		// Turns on the pull-up footer that fires onLoadMore.
		listView.setPullLoadEnable(true);

		initListview();
		// Only the pull listeners post to this handler, so creating it after the first request is
		// enough.
		mHandler = new Handler();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any delayed refresh or load-more still waiting, so none runs after the fragment is
		// destroyed.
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
	}

	public XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListview();
					// Stops the indicators as soon as the request has been started, not when its
					// answer comes.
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
					// The adapter stays null until a first page has been shown; the rows of the
					// new page are bound later by UserNotify with a fresh adapter.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					onLoad();
				}
			}, 2000);
		}
	};

	private void initListview() {
		getList();
	}

	private void refreshListview() {
		refreshList();
		// Binds a new adapter over the rows as they stand now; UserNotify binds another one once
		// page 1 has been handled.
		adapter = new MyBaseAdapter(getActivity(), list);
		listView.setAdapter(adapter);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class UserNotify implements HanderAction {

		/**
		 * Each request has its own dialog, shown in onStart and removed in onEnd.
		 */
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onMessage(Object message) {
			ServerSendCommand command = (ServerSendCommand) message;
			// An answer that comes after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			if (command == null) {
				count--;
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				if (command.isIsrequest()) {
					// 接下来判断是否有更多通知，json解析成java集合
					Type type = new TypeToken<List<Notice>>() {
					}.getType();
					notices = MyApp.gsontools.getGson().fromJson(command.getValue(), type);
					// 转换时间类型
					// Page 1 starts the list again; a later page is added to the rows shown.
					if (count == 1 || list == null) {
						list = new ArrayList<Map<String, String>>();
					}
					// An empty page means there is nothing more to show, so the rows already
					// listed are kept.
					if (notices.size() > 0) {
						int i;
						for (i = 0; i < notices.size(); i++) {
							// Formats ctime as, for example, a 19-character "yyyy-MM-dd HH:mm:ss"
							// string.
							SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String dateString = sf.format(notices.get(i).getCtime());
							Map<String, String> map = new HashMap<String, String>();
							// The type is turned into text by appending "", so a type of 2 is
							// stored as "2".
							map.put("type", notices.get(i).getType() + "");
							map.put("content", notices.get(i).getContent());
							map.put("date", dateString);
							list.add(map);
						}

						// A new adapter over the whole row list, rather than a notify on the old
						// one.
						adapter = new MyBaseAdapter(getActivity(), list);
						listView.setAdapter(adapter);
					} else {

						count--;
						Toast.makeText(getActivity(), "没有更多通知了", Toast.LENGTH_SHORT).show();
					}

				} else {

					count--;
					Toast.makeText(getActivity(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(int errorCode) {

		}

		@Override
		public void onStart() {
			if (getActivity() != null) {
				dialog.show(getActivity(), "正在请求数据，请稍等...");
			}
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

	}
	
	
//	得到第一个通知列表
	private void getList() {
		UserNotify handler = new UserNotify();
		// Each request posts the user id and page number to HttpState.getUserNotice.
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.getUserNotice, handler, 3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		map.put("page", "1");
		json.execute(map);
	}
	
//	下拉刷新后，重置计数器，重新请求第一页
	private void refreshList() {
		// With count at 1, UserNotify treats the answer as page 1 and replaces the old rows
		// instead of appending to them.
		count = 1;
		UserNotify handler = new UserNotify();
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.getUserNotice, handler, 3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		map.put("page", "1");
		json.execute(map);
	}
	
//	 上拉更多，加载更多
	private void getmoreList() {
		count = count + 1;
		UserNotify handler = new UserNotify();
		SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.getUserNotice, handler, 3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", MyApp.instant.getMyUserid());
		// After a refresh, the first load-more sends "2".
		map.put("page", count+"");
		json.execute(map);
	}
	
}
