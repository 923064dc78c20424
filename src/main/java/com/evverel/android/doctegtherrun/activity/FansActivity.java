/*
 * Lists the signed-in user's fans in a pull-to-refresh list, ten per page. initData posts the user
 * id and page index to the fans endpoint. The reply arrives on handler as message 1002, which
 * appends the parsed Fans to datas and sets a new adapter over them. The field i is the page
 * counter: pull-down resets it to 1 and starts a new list, pull-up increments it, and each pull
 * sends its request from a task after a two-second wait.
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

public class FansActivity extends BaseActivity {
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private PullToRefreshListView pull_refresh_list_view;
    /**
     * One-based page index; with pageSize 10, page 2 covers items 11 to 20.
     */
    private int i = 1;
    private FansAdapter fansAdapter;
    /**
     * Rows of all pages loaded since the last pull-down; the handler's adapter wraps whichever
     * list this field holds when the reply arrives.
     */
    private List<Fans> datas = new ArrayList<Fans>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fans);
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
        // BOTH enables pull-down from the top and pull-up from the bottom, which refresh() maps to
        // a reload and to the next page.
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
                // A new list replaces datas instead of clearing it, so the adapter on screen keeps
                // showing the old rows until the page-1 reply builds an adapter over the new list.
                datas = new ArrayList<Fans>();
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the task sends it, so from page 1 a pull-up asks for
                // page 2.
                i++;
                new FiniPullUpToRefresh().execute();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("粉丝");
        // First request, for page 1. It relies on initView having looked up the title view and set
        // up the list.
        initData(i);
    }

    /**
     * The parameter shadows field i. No request is sent when NetUtil reports no network, and the
     * handler then never runs.
     */
    private void initData(int i) {
        if (NetUtil.isNetDeviceAvailable(FansActivity.this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(FansActivity.this).getLoginReInfo(FansActivity.this).getUserId());
            map.put("pageIndex", i + "");
            map.put("pageSize", "10");
            NetUtil.executeHttpRequest(this, map, "https://app-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_FANS.getOpt(), handler, 1002);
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
                    // A statusCode other than 1 is ignored: datas and the list stay as they were
                    // and no message is shown.
                    if (response.getIntValue("statusCode") == 1) {
                        List<Fans> newsess = JSON.parseArray(response.getString("list"), Fans.class);
                        // Appending keeps the earlier pages: if pages 1 and 2 each return 10 rows,
                        // datas holds 20 after the second reply, and the new adapter redraws the
                        // whole list from it.
                        datas.addAll(newsess);
                        fansAdapter = new FansAdapter(FansActivity.this, datas);
                        pull_refresh_list_view.setAdapter(fansAdapter);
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
     * Same as the pull-up task; after a pull-down, i is 1 when it runs.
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
