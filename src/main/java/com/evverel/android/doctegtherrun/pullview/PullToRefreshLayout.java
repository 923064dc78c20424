/*
 * A plain RelativeLayout with no pull handling of its own, plus the callback interface for refresh
 * and load-more listeners.
 */
package com.evverel.android.doctegtherrun.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载的布局。只有RefreshMyListener用到它（它的监听接口），没有界面放入这个布局。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Only this XML-inflation constructor exists; new PullToRefreshLayout(context) will not
     * compile.
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

        void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout);
    }
}
