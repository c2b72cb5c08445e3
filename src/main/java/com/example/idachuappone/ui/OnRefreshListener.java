/*
 * Callback that RefreshListView calls when scrolling stops with the footer in view.
 */
package com.example.idachuappone.ui;

public interface OnRefreshListener {

	/** 列表滑到底部，加载下一页 */
	void onLoadMore();
}
