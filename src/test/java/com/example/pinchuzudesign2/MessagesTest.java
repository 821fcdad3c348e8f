package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.fragment.MessageCenterFragment;
import com.example.pinchuzudesign2.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: the message center's pages of notices (the stand-in has 7, 5 a page, newest first). */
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

	@Test
	public void pagesLoadMoreToTheEndAndPullStartsAgain() throws Exception {
		MainActivity main = Screens.home("13400000101");
		MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getView().findViewById(R.id.messagecenter).performClick();
		Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MessageCenterFragment);
		XListView list = ((MessageCenterFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).listView;

		List<String> page2 = List.of("五一假期出行高峰，请提前发布行程。", "欢迎使用拼车服务，登录即送20元余额。");
		assertTrue(Screens.waitFor(() -> shown(list).size() == 5));
		List<String> page1 = shown(list);
		assertEquals("周末夜间拼车，合乘价再减2元。", page1.get(0));
		loadMore(list);
		assertTrue(Screens.waitFor(() -> page2.equals(shown(list))));

		// past the end: a message, and the rows of page 2 stay
		loadMore(list);
		assertTrue(Screens.waitFor(() -> "没有更多通知了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(page2, shown(list));

		Screens.pull(list);
		assertTrue(Screens.waitFor(() -> page1.equals(shown(list))));
		// the pull reset the page counter: more is page 2 again
		loadMore(list);
		assertTrue(Screens.waitFor(() -> page2.equals(shown(list))));
	}
}
