/*
 * Shows the signed-in user's collected news items in a pull-to-refresh list, ten per page, and
 * opens ShowActivity for a tapped item. Every load goes through initData, which posts the user id
 * and page index to the collection endpoint; the reply arrives on handler as a 1002 message, and
 * the handler appends the parsed items to datas and rebuilds the adapter over that list. The field
 * i is the page counter shared by the pull listeners, the two delayed tasks and the broadcast
 * receiver. Pull-down and the receiver reset it to 1 and empty datas, while pull-up increments it.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.NoteAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.fragment.NoteFragment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity {
    private TextView tv_title_common, tv_more_common;
    private ImageView btn_back_common;
    private PullToRefreshListView pull_refresh_list_view;
    /**
     * One-based index of the last page asked for. With a page size of 10, page i holds items
     * (i-1)*10+1 to i*10, so i = 3 asks for items 21 to 30.
     */
    private int i = 1;
    private NoteAdapter noteAdapter;
    /**
     * Rows of every page loaded since the last reset. Each adapter built in this class wraps this
     * same list, and click positions index into it.
     */
    private List<News> datas = new ArrayList<News>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView; mBroadcastReceiver is assigned only there, so
        // initView must have run.
        unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void initView() {
        // Listens for the NoteFragment.TAG action so this list can be reloaded from page 1 when a
        // broadcast with that action is sent.
        mBroadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NoteFragment.TAG);
        registerOwnReceiver(this, mBroadcastReceiver, intentFilter);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        pull_refresh_list_view = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        pull_refresh_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        refresh();
    }

    /**
     * Reloads from page 1 when the broadcast's "is" extra is true; since the extra defaults to
     * true, a broadcast without it also reloads, and only an explicit false is ignored.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean is = intent.getBooleanExtra("is", true);
            if (is) {
                i = 1;
                // Clearing before the request matters because the handler only ever appends, so
                // without it page 1 would be added after the stale rows.
                datas.clear();
                initData(1);
            }

        }

    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("我的收藏");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends the first page request, using the page counter's starting value of 1 unless a pull
        // has already changed it.
        initData(i);
        pull_refresh_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectionActivity.this, ShowActivity.class);
                Bundle bundle = new Bundle();
                Log.e("position", position + "");
                // The pull-to-refresh list counts a header row ahead of the data, so position 1
                // maps to datas index 0. The chosen News is passed whole as a Serializable extra.
                bundle.putSerializable("news", (Serializable) datas.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * The parameter i shadows the field, so callers pick the page; when NetUtil reports no network
     * nothing is sent and the handler is never reached.
     */
    private void initData(int i) {
        if (NetUtil.isNetDeviceAvailable(this)) {
            // Shown only when a request is sent, and only dismissed by a 1002 reply.
            showProgressDialog();
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId());
            map.put("pageIndex", i + "");
            map.put("pageSize", "10");
            NetUtil.executeHttpRequest(this, map, "https://app-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_Collectipon.getOpt(), handler, 1002);
        }
    }

    /**
     * Sets the texts of the header and footer loading views, then maps pull-down to a reload of
     * page 1 and pull-up to the next page. It is called from initView, so the listeners are in
     * place before the first reply.
     */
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
                // Emptying datas and attaching a fresh adapter clears the screen at once, before
                // the delayed request for page 1 goes out.
                datas.clear();
                noteAdapter = new NoteAdapter(CollectionActivity.this, datas);
                pull_refresh_list_view.setAdapter(noteAdapter);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the task runs, so initData in the task sends the new
                // index; from page 2, a pull-up asks for page 3.
                i++;
                new FiniPullUpToRefresh().execute();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JSONObject response = (JSONObject) msg.obj;
                    // Only a statusCode of 1 adds rows. Any other code leaves datas and the list
                    // unchanged but still closes the progress dialog below.
                    if (response.getIntValue("statusCode") == 1) {
                        List<News> newsess = JSON.parseArray(response.getString("list"), News.class);
                        datas.addAll(newsess);
                        // Saves the top visible row because a new adapter shows the list from the
                        // top; restoring it after a page is appended keeps the user at, say, row
                        // 12 instead of row 0.
                        int first = pull_refresh_list_view.getRefreshableView().getFirstVisiblePosition();
                        noteAdapter = new NoteAdapter(CollectionActivity.this, datas);
                        pull_refresh_list_view.setAdapter(noteAdapter);
                        pull_refresh_list_view.getRefreshableView().setSelection(first);
                    }
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits two seconds off the main thread, then requests the page that was already incremented.
     * onPostExecute ends the footer indicator once initData has returned, whether or not the reply
     * has arrived.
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
     * Same delay and request as for pull-up, but for page 1 after the reset; onPostExecute ends
     * the header indicator.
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
