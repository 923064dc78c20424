/*
 * Lists the users the signed-in user follows, reusing the Fans model and FansAdapter, ten per page
 * in a pull-to-refresh list. initData posts the user id and page index to the follow endpoint, and
 * the reply comes back on handler as message 1002. The handler appends the parsed rows to datas
 * and sets a new adapter, or shows a toast when the status is not 1. The field i is the page
 * counter shared by the pull listeners, the delayed tasks and the handler, which reads it to
 * choose the toast.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.FansAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Fans;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowActivity extends BaseActivity {
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private PullToRefreshListView pull_refresh_list_view;
    /**
     * One-based page index; with pageSize 10, page 4 covers items 31 to 40.
     */
    private int i = 1;
    private FansAdapter followAdapter;
    /**
     * Rows of every page loaded since the last pull-down; it is cleared in place, so each adapter
     * built here wraps this one list.
     */
    private List<Fans> datas = new ArrayList<Fans>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_follow);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.VISIBLE);
        // The activity itself is the click listener; the back button is matched by its id in
        // onClickEvent.
        btn_back_common.setOnClickListener(this);
        pull_refresh_list_view = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        pull_refresh_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
    }

    public void refresh() {
        ILoadingLayout startLabels = pull_refresh_list_view.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");


        ILoadingLayout endLabels = pull_refresh_list_view.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        pull_refresh_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                i = 1;
                // Clearing the list and attaching an adapter over it blanks the screen at once,
                // before the two-second task sends the request for page 1.
                datas.clear();
                followAdapter = new FansAdapter(FollowActivity.this, datas);
                pull_refresh_list_view.setAdapter(followAdapter);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the task sends it; from page 2, a pull-up asks for page
                // 3.
                i++;
                new FiniPullUpToRefresh().execute();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("关注");
        // First request, for page 1. It relies on initView having found the title view and set up
        // the list.
        initData(i);
    }

    /**
     * The parameter shadows field i. Without a network nothing is sent, and no toast is shown
     * either, since the handler never runs.
     */
    private void initData(int i) {
        if (NetUtil.isNetDeviceAvailable(FollowActivity.this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(FollowActivity.this).getLoginReInfo(FollowActivity.this).getUserId());
            map.put("pageIndex", i + "");
            map.put("pageSize", "10");
            NetUtil.executeHttpRequest(this, map, "https://app-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_Focus.getOpt(), handler, 1002);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getIntValue("statusCode") == 1) {
                        List<Fans> newsess = JSON.parseArray(response.getString("list"), Fans.class);
                        // Appends to the rows already shown, so after two full pages datas holds
                        // 20 entries; the new adapter then redraws the whole list.
                        datas.addAll(newsess);
                        followAdapter = new FansAdapter(FollowActivity.this, datas);
                        pull_refresh_list_view.setAdapter(followAdapter);
                    } else {
                        // Reads field i, the page last asked for. A failure on page 1 means
                        // nothing is followed yet, so the toast prompts the user to follow
                        // someone. On a later page it reports that there are no more rows.
                        if (i == 1) {
                            showToast("快去关注");
                        } else {
                            showToast("没有更多");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits two seconds off the main thread, then requests page i. onPostExecute ends the footer
     * indicator once initData has returned.
     */
    private class FiniPullUpToRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
                initData(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pull_refresh_list_view.onRefreshComplete();
        }
    }

    /**
     * Same as the pull-up task but runs after a pull-down, when i has been reset to 1;
     * onPostExecute ends the header indicator.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
                initData(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pull_refresh_list_view.onRefreshComplete();
        }
    }
}
