/*
 * Shows a ranking leaderboard for one activity, paged from the server and shown inside a
 * pull-to-refresh scroll view. It takes the user, activity, flag and participant counts from login
 * data and intent extras, then requests page 1 as it builds its views. Each reply reaches mHandler
 * on the main thread and is appended to allMyList. The top three rows fill the podium, the row
 * whose user id matches the logged-in user fills the "my rank" block, and the whole list is handed
 * to a new adapter. Refresh clears the lists and starts again from page 1, while load-more asks
 * for the next page number.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.RankDetailAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.RankDetail;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.evverel.android.doctegtherrun.view.scrollview.XScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RankDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
    private ImageView iv_back;
    private ImageView iv_second_mask;
    private ImageView iv_first_mask;
    private ImageView iv_three_mask;
    private ImageView iv_avatar;
    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_third;
    private TextView tv_first_step;
    private TextView tv_second_step;
    private TextView tv_three_step;
    private TextView tv_my_rank;
    private TextView tv_my_steps;
    private TextView tv_first_name;
    private TextView tv_second_name;
    private TextView tv_three_name;
    private TextView tv_my_name;
    private TextView tv_action_name;
    private TextView tv_action_group_name;
    private TextView tv_action_start_name;

    private TextView tv_person_num;

    private TextView tv_action_end_name;
    private TextView tv_rank_start_name;
    private TextView tv_second_miles;
    private TextView tv_first_miles;
    private TextView tv_three_miles;
    private TextView tv_my_miles;
    private ImageView iv_my_avatar;

    private MyListView mListView;
    private XScrollView mScrollView;
    private String userId;
    private String activityId;
    /**
     * Page number the next load-more will send. It starts at 2 because page 1 is fetched by
     * initView and onRefresh, and onRefresh resets it to 2.
     */
    private int pageIndex = 2;
    /**
     * Rows parsed from the most recent reply only. It is replaced on each successful page.
     */
    private List<RankDetail> mList = new ArrayList<>();
    /**
     * Every row loaded since the last refresh, in server order. The podium, the "my rank" search
     * and the adapter all read from this list, so it must only be cleared by onRefresh.
     */
    private List<RankDetail> allMyList = new ArrayList<>();
    /**
     * Rank string from the logged-in user's own row, as the server returned it.
     */
    private String myOrder;
    private RankDetailAdapter rankDetailAdapter;
    /**
     * Passed through unchanged as the "flag" request parameter.
     */
    private String flag;
    /**
     * Raw participant counts from the intent, shown as "current/set" in tv_person_num. A missing
     * extra prints as "null".
     */
    private String rankSetPerson, rankCurrentPerson;


    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used for podium avatars and the activity picture: the icon_stub placeholder, with memory and
     * disc caching.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)		//预加载图片
            .showImageForEmptyUri(R.drawable.icon_stub)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub)//设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    /**
     * Used only for the user's own avatar: the same caching, but drawn with a
     * RoundedBitmapDisplayer of radius 90 and the default register picture as placeholder.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)		//预加载图片
            .showImageForEmptyUri(R.drawable.yqp_register_default)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default)//设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
            .displayer(new RoundedBitmapDisplayer(90))//是否设置为圆角，弧度为多少
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_rank_detail);
        // The user id comes from saved login info. The reply handler compares it with each row's
        // user id to find the user's own entry.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // initView reads these extras, so they must be set before initView runs.
        activityId=getIntent().getStringExtra("activityId");
        flag=getIntent().getStringExtra("flag");
        rankSetPerson=getIntent().getStringExtra("rankSetPerson");
        rankCurrentPerson=getIntent().getStringExtra("rankCurrentPerson");
        Log.e("rankSetPerson",""+rankSetPerson);
        Log.e("rankCurrentPerson",""+rankCurrentPerson);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mScrollView = (XScrollView) findViewById(R.id.scroll_view);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);

        // The list and every podium and header view live in this inflated layout, not in the
        // activity layout. That is why they are looked up on convertView and attached with
        // setView.
        View convertView = LayoutInflater.from(this).inflate(R.layout.vw_scroll_view_content, null);

        if (convertView != null) {
            mListView = (MyListView) convertView.findViewById(R.id.content_list);
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);
            iv_second_mask = (ImageView) convertView.findViewById(R.id.iv_second_mask);
            iv_first_mask = (ImageView) convertView.findViewById(R.id.iv_first_mask);
            iv_three_mask = (ImageView) convertView.findViewById(R.id.iv_three_mask);
            iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            iv_first = (ImageView) convertView.findViewById(R.id.iv_first);
            iv_second = (ImageView) convertView.findViewById(R.id.iv_second);
            iv_third = (ImageView) convertView.findViewById(R.id.iv_third);
            iv_my_avatar = (ImageView) convertView.findViewById(R.id.iv_my_avatar);
            tv_my_rank = (TextView) convertView.findViewById(R.id.tv_my_rank);
            tv_first_name = (TextView) convertView.findViewById(R.id.tv_first_name);
            tv_second_name = (TextView) convertView.findViewById(R.id.tv_second_name);
            tv_three_name = (TextView) convertView.findViewById(R.id.tv_three_name);
            tv_my_name = (TextView) convertView.findViewById(R.id.tv_my_name);
            tv_action_name = (TextView) convertView.findViewById(R.id.tv_action_name);
            tv_action_group_name = (TextView) convertView.findViewById(R.id.tv_action_group_name);
            tv_action_start_name = (TextView) convertView.findViewById(R.id.tv_action_start_name);
            tv_action_end_name = (TextView) convertView.findViewById(R.id.tv_action_end_name);
            tv_rank_start_name = (TextView) convertView.findViewById(R.id.tv_rank_start_name);
            tv_second_miles = (TextView) convertView.findViewById(R.id.tv_second_miles);
            tv_first_miles = (TextView) convertView.findViewById(R.id.tv_first_miles);
            tv_three_miles = (TextView) convertView.findViewById(R.id.tv_three_miles);
            tv_my_miles = (TextView) convertView.findViewById(R.id.tv_my_miles);
            tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
        }
        // Example: rankCurrentPerson "8" and rankSetPerson "20" show as "8/20".
        tv_person_num.setText(rankCurrentPerson+"/"+rankSetPerson);
        // The request is asynchronous. The views found above are filled later in mHandler, once
        // the 1032 reply arrives.
        initData("1");
        mScrollView.setView(convertView);

    }

    /**
     * Sends one page request. The parameter is the page number as a string, which shadows the
     * pageIndex field, so the field is never changed here. The reply comes back to mHandler with
     * what = 1032, and a loading dialog stays up until then.
     */
    private void initData(String pageIndex) {
        // A TreeMap keeps the parameter keys sorted alphabetically.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("activityId", activityId);
        map.put("flag", flag);
        map.put("pageIndex", pageIndex);
        // Each page holds at most 15 rows.
        map.put("pageSize", "15");
        NetUtil.executeHttpRequest(this, map, "https://www.api-server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_PAIWEI_DETAIL.getOpt(), mHandler, 1032);
        LoadDialog.show(this, "加载中");
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Pull-to-refresh discards every loaded row and asks again for page 1. It sets pageIndex back
     * to 2 so the next load-more continues from the second page.
     */
    @Override
    public void onRefresh() {
        allMyList.clear();
        mList.clear();
        pageIndex = 2;
        initData("1");
    }

    @Override
    public void onLoadMore() {
        // Post-increment sends the current value, then advances it. The first load-more after a
        // refresh sends "2" and leaves pageIndex at 3. The counter advances even if the request
        // returns no rows.
        initData("" + (pageIndex++));
    }


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1032:
                    // The dialog is dismissed before the reply is examined, so it closes whether
                    // or not the call succeeded.
                    LoadDialog.dismiss(RankDetailActivity.this);
                    JSONObject rankDetailObj = (JSONObject) msg.obj;
                    if (rankDetailObj.getBoolean("success").equals(true)) {
                        JSONArray dataJsonArray = new JSONArray(rankDetailObj.getJSONArray("data"));
                        // An empty data array means there are no more pages. allMyList is left as
                        // it is and only a short toast is shown.
                        if (dataJsonArray.size()>0) {
                            mList = new ArrayList<>();
                            mList = JSON.parseArray(dataJsonArray.toString(), RankDetail.class);
                            // New rows are appended, so index 0 is always the first row of page 1.
                            // The podium and header are redrawn from it on every page.
                            allMyList.addAll(mList);
                            tv_first_name.setText(allMyList.get(0).getUsername());
                            // Only the part before the decimal point is kept, so "12.75" shows as
                            // "12km". The value is truncated, not rounded.
                            tv_first_miles.setText(allMyList.get(0).getTotalKm().split("\\.")[0]+"km");
                            iv_first_mask.setVisibility(View.VISIBLE);
                            // Row 0 also supplies the activity-wide fields (picture, organiser,
                            // topic, dates), which are assumed equal across rows.
                            imageLoader.getInstance().displayImage(allMyList.get(0).getUserimage(),iv_first,options);
                            imageLoader.getInstance().displayImage(allMyList.get(0).getActivityPicture(),iv_avatar,options);
                            tv_action_group_name.setText("主办方："+allMyList.get(0).getRungroupname());
                            tv_action_name.setText(allMyList.get(0).getActivityTopic());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String startTime=formatter.format(allMyList.get(0).getActivityStartTime());
                            String stopTime=formatter.format(allMyList.get(0).getActivityStopTime());

                            // substring(5) drops the four-digit year and its dash from the
                            // "yyyy-MM-dd" text, leaving only "MM-dd". The activity start date is
                            // also shown as the ranking start.
                            tv_action_start_name.setText(startTime.substring(5));
                            tv_action_end_name.setText(stopTime.substring(5));
                            tv_rank_start_name.setText(startTime.substring(5));

                            // The loop scans every loaded row, not just the new page. If the
                            // user's row has not been loaded yet, the "my rank" block keeps its
                            // earlier text. If the user id appears more than once, the last match
                            // wins.
                            for (int i = 0; i < allMyList.size(); i++) {
                                if (userId.equals(allMyList.get(i).getUserid())) {
                                    myOrder=allMyList.get(i).getMyOrder();
                                    tv_my_rank.setText(myOrder);
                                    tv_my_name.setText(allMyList.get(i).getUsername());
                                    // Same truncation as the podium distances, but with the "公里"
                                    // suffix instead of "km".
                                    tv_my_miles.setText(allMyList.get(i).getTotalKm().split("\\.")[0]+"公里");
                                    imageLoader.getInstance().displayImage(allMyList.get(i).getUserimage(),iv_my_avatar,options2);

                                }
                                // second and third place on the podium
                                if (i == 1) {
                                    // Second and third place are set only when the list has at
                                    // least two or three rows. With fewer rows those podium slots
                                    // keep their layout defaults and their masks stay hidden.
                                    tv_second_name.setText(allMyList.get(1).getUsername());
                                    tv_second_miles.setText(allMyList.get(1).getTotalKm().split("\\.")[0]+"km");
                                    iv_second_mask.setVisibility(View.VISIBLE);
                                    imageLoader.getInstance().displayImage(allMyList.get(1).getUserimage(),iv_second,options);
                                }
                                if (i == 2) {
                                    tv_three_name.setText(allMyList.get(2).getUsername());
                                    tv_three_miles.setText(allMyList.get(2).getTotalKm().split("\\.")[0]+"km");
                                    iv_three_mask.setVisibility(View.VISIBLE);
                                    imageLoader.getInstance().displayImage(allMyList.get(2).getUserimage(),iv_third,options);
                                }
                            }
                            // A new adapter over the full accumulated list replaces the previous
                            // one on every successful page.
                            rankDetailAdapter = new RankDetailAdapter(getApplicationContext(),allMyList);
                            mListView.setAdapter(rankDetailAdapter);
                            rankDetailAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.showShort(getApplicationContext(), "就这些啦");
                        }

                    }
                    // Runs for every 1032 reply, including failures and empty pages, so both
                    // refresh and load-more indicators stop.
                    onLoadEnd();
                    break;
            }
        }

    };

    private void onLoadEnd() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
    }

    private int measureHeight() {
        int totalHeight = 0;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter != null) {
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View listItem = adapter.getView(i, null, mListView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            if (params == null)
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = totalHeight + (mListView.getDividerHeight() * (adapter.getCount() - 1));
            mListView.setLayoutParams(params);
            return (params.height);
        }
        return (0);
    }
}
