/*
 * onTouchEvent resizes the header as the finger drags. The refreshing and loading flags keep a
 * refresh and a load from starting together. The caller ends each one with stopRefresh or
 * stopLoadMore, which reset the header or the footer. The header starts at height zero, and the
 * footer content stays hidden until setPullLoadEnable(true).
 */
package com.example.pinchuzudesign2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for more rows.
 * Pulling down at the top grows the header; letting go past the threshold calls onRefresh. A tap
 * on the footer, or an upward drag that ends with the last row shown, calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private View headerContent;
	private TextView headerHint, headerTime;
	private View footerContent, footerProgress;
	private TextView footerHint;
	private int threshold;
	private float lastY = -1, downY;
	private boolean refreshing, loading, pullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 60 dp in pixels, so 180 on a screen of density 3.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// A height of 0 hides the header until the user pulls.
		setHeaderHeight(0);
		// Added as not selectable, so it does not behave as a list item.
		addHeaderView(header, null, false);

		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Turning this off also blocks startLoadMore through pullLoad.
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// A call made when no refresh is running does nothing, so it cannot collapse a pull that
		// is in progress.
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.GONE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, so an upward drag can close the header but never push it
		// below zero.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}

	private void startLoadMore() {
		// Nothing happens while loading is off, while a load is running, or while a refresh is
		// running.
		if (!pullLoad || loading || refreshing) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives with no down first, or after an up reset lastY, starts tracking
			// here.
			if (lastY == -1) {
				lastY = ev.getY();
				downY = lastY;
			}
			// A positive delta means a downward drag.
			float delta = ev.getY() - lastY;
			lastY = ev.getY();
			// This applies only at the top of the list; once the header is open it also follows
			// upward moves, so the user can close it again.
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (delta > 0 || getHeaderHeight() > 0)) {
				// The header follows the finger at half speed.
				setHeaderHeight(getHeaderHeight() + (int) (delta / 2));
				// With a threshold of 180, a 400 px drag makes the header 200 and shows the ready
				// hint.
				headerHint.setText(getHeaderHeight() > threshold
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// -1 marks that no drag is in progress for the next move.
			lastY = -1;
			if (!refreshing && getHeaderHeight() > 0) {
				// A cancel always collapses the header; only a real release past the threshold
				// starts a refresh.
				if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() > threshold) {
					refreshing = true;
					// The header snaps to exactly the threshold height and stays there until
					// stopRefresh.
					setHeaderHeight(threshold);
					headerHint.setText(R.string.xlistview_header_hint_loading);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					&& downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& getLastVisiblePosition() == getCount() - 1) {
				// Reached when the header was closed. An upward drag longer than the touch slop
				// that ends with the last row visible asks for more rows; getCount includes the
				// header and the footer.
				startLoadMore();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}
}
