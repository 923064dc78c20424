package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的ListView，与RefreshAndLoadMoreView配合使用
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private TextView footerView;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshAndLoadMoreView refreshAndLoadMoreView;
    private boolean haveMoreData = true;
    private boolean isLoading = false;
    /**
     * Fewest rows the list must hold before loading more; a shorter list is a single page.
     */
    private int line = 0;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setText("正在加载...");
        footerView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, for example 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setTextColor(0xff999999);
        // The list listens to its own scroll. A caller's setOnScrollListener would replace this
        // listener and stop loading.
        setOnScrollListener(this);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setRefreshAndLoadMoreView(RefreshAndLoadMoreView refreshAndLoadMoreView) {
        this.refreshAndLoadMoreView = refreshAndLoadMoreView;
    }

    /**
     * false stops further loading until it is set true again (the callers do so after a full page).
     */
    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 加载完成，隐藏底部的加载提示
     */
    public void onLoadComplete() {
        // Must be called after every load, whether or not it succeeded; while isLoading stays
        // true, no further load starts.
        isLoading = false;
        removeFooterView(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when the user's scroll stops with the last row in sight, and not while a pull
        // refresh is running.
        if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && haveMoreData && !isLoading
                && getAdapter() != null && getCount() > 0 && getCount() >= line
                && getLastVisiblePosition() == getCount() - 1
                && (refreshAndLoadMoreView == null || !refreshAndLoadMoreView.isRefreshing())) {
            // Set before the callback, so scroll events that arrive during the load cannot start a
            // second one.
            isLoading = true;
            addFooterView(footerView, null, false);
            // getCount now includes the footer, so this scrolls the loading hint into view.
            setSelection(getCount() - 1);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
