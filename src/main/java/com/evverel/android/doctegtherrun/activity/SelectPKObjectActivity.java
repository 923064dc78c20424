/*
 * Lists the logged-in user's PK target groups, with pull-to-refresh and paged load-more, and lets
 * the user search them by group name. Tapping a group returns its leader and name to the caller
 * with result code 1. Requests go through NetUtil with mHandler and a message code, and the
 * handler parses each JSON reply into PkObject rows, appends them to allMyList and sets a new
 * adapter over it. Page 1 is fetched in initView, and pageIndex holds the next page to ask for.
 * isSearch picks searchData or loadData for refresh and load-more, and once the search button is
 * tapped it stays true for the rest of the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.PkObjectAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.PkObject;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.Emoji;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectPKObjectActivity extends BaseActivity {
    private static final String HTTP_ROOT = "https://api.runclub.example/yqp/rest/";
    private static final int STATE_DATA_GET_GROUPS_BY_CREATOR = 1026;
    private static final int STATE_DATA_SEARCH_GROUPS_BY_CREATOR = 1027;

    private ImageView iv_back;
    private EditText et_search_common;
    private TextView tv_btn_search;
    private LoadMoreListView mLoadMoreListView;
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private String userId;
    private PkObjectAdapter pkObjectAdapter;
    private String content; // 查询文字内容
    /**
     * Next page for load-more; it starts at 2 because page 1 is always fetched first, by initView,
     * a refresh or a new search, each of which resets it here.
     */
    private int pageIndex = 2;
    /**
     * Holds only the last parsed page, while allMyList collects every page and is the list that
     * both the adapter and the row click read by position.
     */
    private List<PkObject> mList = new ArrayList<>(); // 页面数据，用于分页
    private List<PkObject> allMyList = new ArrayList<>(); // 全部数据，用于列表加载
    private Boolean isSearch = false;// 是否为搜索框请求

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_DATA_GET_GROUPS_BY_CREATOR: {// 获取json数据回来操作
                    JSONObject respose = (JSONObject) msg.obj;
                    // 底部加载更多的配置
                    if (respose.getBoolean("success").equals(true) && respose.getString("statusCode").equals("1")) {
                        JSONArray arr = new JSONArray(respose.getJSONArray("list"));
                        if (arr.size() > 0) {
                            mList = new ArrayList<PkObject>();
                            mList = JSON.parseArray(arr.toString(), PkObject.class);
                            // The new page is appended and a new adapter is set over the whole
                            // list, so row positions keep matching allMyList.get(position) in the
                            // click listener.
                            allMyList.addAll(mList);
                            pkObjectAdapter = new PkObjectAdapter(
                                    getApplicationContext(), allMyList);
                            mLoadMoreListView.setAdapter(pkObjectAdapter);
                            mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    // The tapped row's leader and name are returned with result
                                    // code 1, and the screen closes at once.
                                    String groupLeader = allMyList.get(position).getGroupLeader();
                                    String groupName = allMyList.get(position).getGroupName();
                                    Intent intent = new Intent();
                                    intent.putExtra("groupLeader", groupLeader);
                                    intent.putExtra("groupName", groupName);
                                    setResult(1, intent);
                                    finish();
                                }
                            });

                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            // loadData asks for 20 rows a page, so a short page marks the end: 20
                            // rows means more may follow, 13 rows turns load-more off.
                            if (arr.size() < 20) {
                                mLoadMoreListView.setHaveMoreData(false);
                            } else {
                                mLoadMoreListView.setHaveMoreData(true);
                            }
                        } else {// 已经加载完全部数据
                            // An empty page also turns load-more off and shows a toast, even when
                            // earlier pages are already listed.
                            mLoadMoreListView.setHaveMoreData(false);
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            ToastUtil.showShort(getApplicationContext(), "暂无pk对象");
                        }
                    } else {
                        mLoadMoreListView.setHaveMoreData(false);
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                    break;
                }
                case STATE_DATA_SEARCH_GROUPS_BY_CREATOR: {// 搜索结果
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getBoolean("success").equals(true) & response.getString("statusCode").equals("1")) {
                        // A good search reply replaces the list instead of appending to it.
                        if(allMyList.size()>0){
                            allMyList.clear();
                        }
                        // Clearing the box flips the button label back through the TextWatcher;
                        // the query stays in content, so a later refresh repeats the same search.
                        et_search_common.setText("");
                        mLoadMoreListView.setAdapter(null);
                        JSONArray array = new JSONArray(response.getJSONArray("list"));
                        // A good reply with no rows leaves the list blank with no toast; only a
                        // failed reply shows the no-result toast below.
                        if(array.size()>0){
                            mList = new ArrayList<>();
                            mList = JSON.parseArray(array.toString(), PkObject.class);
                            allMyList.addAll(mList);
                            pkObjectAdapter = new PkObjectAdapter(getApplicationContext(), allMyList);
                            mLoadMoreListView.setAdapter(pkObjectAdapter);
                            pkObjectAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有查询到结果");
                        et_search_common.setText("");
                    }

                    // Runs on every search reply, so search results never offer load-more.
                    mLoadMoreListView.setHaveMoreData(false); // 搜索不上拉加载
                    mRefreshAndLoadMoreView.setRefreshing(false);
                    mLoadMoreListView.onLoadComplete();
                    break;
                }
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_selectpk_obj);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search_common = (EditText) findViewById(R.id.et_search_common);
        tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.lv_obj);
        mRefreshAndLoadMoreView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);

        et_search_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label only follows whether the box has text; the click handler acts the same
                // under either label.
                if (s.length() > 0) {
                    tv_btn_search.setText("搜索");
                } else {
                    tv_btn_search.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        tv_btn_search.setOnClickListener(this);

        // Page 1 is requested before the refresh view and list are linked and their listeners set;
        // the reply is handled later through mHandler.
        loadData("1");
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        // 刷新监听
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Both lists are emptied and pageIndex rewound before asking for page 1, so the
                // handler's append starts from an empty list.
                allMyList.clear();
                if (pkObjectAdapter != null) {
                    pkObjectAdapter.notifyDataSetChanged();
                }
                mList.clear();
                pageIndex = 2;
                if (isSearch) {
                    searchData("1");
                } else {
                    loadData("1");
                }
            }
        });
        // 加载监听
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isSearch) {
                    // The post-increment sends the current value and then moves on: the first
                    // load-more asks for "2" and leaves pageIndex at 3.
                    searchData(pageIndex++ + "");
                } else {
                    loadData(pageIndex++ + "");
                }
            }

        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    //默认列表的网络请求
    private void loadData(String index) {
        Log.e("getListDate", "----onSuccess----页数---" + index);
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);// 这里放入userId
        map.put("page", index);
        // Must stay equal to the 20 that the handler compares against to decide whether more pages
        // exist.
        map.put("pagesize", "20");
        NetUtil.executeHttpRequest(this, map, HTTP_ROOT + ServerInterfaceDefinition.OPT_SELECTGROUP_PKOBJECT.getOpt(), mHandler, STATE_DATA_GET_GROUPS_BY_CREATOR);
    }

    // 搜索的网络请求
    private void searchData(String index) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);// 这里放入userId
        map.put("groupName", content);
        map.put("page", index);
        // Search pages hold 10 rows, but the search handler turns load-more off whatever the
        // count.
        map.put("pagesize", "10");
        NetUtil.executeHttpRequest(getApplicationContext(), map, HTTP_ROOT + ServerInterfaceDefinition.OPT_SEARCHGROUP_PKOBJECT.getOpt(), mHandler, STATE_DATA_SEARCH_GROUPS_BY_CREATOR);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_btn_search:
                // Set before any check, so even an empty or rejected query switches later refresh
                // and load-more to searchData.
                isSearch = true;
                closeSoftKeboard(et_search_common);// 关闭软键盘
                // Trimmed, so input of only spaces counts as empty below.
                content = et_search_common.getText().toString().trim();
                // With no network the tap does nothing and shows no message.
                if (NetUtil.isNetDeviceAvailable(getApplicationContext())) {
                    if (Emoji.containsEmoji(content)) {
                        ToastUtil.showShort(getApplicationContext(), "您输入的内容无法识别");
                        return;
                    }
                    if (content.equals("") || content.length() < 1) {
                        ToastUtil.showShort(getApplicationContext(), "请输入你要搜索的内容");
                    } else {
                        // A new search restarts paging, sending page 1 now and 2 on the next
                        // load-more.
                        pageIndex = 2;
                        searchData("1");
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
     * 关闭软键盘
     */
    public void closeSoftKeboard(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard shown for the edit box's window; flag 0 asks for no special hide
        // behaviour.
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
