/*
 * Lists the offline matches of the logged-in user, page by page, and opens a match's detail screen
 * when a row is tapped. loadData sends a page request and shows a loading dialog, and the result
 * comes back to mHandler under message code 1043. The handler appends each page to allMyList,
 * which is the list the adapter shows. A pull to refresh and every onResume clear that list and
 * request page 1 again, and load-more requests the page held in pageIndex. The handler marks the
 * last page when a page has fewer than 20 rows, which matches the page size that loadData sends.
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
import com.evverel.android.doctegtherrun.adapter.MatchesAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.OffMatch;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MatchesActivity extends BaseActivity {
    private ImageView iv_back;
    private LoadMoreListView mLoadMoreListView;
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private List<OffMatch> mList = new ArrayList<>();
    /**
     * Next page that load-more will request. It starts at 2 because page 1 always comes from
     * onResume or a refresh, and both reset it to 2.
     */
    private int pageIndex = 2;
    private MatchesAdapter matchesAdapter;
    private String userId;
    /**
     * Holds every row loaded since the last reset and backs the adapter, while mList holds only
     * the page just parsed. Clicks index into this list.
     */
    private List<OffMatch> allMyList = new ArrayList<>();
    /**
     * Left null until the first row click, then set on each click from the tapped match's start
     * day.
     */
    private Boolean isOverdue;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_matches);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Read once before the views are built, and sent as userId with every page request.
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.lv_activities);
        mRefreshAndLoadMoreView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 下拉刷新时清空列表并重新请求第一页
            @Override
            public void onRefresh() {
                // Clearing the rows and notifying the adapter empties the list on screen before
                // page 1 arrives, so old rows do not stay visible above the new page.
                if (allMyList.size() > 0) {
                    allMyList.clear();
                }
                if (mList.size() > 0) {
                    mList.clear();
                }
                if (matchesAdapter != null) {
                    matchesAdapter.notifyDataSetChanged();
                }
                loadData("1");
                // Reset after the page-1 request, so the next load-more asks for page 2.
                pageIndex = 2;
            }
        });

        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Post-increment sends the current value and then advances it. With pageIndex at
                // 2, this call requests "2" and leaves 3 for the next load-more.
                loadData(pageIndex++ + "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same reset as a pull to refresh, so each return to this screen (for example,
        // back from the detail screen) reloads the list from page 1.
        if (allMyList.size() > 0) {
            allMyList.clear();
        }
        if (mList.size() > 0) {
            mList.clear();
        }
        if (matchesAdapter != null) {
            matchesAdapter.notifyDataSetChanged();
        }
        loadData("1");
        pageIndex = 2;
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private void loadData(String index) {
        Log.e("getListDate", "----onSuccess----页数---" + index);
        // The TreeMap keeps the parameters ordered by key: pageIndex, pageSize, userId.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("pageIndex", index);
        // Must stay in step with the "< 20" check in the handler, which treats a shorter page as
        // the last one.
        map.put("pageSize", "20");
        // The request is made through NetUtil, and its JSON reply arrives in mHandler with what =
        // 1043.
        NetUtil.executeHttpRequest(this, map, "https://backend.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_OFFLINE_MATCHES.getOpt(), mHandler, 1043);
        // The handler dismisses this dialog on every 1043 reply, whatever its status.
        LoadDialog.show(this, "加载中");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1043:
                    LoadDialog.dismiss(MatchesActivity.this);
                    // The reply is a fastjson object with a statusCode field, and only 1 counts as
                    // success. Its "list" array holds the rows of the page.
                    JSONObject respose = (JSONObject) msg.obj;
                    int statusCode = respose.getIntValue("statusCode");
                    if (statusCode == 1) {
                        JSONArray arr = new JSONArray(respose.getJSONArray("list"));
                        if (arr.size() > 0) {
                            mList = new ArrayList<>();
                            // The new page is appended to allMyList. The adapter is created once
                            // over the accumulated list and notified on later pages.
                            mList = JSON.parseArray(arr.toString(), OffMatch.class);
                            allMyList.addAll(mList);
                            // The adapter is built on the first non-empty page only. Later pages
                            // reach the view through notifyDataSetChanged, because the adapter
                            // already wraps allMyList.
                            if (matchesAdapter == null) {
                                matchesAdapter = new MatchesAdapter(getApplicationContext(), allMyList);
                                mLoadMoreListView.setAdapter(matchesAdapter);
                            } else {
                                matchesAdapter.notifyDataSetChanged();
                            }
                            // The listener is set again on every page. It always reads allMyList,
                            // so position i matches the row shown.
                            mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    // The start time is a string of epoch milliseconds. Formatting
                                    // it with a day-only pattern and parsing it back gives
                                    // midnight of the start day.
                                    String CountTime = formatter.format(Long.valueOf(allMyList.get(i).getActivityStartTime()));
                                    Date dateEnd;
                                    try {
                                        dateEnd = formatter.parse(CountTime);
                                        Date dateToday = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));//得到当前时间
                                        // Today is truncated the same way, so a match is overdue
                                        // only from the day after its start day. If parsing
                                        // fails, isOverdue keeps whatever value it held before.
                                        if (dateToday.getTime() >= dateEnd.getTime() && dateToday.getTime() != dateEnd.getTime()) {
                                            isOverdue = true;
                                        } else {
                                            isOverdue = false;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Passes the overdue flag, ids, join statuses, page URL, name
                                    // and picture of the tapped match to MatchDetailsActivity.
                                    Intent intent = new Intent(MatchesActivity.this, MatchDetailsActivity.class);
                                    intent.putExtra("isOverdue", isOverdue);
                                    intent.putExtra("activityId", allMyList.get(i).getActivityId());
                                    intent.putExtra("userJoinStatus", allMyList.get(i).getUserJoinStatus());
                                    intent.putExtra("runGroupJoinStatus", allMyList.get(i).getRunGroupJoinStatus());
                                    intent.putExtra("url", "https://pages.example/leader/#/welPage");
                                    intent.putExtra("activityName", allMyList.get(i).getActivityTopic());
                                    intent.putExtra("picUrl", allMyList.get(i).getPictureRela());
                                    startActivity(intent);
                                }
                            });
                            // 表示刷新结束,让小圆环不再旋转
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            // 表示加载完毕,让ListView隐藏掉正在加载的布局
                            mLoadMoreListView.onLoadComplete();
                            // A full page of 20 rows leaves load-more on. A page of 7 rows
                            // switches it off, because the server has nothing after it.
                            if (arr.size() < 20) {
                                mLoadMoreListView.setHaveMoreData(false);
                            } else {
                                mLoadMoreListView.setHaveMoreData(true);
                            }
                        } else {
                            // An empty page ends paging and stops both spinners. It adds no rows,
                            // so rows already loaded stay on screen.
                            mLoadMoreListView.setHaveMoreData(false);
                            // 表示刷新结束,让小圆环不再旋转
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            // 表示加载完毕,让ListView隐藏掉正在加载的布局
                            mLoadMoreListView.onLoadComplete();
                            ToastUtil.showShort(getApplicationContext(), "暂无");

                        }
                    } else {
                        // Any status other than 1 is handled like an empty page: paging stops and
                        // the same short notice is shown.
                        mLoadMoreListView.setHaveMoreData(false);
                        // 表示刷新结束,让小圆环不再旋转
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        // 表示加载完毕,让ListView隐藏掉正在加载的布局
                        mLoadMoreListView.onLoadComplete();
                        ToastUtil.showShort(getApplicationContext(), "暂无");
                    }
                    break;
            }
        }
    };
}
