/*
 * A ListView that asks for the next page when scrolling stops at the end. A hidden footer row is
 * shown while loading; the owner loads data in onLoadMore and must call hideFooterView when done,
 * which also says whether more pages remain. Two flags keep loading to one request at a time and
 * stop it once the end is reached.
 */
package com.example.idachuappone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时显示"加载中"并加载更多的列表
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView footer;
	private OnRefreshListener onRefreshListener;
	/**
	 * True from onLoadMore until hideFooterView; blocks a second request.
	 */
	private boolean isLoading;
	/**
	 * Cleared by hideFooterView(false) after the last page.
	 */
	private boolean isLoadMore = true;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText("正在加载更多…");
		footer.setPadding(0, 20, 0, 20);
		footer.setVisibility(View.GONE);
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(footer);
		// The text sits in a box so hiding it collapses the row while the footer stays in the
		// list; the row is not selectable.
		addFooterView(footerBox, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 加载结束时隐藏底部。loadMore 为 false（没有更多数据）时，直到下一页有数据前不再加载更多。
	 */
	public void hideFooterView(boolean loadMore) {
		footer.setVisibility(View.GONE);
		isLoading = false;
		isLoadMore = loadMore;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer counts in getCount, so the last position is the footer row itself.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& !isLoading && isLoadMore && onRefreshListener != null) {
			// Set before the callback so a second idle event cannot start another load.
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			onRefreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
