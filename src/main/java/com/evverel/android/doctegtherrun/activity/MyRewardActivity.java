/*
 * Shows the logged-in user's prizes in a paged list with pull-to-refresh and load-more. Page 1 is
 * requested by loadData with message code 1002, and later pages by loadMoreData with code 1051.
 * Both replies arrive at the one Handler, which appends each parsed page to allMyList, the list
 * the adapter displays. pageIndex holds the next page for load-more and goes back to 2 on every
 * refresh. Pages hold 10 items, and a reply with fewer than 10 turns load-more off.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.RewardAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Medal;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我的奖品
 */
public class MyRewardActivity extends BaseActivity{
    private TextView tv_title_common;
    private LoadMoreListView mLoadMoreListView;
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private ImageView btn_back_common;

    /**
     * Next page number for load-more; it starts at 2 because initData always fetches page 1 first.
     */
    private int pageIndex = 2;
    private RewardAdapter followAdapter;
    /**
     * mList holds only the most recently parsed page, while allMyList accumulates every page since
     * the last refresh and backs the adapter.
     */
    private List<Medal> mList = new ArrayList<>();
    private List<Medal> allMyList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_reward);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.lv_activities);
        mRefreshAndLoadMoreView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("我的奖品");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    @Override
    public void onClickEvent(View view) {

    }

    private void initData() {
        // The reply comes back through the handler with code 1002, which builds the adapter, so
        // the list stays empty until then.
        loadData("1");
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mLoadMoreListView.setLine(8);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求网络数据
                Log.e("下拉刷新", "mRefreshAndLoadMoreView");
                // Both lists are emptied and the adapter notified so the list view drops the old
                // rows before page 1 is fetched again; followAdapter is still null if no first
                // page has loaded yet.
                allMyList.clear();
                mList.clear();
                if (followAdapter != null) {
                    followAdapter.notifyDataSetChanged();
                }
                // 刷新后下一次加载更多从第2页开始
                pageIndex = 2;
                loadData("1");
            }
        });
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("加载更多", "mLoadMoreListView");
                // The post-increment sends the current value and then advances it, so the first
                // load-more asks for page "2" and leaves pageIndex at 3.
                loadMoreData(pageIndex++ + "");
            }
        });
    }

    /**
     * 获取第一页数据
     */
    private void loadData(String index) {
        // With no network, no request is sent and the loading dialog is not shown.
        if (NetUtil.isNetDeviceAvailable(this)) {
            LoadDialog.show(MyRewardActivity.this, "加载中");
            Map<String, String> map = new HashMap<>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("pageIndex", index);
            // The page size of 10 matches the size < 10 check in the handler that decides whether
            // more pages exist.
            map.put("pageSize", "10");
            map.put("flag", "1");
            // Code 1002 routes the reply to the first-page branch of the handler.
            NetUtil.executeHttpRequest(this,map, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserPrizeByUserId.getOpt(), handler, 1002);
        }
    }
    /**
     * Unlike loadData, this method does no network check and shows no loading dialog; it sends the
     * same parameters with the page number given.
     */
    private void loadMoreData(String index) {
        Log.e("getListDate", "----onSuccess----页数---" + index);
        Map<String, String> map = new TreeMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
        map.put("pageIndex", index);
        map.put("pageSize", "10");
        map.put("flag", "1");
        // Code 1051 routes the reply to the append branch of the handler.
        NetUtil.executeHttpRequest(this,map,"https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_getUserPrizeByUserId.getOpt(), handler, 1051);
    }
    /**
     * The handler is built when the activity object is constructed, so handleMessage runs on that
     * thread's looper and can update views; msg.obj is expected to be the parsed JSON reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    LoadDialog.dismiss(MyRewardActivity.this);
                    JSONObject result = (JSONObject) msg.obj;
                    // A page is accepted only when success is true and statusCode is the string
                    // "1"; anything else is handled as a failure.
                    if (result.getBoolean("success").equals(true) && result.getString("statusCode").equals("1")){
                        JSONArray array = new JSONArray(result.getJSONArray("list"));
                        if (array.size() > 0){
                            // The fresh list is overwritten on the next line by the result of
                            // parseArray.
                            mList = new ArrayList<>();
                            mList = JSON.parseArray(result.getString("list"), Medal.class);
                            allMyList.addAll(mList);

                            //初次
                            followAdapter = new RewardAdapter(MyRewardActivity.this, allMyList);
                            mLoadMoreListView.setAdapter(followAdapter);
                            followAdapter.notifyDataSetChanged();

                            // A short page marks the end, e.g. 7 items turns load-more off;
                            // exactly 10 leaves it on even if the next page is empty, a case the
                            // 1051 empty branch handles.
                            if (array.size() < 10) {
                                Log.e("小于10", "");
                                mLoadMoreListView.setHaveMoreData(false);
                            } else {
                                mLoadMoreListView.setHaveMoreData(true);
                                Log.e("等于或者大于10", "");
                            }
                            // Stops the pull-to-refresh spinner that a swipe started.
                            mRefreshAndLoadMoreView.setRefreshing(false);
                        } else {
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            ToastUtil.showShort(getApplicationContext(), "暂无数据");
                        }
                    } else {
                        //false 或者 statusCode不为1
                        mLoadMoreListView.setHaveMoreData(false);
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                    break;
                case 1051:
                    JSONObject result2 = (JSONObject) msg.obj;
                    if (result2.getBoolean("success").equals(true) && result2.getString("statusCode").equals("1")) {
                        JSONArray array = new JSONArray(result2.getJSONArray("list"));
                        if (array.size() > 0) {
                            mList = new ArrayList<>();
                            mList = JSON.parseArray(result2.getString("list"), Medal.class);
                            allMyList.addAll(mList);
                            // The adapter made by an earlier 1002 reply is notified instead of
                            // being replaced, which keeps the scroll position while rows are
                            // appended.
                            followAdapter.notifyDataSetChanged();
                            mLoadMoreListView.onLoadComplete();
                            if (array.size() < 10) {
                                mLoadMoreListView.setHaveMoreData(false);

                            } else {
                                mLoadMoreListView.setHaveMoreData(true);
                            }
                        } else {
                            // An empty page ends paging: load-more is turned off and both
                            // indicators are stopped.
                            mLoadMoreListView.setHaveMoreData(false);
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            ToastUtil.showShort(getApplicationContext(), "暂无pk对象");

                        }
                    } else {
                        //false 或者 statusCode不为1
                        mLoadMoreListView.setHaveMoreData(false);
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();

                    }
                    break;
            }
        }
    };

}
