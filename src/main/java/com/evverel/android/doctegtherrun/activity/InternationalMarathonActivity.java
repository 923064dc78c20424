/*
 * Shows a paged list of marathons, 30 per page, with pull-to-refresh and load-more. On every
 * onResume and every refresh the lists are emptied and page 1 is requested; load-more requests
 * pageIndex and then advances it. Replies arrive at mHandler as message 1055, where each page is
 * appended to allMyList and the load-more footer is told whether another page may exist. Tapping a
 * row sends a popularity update for that marathon, whose reply 1056 is only logged, and opens
 * MarathonDetailsActivity with the marathon's link and name.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MarathonAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Marathon;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName: com.evverel.android.doctegtherrun.activity
 *
 * @Description: 马拉松列表
 */
public class InternationalMarathonActivity extends BaseActivity {

    private ImageView iv_back;
    private LoadMoreListView mLoadMoreListView;
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private MarathonAdapter marathonadapter;
    private Boolean isOverdue;
    /**
     * mList holds only the latest page. allMyList holds every page loaded since the last reset,
     * and the adapter and click positions use it.
     */
    private List<Marathon> mList = new ArrayList<Marathon>();
    private List<Marathon> allMyList = new ArrayList<Marathon>();
    private String userId;
    /**
     * Next page to request on load-more. Page 1 is only requested by a reset, and every reset sets
     * this back to 2.
     */
    private int pageIndex = 2;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1055:
                    // The loading dialog from loadData is dismissed before the status is checked,
                    // so it also closes on failure replies.
                    LoadDialog.dismiss(InternationalMarathonActivity.this);
                    JSONObject respose = (JSONObject) msg.obj;
                    int statusCode = respose.getIntValue("statusCode");
                    if (statusCode == 1) {
                        // The "list" array is copied into a new JSONArray, and its text is
                        // reparsed into Marathon objects.
                        JSONArray jsonarray = new JSONArray(respose.getJSONArray("list"));
                        if (jsonarray.size() > 0) {
                            mList = new ArrayList<>();
                            mList = JSON.parseArray(jsonarray.toString(), Marathon.class);
                            // New pages are appended to allMyList; the adapter over the whole
                            // list is set once and notified afterwards. Clicks use positions in
                            // allMyList, so they still line up after appending.
                            allMyList.addAll(mList);
                            if (marathonadapter == null) {
                                marathonadapter = new MarathonAdapter(getApplicationContext(), allMyList);
                                mLoadMoreListView.setAdapter(marathonadapter);
                            } else {
                                marathonadapter.notifyDataSetChanged();
                            }
                            mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    updateMarathon(allMyList.get(position).getMarathonId());
                                    Intent intent = new Intent(InternationalMarathonActivity.this, MarathonDetailsActivity.class);
                                    intent.putExtra("url", allMyList.get(position).getMarathonLink());
                                    intent.putExtra("marathonName",allMyList.get(position).getMarathonName());
                                    startActivity(intent);
                                }
                            });
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            // A page shorter than pageSize is taken as the last one: 30 items
                            // leave load-more on, 12 turn it off. If the final page has exactly 30
                            // items, one more request goes out; it returns empty and turns
                            // load-more off in the branch below, with the "暂无" toast.
                            if (jsonarray.size() < 30) {
                                mLoadMoreListView.setHaveMoreData(false);
                            } else {
                                mLoadMoreListView.setHaveMoreData(true);
                            }
                        } else {
                            // An empty page and a failed status both end the refresh and load-more
                            // spinners, stop further loading and show a short toast.
                            mLoadMoreListView.setHaveMoreData(false);
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            ToastUtil.showShort(getApplicationContext(), "暂无");
                        }
                    } else {
                        mLoadMoreListView.setHaveMoreData(false);
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                        ToastUtil.showShort(getApplicationContext(), "暂无");
                    }
                    break;
                case 1056:
                    JSONObject json = (JSONObject) msg.obj;
                    int suc = json.getIntValue("statusCode");
                    // Only success is logged. A failed update is ignored and does not change the
                    // list.
                    if (suc == 1) {
                        Log.e("更新马拉松热度", "成功");
                    }
                    break;
            }
        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_international_marathon);
    }

    @Override
    public void dealLogicBeforeInitView() {
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.lv_marathon);
        mRefreshAndLoadMoreView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);

        // 加载更多的时候显示内容使用
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        // 加载更多之后设置
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        // 刷新内容
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and then notifying empties the visible list before page 1 is requested,
                // and the reply refills allMyList from scratch.
                if (allMyList.size() > 0) {
                    allMyList.clear();
                }
                if (mList.size() > 0) {
                    mList.clear();
                }
                if (marathonadapter != null) {
                    marathonadapter.notifyDataSetChanged();
                }
                loadData("1");
                // loadData does not read pageIndex, so resetting it after the call still makes the
                // next load-more ask for page 2.
                pageIndex = 2;
            }
        });
        // 加载更多
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The post-increment sends the current value and then advances it: with pageIndex
                // 2 this requests page 2 and leaves 3 for the next load-more.
                loadData(pageIndex++ + "");
            }
        });
    }

    public void dealLogicAfterInitView() {


    }

    /**
     * 分页加载马拉松列表
     */
    private void loadData(String index) {
        Log.e("getListDate", "----onSuccess----页数---" + index);
        // TreeMap keeps the parameters ordered by key: pageIndex, pageSize, userId.
        Map<String, String> maps = new TreeMap<>();
        maps.put("userId", userId);
        maps.put("pageIndex", index);
        // Must match the 30 that the handler compares the page length against to decide whether
        // more pages exist.
        int size = 30;
        maps.put("pageSize", size + "");
        NetUtil.executeHttpRequest(InternationalMarathonActivity.this, maps,
                "https://www.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_MARATHONNATIONALS.getOpt(),
                mHandler, 1055);
        // The dialog is shown after the request call, and handling message 1055 dismisses it.
        LoadDialog.show(this, "加载中");
    }

    /**
     * 更新马拉松热度
     */
    private void updateMarathon(String marathonId) {
        Log.e("updateMarathon", "----updateMarathon---");
        Map<String, String> maps = new TreeMap<>();
        maps.put("userId", userId);
        maps.put("marathonId", marathonId);
        NetUtil.executeHttpRequest(InternationalMarathonActivity.this, maps,
                "https://www.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_UPDATE_MARATHON_NATIONAL_TOTAL.getOpt(),
                mHandler, 1056);
        LoadDialog.show(this, "加载中");

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {

        // onResume also runs on first display and on return from the details screen. Each time,
        // the list reloads from page 1 and earlier pages are dropped.
        if (allMyList.size() > 0) {
            allMyList.clear();
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        if (marathonadapter != null) {
            marathonadapter.notifyDataSetChanged();
        }
        loadData("1");
        pageIndex = 2;
        super.onResume();
    }
}
