/*
 * Shows a paged ranking of running groups for one group event, with the event's details, a podium
 * for the first three groups and a list of every loaded group. initView binds the views and asks
 * for page 1 through initData, and the server's reply comes back asynchronously to mHandler as
 * message 1041. The handler fills the event header, appends the page to allMyList, fills the
 * podium from that list's first three entries and rebuilds the list adapter over it.
 * Pull-to-refresh clears the accumulated lists and starts again from page 1, while load-more asks
 * for the page in pageIndex and then advances it.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.TuanRankDetailAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Grouplist;
import com.evverel.android.doctegtherrun.been.TuanRankDetail;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TuanRankDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
    private MyListView mListView;
    private TuanRankDetailAdapter rankDetailAdapter;
    private XScrollView mScrollView;
    private ImageView iv_back,iv_avatar,iv_first,iv_second,iv_third,iv_first_mask,iv_second_mask,iv_three_mask,iv_my_avatar;
    private TextView tv_my_name,tv_my_miles,tv_my_rank,tv_rank_start_name,tv_my_steps,tv_second_name
            ,tv_three_name,tv_first_name,tv_action_address,tv_action_group_name,tv_second_miles,tv_second_step
            ,tv_first_miles,tv_first_step,tv_three_miles,tv_three_step,tv_action_name,tv_action_start_name
            ,tv_action_end_name,tv_person_num;
    /**
     * activityId is the event whose ranking is requested, taken from the "tuanActivityId" intent
     * extra; userId is the logged-in user's id read from the saved login info.
     */
    private String activityId, userId,myOrder;
    /**
     * The next page load-more will ask for; it starts at 2 because the first load and every
     * refresh fetch page 1 themselves.
     */
    private int pageIndex = 2;
    /**
     * Holds only the groups of the most recently parsed page, replaced on each response.
     */
    private List<Grouplist> mList = new ArrayList<>();
    /**
     * Accumulates the groups of every page loaded since the last refresh; both the podium and the
     * list adapter read from it, so its first three entries stay those of page 1.
     */
    private List<Grouplist> allMyList = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shows icon_stub while loading, for an empty URI and on failure, caches in memory and on
     * disk, and downsamples by powers of two; used for the event image and the podium images.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub).cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    /**
     * Same caching and scaling as options, but with a different placeholder and corners rounded
     * with radius 90.
     */
    DisplayImageOptions options2 = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)
            .showImageForEmptyUri(R.drawable.yqp_register_default)
            .showImageOnFail(R.drawable.yqp_register_default).cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_rank_detail);
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();

        activityId = getIntent().getStringExtra("tuanActivityId");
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
        // The scroll view supplies both pull-to-refresh and load-more; this activity receives both
        // callbacks as its listener.
        mScrollView = (XScrollView) findViewById(R.id.scroll_view);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);
        // The podium, header and list live in a separate layout that is inflated here and only
        // handed to the scroll view at the end of initView.
        View content = LayoutInflater.from(this).inflate(
                R.layout.vw_scroll_tuan_content, null);
        if (content != null) {
            mListView = (MyListView) content.findViewById(R.id.content_list);
            // Keeps the nested list from taking focus away from the enclosing scroll view.
            mListView.setFocusable(false);
            mListView.setFocusableInTouchMode(false);
            iv_second_mask = (ImageView) content.findViewById(R.id.iv_second_mask);
            iv_first_mask = (ImageView) content.findViewById(R.id.iv_first_mask);
            iv_three_mask = (ImageView) content.findViewById(R.id.iv_three_mask);
            iv_avatar= (ImageView) content.findViewById(R.id.iv_avatar);
            iv_first = (ImageView) content.findViewById(R.id.iv_first);
            iv_second = (ImageView) content.findViewById(R.id.iv_second);
            iv_third = (ImageView) content.findViewById(R.id.iv_third);
            tv_action_address= (TextView) content.findViewById(R.id.tv_action_address);
            tv_first_name= (TextView) content.findViewById(R.id.tv_first_name);
            tv_second_name= (TextView) content.findViewById(R.id.tv_second_name);
            tv_three_name= (TextView) content.findViewById(R.id.tv_three_name);
            tv_my_name= (TextView) content.findViewById(R.id.tv_my_name);
            tv_action_name= (TextView) content.findViewById(R.id.tv_action_name);
            tv_action_group_name = (TextView) content.findViewById(R.id.tv_action_group_name);
            tv_action_start_name = (TextView) content.findViewById(R.id.tv_action_start_name);
            tv_action_end_name = (TextView) content.findViewById(R.id.tv_action_end_name);
            tv_rank_start_name = (TextView) content.findViewById(R.id.tv_rank_start_name);
            tv_second_miles = (TextView) content.findViewById(R.id.tv_second_miles);
            tv_second_step = (TextView) content.findViewById(R.id.tv_second_step);
            tv_first_miles = (TextView) content.findViewById(R.id.tv_first_miles);
            tv_first_step = (TextView) content.findViewById(R.id.tv_first_step);
            tv_three_miles = (TextView) content.findViewById(R.id.tv_three_miles);
            tv_three_step = (TextView) content.findViewById(R.id.tv_three_step);
            tv_person_num = (TextView) content.findViewById(R.id.tv_person_num);
        }
        // Calling this before setView is fine because the request is asynchronous and only the
        // handler touches the views.
        initData("1");
        mScrollView.setView(content);
    }
    /**
     * Sends one page request of 15 groups for this event and shows a blocking loading dialog that
     * the handler dismisses when the reply arrives.
     */
    private void initData(String pageIndex) {
        Map<String, String> params = new TreeMap<>();
        params.put("activityId", activityId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", "15");

        // the response is delivered to mHandler with what == 1041
        NetUtil.executeHttpRequest(this, params,
                "https://www.backend.example/yqp/rest/"
                        + ServerInterfaceDefinition.OPT_TUAN_PAIWEI_DETAIL
                        .getOpt(), mHandler,
                1041);
        LoadDialog.show(TuanRankDetailActivity.this, "加载中");
    }
    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1041:
                    LoadDialog.dismiss(TuanRankDetailActivity.this);
                    JSONObject tuanRankDetailObj = (JSONObject) msg.obj;
                    // Only a reply whose success flag is true updates the screen; onLoadEnd still
                    // runs either way, so the refresh and load-more indicators always stop.
                    if (tuanRankDetailObj.getBoolean("success").equals(true)) {
                        TuanRankDetail tuanRankDetail = JSON.parseObject(tuanRankDetailObj.getString("data"), TuanRankDetail.class);
                        imageLoader.getInstance().displayImage(tuanRankDetail.getActivityImg(), iv_avatar, options);
                        tv_action_name.setText(tuanRankDetail.getActivityName());
                        tv_action_address.setText(tuanRankDetail.getActivityDescription());
                        // Keeps characters 5 through 9 of the start and stop time strings; a
                        // string shorter than 10 characters throws StringIndexOutOfBoundsException
                        // here.
                        tv_action_start_name.setText(tuanRankDetail.getActivityStartTime().substring(5,10));
                        tv_action_end_name.setText(tuanRankDetail.getActivityStopTime().substring(5,10));
                        tv_person_num.setText(tuanRankDetail.getAddNum());
                        mList = tuanRankDetail.getGroupList();
                        // Pages are appended, not replaced, so after loading pages 1 and 2 with 15
                        // groups each the list holds 30 entries.
                        allMyList.addAll(mList);
                        // An empty accumulated list means nothing has been loaded since the last
                        // refresh, so a "that's all" toast is shown instead of filling the podium.
                        if (allMyList.size() > 0) {
                            try {
                                // Group names pass through EmojiUtil.emojiRecovery; if it throws,
                                // the stack trace is printed and that name label keeps its
                                // previous text.
                                tv_first_name.setText(EmojiUtil.emojiRecovery(allMyList.get(0).getRunGroupName()));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            tv_first_step.setText(allMyList.get(0).getTotalSteps());
                            iv_first_mask.setVisibility(View.VISIBLE);
                            imageLoader.getInstance().displayImage(allMyList.get(0).getRunGroupImg(), iv_first, options);
                            // The loop fills the second and third podium slots only when the list
                            // has those indexes, so one group leaves both slots and their masks
                            // untouched and two groups fill only the second.
                            for (int i = 0; i < allMyList.size(); i++) {
                                if (i == 1) {
                                    try {
                                        tv_second_name.setText(EmojiUtil.emojiRecovery(allMyList.get(1).getRunGroupName()));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    tv_second_step.setText(allMyList.get(1).getTotalSteps());
                                    iv_second_mask.setVisibility(View.VISIBLE);
                                    imageLoader.getInstance().displayImage(allMyList.get(1).getRunGroupImg(), iv_second, options);
                                }
                                if (i == 2) {
                                    try {
                                        tv_three_name.setText(EmojiUtil.emojiRecovery(allMyList.get(2).getRunGroupName()));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    tv_three_step.setText(allMyList.get(2).getTotalSteps());
                                    iv_three_mask.setVisibility(View.VISIBLE);
                                    imageLoader.getInstance().displayImage(allMyList.get(2).getRunGroupImg(), iv_third, options);
                                }
                            }
                            // A new adapter is built over the whole accumulated list on every
                            // successful reply, so the list also repeats the podium groups.
                            rankDetailAdapter = new TuanRankDetailAdapter(getApplicationContext(), allMyList);
                            mListView.setAdapter(rankDetailAdapter);
                            rankDetailAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(getApplicationContext(),"就这些啦");
                        }
                    }
                    onLoadEnd();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Both lists are emptied and pageIndex is reset so that page 1 is loaded into an empty
        // list and load-more continues with page 2.
        allMyList.clear();
        mList.clear();
        pageIndex = 2;
        initData("1");
    }

    @Override
    public void onLoadMore() {
        // The post-increment sends the current value and then advances it, so the first load-more
        // asks for "2" and the next for "3".
        initData("" + pageIndex ++);
    }

    private void onLoadEnd() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
    }

    /**
     * Sizes the list to the full height of all its rows so it can show every row inside the scroll
     * view, and returns that height; with no adapter it returns 0 and changes nothing.
     */
    private int measureHeight() {
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null)
            return 0;
        int height = 0;
        int number = listAdapter.getCount();
        for (int i = 0; i < number; i++) {
            // Each row is built through the adapter without a recycled view and measured with
            // unspecified width and height, so its natural height is used.
            View listItem = listAdapter.getView(i, null, mListView);
            if (listItem != null) {
                listItem.measure(0, 0);
                height += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds one divider between each pair of rows; for example 3 rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px.
        params.height = height
                + (mListView.getDividerHeight() * (listAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
        return params.height;
    }
}
