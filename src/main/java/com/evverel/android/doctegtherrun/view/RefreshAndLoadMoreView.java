/*
 * A swipe-to-refresh layout that stops intercepting touches while its paired list is loading the
 * next page, so a pull down cannot start a refresh then. With no list paired, it behaves as a
 * plain SwipeRefreshLayout.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新控件，内部放LoadMoreListView；加载更多时不响应下拉
 */
public class RefreshAndLoadMoreView extends SwipeRefreshLayout {
    private LoadMoreListView loadMoreListView;

    public RefreshAndLoadMoreView(Context context) {
        this(context, null);
    }

    public RefreshAndLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xff418aff);
    }

    public void setLoadMoreListView(LoadMoreListView loadMoreListView) {
        this.loadMoreListView = loadMoreListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (loadMoreListView != null && loadMoreListView.isLoading()) {
            // Returning false leaves the whole gesture with the list.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
