/*
 * Implements PullToRefreshLayout.OnRefreshListener with empty bodies, so refresh, load-more and
 * layout attachment callbacks cause no action.
 */
package com.evverel.android.doctegtherrun.pullview;

public class RefreshMyListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {

    }
}
