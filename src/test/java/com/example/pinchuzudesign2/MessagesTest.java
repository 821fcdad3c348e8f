package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.pinchuzudesign2.bean.Notice;
import com.example.pinchuzudesign2.fragment.MessageCenterFragment;
import com.example.pinchuzudesign2.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The message center's pages of notices (the stand-in has 7, 5 a page, newest first). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/** The notices the list shows. */
	static List<String> shown(XListView list) {
		List<String> contents = new ArrayList<String>();
		if (list.getAdapter() != null) {
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				contents.add(((Map<?, ?>) rows.getItem(i)).get("content").toString());
			}
		}
		return contents;
	}

	static void loadMore(XListView list) {
		list.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Opens the message center from the menu and returns its list. */
	static XListView open(MainActivity main) {
		MenuTest.menu(main).getView().findViewById(R.id.messagecenter).performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessageCenterFragment);
		return ((MessageCenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).listView;
	}

	/** Leaves for the feedback row at once, before an answer on its way is handled. */
	static void leave(MainActivity main) {
		MenuTest.menu(main).getListView().performItemClick(null, 2, 2);
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** Runs the app for 4 s of its clock, time enough for an answer on its way. */
	static void settle() {
		int[] steps = { 0 };
		Screens.waitFor(() -> ++steps[0] > 40);
	}

	@Test
	public void pagesLoadMoreToTheEndAndPullStartsAgain() throws Exception {
		MainActivity main = Screens.home("13400000101");
		XListView list = open(main);

		List<String> page2 = List.of("五一假期出行高峰，请提前发布行程。", "欢迎使用拼车服务，登录即送20元余额。");
		assertTrue(Screens.waitFor(() -> shown(list).size() == 5));
		List<String> page1 = shown(list);
		assertEquals("周末夜间拼车，合乘价再减2元。", page1.get(0));
		List<String> both = new ArrayList<String>(page1);
		both.addAll(page2);
		// more adds page 2 below page 1
		loadMore(list);
		assertTrue(Screens.waitFor(() -> both.equals(shown(list))));

		// past the end: a message, and the rows stay
		loadMore(list);
		assertTrue(Screens.waitFor(() -> "没有更多通知了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(both, shown(list));
		// four older notices make a page 3: the next load-more asks for it, not for page 4
		Backend backend = Screens.backend();
		List<Notice> seed = backend.setNotices(new ArrayList<Notice>());
		List<Notice> more = new ArrayList<Notice>(seed);
		for (int i = 1; i <= 4; i++) {
			Notice old = new Notice();
			old.setContent("旧通知" + i);
			old.setCtime(new Date(i * 1000L));
			more.add(old);
		}
		backend.setNotices(more);
		try {
			loadMore(list);
			assertTrue(Screens.waitFor(() -> shown(list).size() == 8));
		} finally {
			backend.setNotices(seed);
		}

		// scrolled back to the top, a pull starts again from page 1
		list.scrollListBy(-10000);
		assertTrue(Screens.waitFor(() -> list.getFirstVisiblePosition() == 0));
		Screens.pull(list);
		assertTrue(Screens.waitFor(() -> page1.equals(shown(list))));
		// the pull reset the page counter: more is page 2 again
		loadMore(list);
		assertTrue(Screens.waitFor(() -> both.equals(shown(list))));
	}

	@Test
	public void leavingDropsAPendingPullAndALateAnswer() throws Exception {
		MainActivity main = Screens.home("13400000102");
		XListView list = open(main);
		assertTrue(Screens.waitFor(() -> shown(list).size() == 5));
		// pulled, then left within its 2 s: the pull is dropped
		ListAdapter rows = list.getAdapter();
		Screens.pull(list);
		leave(main);
		settle();
		assertSame(rows, list.getAdapter());

		// left right after a load-more past the end sends its request: its answer is dropped
		XListView again = open(main);
		assertTrue(Screens.waitFor(() -> shown(again).size() == 5));
		loadMore(again);
		assertTrue(Screens.waitFor(() -> shown(again).size() == 7));
		loadMore(again);
		new Handler(Looper.getMainLooper()).postDelayed(() -> leave(main), 2000);
		settle();
	}
}
