/*
 * Builds the activities screen: on the first view creation it binds the views, asks the server for
 * offline matches and for challenge activities, and every reply comes back through mHandler.
 * Banner loading is chained: the offline-matches reply first puts the first match's picture into
 * list_path and only then sends the banner-picture request, whose reply appends its own pictures
 * and hands the whole list to the banner. The list of matches is cut to three rows, and the
 * challenge list to one. Clicks open match details, a team ranking, a news item or a web page.
 * Pulling to refresh runs the same request sequence again.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.ChallengeActivitiesActivity;
import com.evverel.android.doctegtherrun.activity.InternationalMarathonActivity;
import com.evverel.android.doctegtherrun.activity.MatchDetailsActivity;
import com.evverel.android.doctegtherrun.activity.MatchesActivity;
import com.evverel.android.doctegtherrun.activity.ShowActivity;
import com.evverel.android.doctegtherrun.activity.TuanRankDetailActivity;
import com.evverel.android.doctegtherrun.activity.WebViewStaticsShowActivity;
import com.evverel.android.doctegtherrun.adapter.GroupQualifyingAdapter;
import com.evverel.android.doctegtherrun.adapter.Matches_forActivityAdapter;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.evverel.android.doctegtherrun.been.News;
import com.evverel.android.doctegtherrun.been.OffMatch;
import com.evverel.android.doctegtherrun.been.Show;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 活动
 */

public class ActivityFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only on the first view creation, then used as the context for every request, intent and
     * toast.
     */
    private Activity activity;
    public static final String TAG = ActivityFragment.class.getName();
    private View mView;
    private ArrayList<String> list_title;
    /**
     * Banner image URLs. initDdata replaces it with a new empty list, and the two replies then
     * fill it in order: the match picture first, then the banner pictures.
     */
    private ArrayList<String> list_path;
    /**
     * Codes passed to NetUtil and matched against msg.what in mHandler; the news request uses the
     * literal 515 instead of a constant.
     */
    private static final int GET_OFFLINE_MATCHES = 1043;
    private static final int CHALLENGE_ACTIVITIES = 1045;//挑战赛列表
    private static final int show_pic = 514;
    private Context mContext;
    private GroupQualifyingAdapter challengeActivitiesAdapter;
    /**
     * Holds the parsed match reply. allMyList copies it and is then cut down, so allMyList
     * positions match both the list_game rows and banner page 0.
     */
    private List<OffMatch> mList = new ArrayList<>();
    private List<OffMatch> allMyList = new ArrayList<>();
    /**
     * Full parsed challenge reply; allChallengeActivities keeps only its first item, which is the
     * one row shown in list_online_competition.
     */
    private List<ChallengeActivities> ChallengeActivities = new ArrayList<>();
    private List<ChallengeActivities> allChallengeActivities = new ArrayList<>();
    private MyListView list_game, list_online_competition;
    private ImageView im_qualifying;
    private MZBannerView banner;
    private List<Show> bannerPic;
    private boolean isCanScroll = true;
    private RelativeLayout rl_qualifying, rl_under_line;
    private LinearLayout ll_Challenge, ll_match, ll_train, ll_Appointment;
    private RefreshLayout refreshLayout;
    /**
     * Written by goTOGame just before it is put into the details intent.
     */
    private Boolean isOverdue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The inflated view is cached across view recreations. A view can have only one parent, so
        // a reused view is first detached from the old one; returning it while still attached
        // would throw.
        if (mView == null) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_activity, null);
            initView();
            // Runs only on the first creation, so recreating the view sends no new requests.
            initDdata();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * i indexes the trimmed allMyList, so it must be below its size, which is at most 3. The start
     * time is treated as epoch milliseconds and reduced to a yyyy-MM-dd day.
     */
    private void goTOGame(int i){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String CountTime = formatter.format(Long.valueOf(allMyList.get(i).getActivityStartTime()));
        Date dateEnd;
        try {
            // Formatting and then parsing again drops the time of day, so both dates fall at local
            // midnight and only whole days are compared. With a start on day D, isOverdue is false
            // on day D and true from day D+1.
            dateEnd = formatter.parse(CountTime);
            Date dateToday = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
            // Overdue only from the day after the start date; on the start day itself today's
            // date equals the start date, so this still passes while the event is live. If
            // parsing fails, isOverdue keeps whatever value the last call left, and is null before
            // any call.
            if (dateToday.getTime() >= dateEnd.getTime() && dateToday.getTime() != dateEnd.getTime()) {
                isOverdue = true;
            }else {
                isOverdue = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The details screen gets the overdue flag and the match's join states, link, topic and
        // picture from the same allMyList entry.
        Intent intent = new Intent(activity,MatchDetailsActivity.class);
        intent.putExtra("isOverdue",isOverdue);
        intent.putExtra("activityId",allMyList.get(i).getActivityId());
        intent.putExtra("userJoinStatus",allMyList.get(i).getUserJoinStatus());
        intent.putExtra("runGroupJoinStatus",allMyList.get(i).getRunGroupJoinStatus());
        intent.putExtra("url",allMyList.get(i).getActivitylink());
        intent.putExtra("activityName",allMyList.get(i).getActivityTopic());
        intent.putExtra("picUrl",allMyList.get(i).getPictureRela());
        startActivity(intent);
    }
    /**
     * Called only from the offline-matches reply, after the match picture is already in list_path,
     * so banner pictures always come after it. The reply arrives as show_pic.
     */
    private void initPicture() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        NetUtil.executeHttpRequest(activity,
                map,
                "https://www.server.example/yqp/rest/"
                        + ServerInterfaceDefinition.OPT_SHOW_PIC.getOpt(),
                mHandler, ActivityFragment.show_pic);
    }

    /**
     * The banner creates one holder per page. createView inflates the item layout and keeps its
     * ImageView, and onBind loads the page's URL string into it with MyFragment.options.
     */
    class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, String s) {
            ImageLoader.getInstance().displayImage(s, mImageView, MyFragment.options);
        }
    }

    /**
     * Every call resets list_path, requests page 1 of up to 20 offline matches, requests the
     * challenge list, and sets all three listeners again, replacing the previous ones.
     */
    private void initDdata() {
        list_path = new ArrayList<String>();
        // A TreeMap sends the parameters in key order.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
        map.put("pageIndex","1");
        map.put("pageSize","20");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/"
                + ServerInterfaceDefinition.OPT_GET_OFFLINE_MATCHES.getOpt(), mHandler, GET_OFFLINE_MATCHES);
        getCH();
        // The clicked position indexes allChallengeActivities, which holds at most one entry, and
        // the id comes from that entry's first group, so the group list must not be empty.
        list_online_competition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent tIntent = new Intent(activity, TuanRankDetailActivity.class);
                tIntent.putExtra("tuanActivityId" , allChallengeActivities.get(position).getGroupList().get(0).getActivityId());
                startActivity(tIntent);
            }
        });
        // Banner pages exist only after a nonempty offline-matches reply, so allMyList has an
        // entry 0 whenever a page can be clicked.
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                Log.e("您点了", "" + i);
                // page 0 is the first offline match, the rest map to bannerPic shifted by one
                if(i == 0){
                    goTOGame(0);
                }else{
                    // Type "3" is fetched through the news request, and reply 515 opens it. Any
                    // other type opens its link in a web view.
                    if(bannerPic.get(i-1).getPicType().equals("3")){
                        Map<String, String> map = new HashMap<>();
                        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
                        map.put("newsId", bannerPic.get(i-1).getPicHref());
                        NetUtil.executeHttpRequest(mContext,
                                map,  "https://www.server.example/yqp/rest/"
                                        + ServerInterfaceDefinition.OPT_GTE_NEWS.getOpt(),
                                mHandler, 515);
                    }else{
                        Log.e("圈子外链", "");
                        Intent intent = new Intent(mContext, WebViewStaticsShowActivity.class);
                        intent.putExtra("news", bannerPic.get(i-1).getPicHref());
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // finishRefresh is called as soon as the requests are sent; the replies arrive later
        // through mHandler.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initDdata();
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Six areas route their clicks to onClick. The layout fields with the same names are never
     * assigned here; only the views are looked up.
     */
    private void initView() {
        list_game = (MyListView) mView.findViewById(R.id.list_game);
        list_online_competition = (MyListView) mView.findViewById(R.id.list_online_competition);
        im_qualifying = (ImageView) mView.findViewById(R.id.im_qualifying);
        banner = (MZBannerView) mView.findViewById(R.id.banner);
        refreshLayout = (RefreshLayout) mView.findViewById(R.id.refreshLayout);
        mView.findViewById(R.id.rl_qualifying).setOnClickListener(this);
        mView.findViewById(R.id.rl_under_line).setOnClickListener(this);
        mView.findViewById(R.id.ll_Challenge).setOnClickListener(this);
        mView.findViewById(R.id.ll_match).setOnClickListener(this);
        mView.findViewById(R.id.ll_train).setOnClickListener(this);
        mView.findViewById(R.id.ll_Appointment).setOnClickListener(this);
    }

    /**
     * Requests a single challenge per page (pageSize "1"); the reply arrives as
     * CHALLENGE_ACTIVITIES.
     */
    public void getCH() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId());
        map.put("pageIndex","1");
        map.put("pageSize","1");
        NetUtil.executeHttpRequest(activity, map, "https://www.server.example/yqp/rest/"
                + ServerInterfaceDefinition.OPT_CHALLENGE_ACTIVITIES.getOpt(), mHandler, CHALLENGE_ACTIVITIES);
    }

    @Override
    public void onClick(View v) {
        // ll_match opens the marathon screen, three entries only show a toast, and the two header
        // rows open the full challenge and match lists.
        switch (v.getId()) {
            case R.id.ll_match:
                startActivity(new Intent(activity, InternationalMarathonActivity.class));
                break;
            case R.id.ll_Challenge:
                Utils.showToast(activity,"暂未开放");
                break;
            case R.id.ll_train:
                Utils.showToast(activity,"暂未开放");
                break;
            case R.id.ll_Appointment:
                Utils.showToast(activity,"暂未开放");
                break;
            case R.id.rl_qualifying:
                more();
                break;
            case R.id.rl_under_line:
                moreUnder();
                break;
            default:
                break;
        }
    }

    /**
     * Banner autoplay stops while the fragment is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.start();
    }


    public void more() {
        startActivity(new Intent(activity, ChallengeActivitiesActivity.class));
    }

    public void moreUnder() {
        startActivity(new Intent(activity, MatchesActivity.class));
    }

    /**
     * All four request replies arrive here on the main thread, keyed by the code passed to
     * NetUtil.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only a successful reply with a nonempty "list" replaces the banner pages.
                // Otherwise bannerPic stays an empty list and the banner keeps its current pages.
                case show_pic:
                    JSONObject picResult = (JSONObject) msg.obj;
                    if (picResult.getBoolean("success").equals(true)) {
                        bannerPic = new ArrayList<>();
                        JSONArray array = new JSONArray(picResult.getJSONArray("list"));
                        if (array.size() > 0) {
                            bannerPic = JSON.parseArray(picResult.getString("list"), Show.class);
                            Log.e("bannerPic", "" + bannerPic.size());
                            for (Show s : bannerPic) {
                                // Picture paths are appended after the match picture at index 0,
                                // so banner page n shows bannerPic n-1.
                                list_path.add(s.getPicPath());
                                Log.e("bannerPic", "" + s.getPicPath());
                            }

                            for (int i = 0; i < list_path.size(); i++) {
                                Log.e("path", "" + list_path.get(i));
                            }
                            // Hands the whole URL list to the banner, and each page gets a new
                            // BannerViewHolder.
                            banner.setPages(list_path, new MZHolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new BannerViewHolder();
                                }
                            });
                        }
                    }
                    break;
                case GET_OFFLINE_MATCHES:
                    JSONObject respose = (JSONObject) msg.obj;
                    // This reply is checked only by an integer statusCode of 1, with no "success"
                    // field; an empty list leaves the previous rows and the banner untouched.
                    if(respose.getIntValue("statusCode")==1){
                        JSONArray arr = new JSONArray(respose.getJSONArray("list"));
                        if (arr.size() > 0) {
                            mList = new ArrayList<>();
                            mList.clear();
                            mList = JSON.parseArray(arr.toString(), OffMatch.class);
                            allMyList.clear();
                            allMyList.addAll(mList);
                            // Adding this before initPicture makes the first match page 0 of the
                            // banner.
                            list_path.add(allMyList.get(0).getPictureRela());
                            Log.e("path", allMyList.get(0).getPictureRela());
                            initPicture();
                            // subList(3, size).clear() removes entries 3 and after from allMyList
                            // in place, so a 20-item reply leaves 3 rows. At exactly 3 items the
                            // range is empty and nothing is removed. mList itself stays whole.
                            if (allMyList.size()>= 3){
                                allMyList.subList(3, allMyList.size()).clear();
                            }
                            // The adapter gets the trimmed list, so a row's position is a valid
                            // index for goTOGame.
                            list_game.setAdapter(new Matches_forActivityAdapter(activity, allMyList));
                            list_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                   goTOGame(position);
                                }
                            });
                       }
                    }
                    break;
                case CHALLENGE_ACTIVITIES://挑战赛列表
                    JSONObject resultMore = (JSONObject) msg.obj;
                    if (resultMore.getBoolean("success").equals(true)) {
                        // Unlike the offline-matches reply, this one needs both success true and
                        // statusCode "1", compared as a string.
                        if (resultMore.getString("statusCode").equals("1")) {
                            JSONArray array = new JSONArray(resultMore.getJSONArray("data"));
                            if (array.size() > 0) {
                                ChallengeActivities = new ArrayList<>();
                                ChallengeActivities = JSON.parseArray(array.toString(), com.evverel.android.doctegtherrun.been.ChallengeActivities.class);
                                allChallengeActivities.clear();
                                // Only the first challenge is kept, and a new adapter is set for
                                // that single row.
                                allChallengeActivities.add(ChallengeActivities.get(0));

                                challengeActivitiesAdapter = new GroupQualifyingAdapter(activity, allChallengeActivities);
                                list_online_competition.setAdapter(challengeActivitiesAdapter);
                            }
                        }
                    }
                    break;
                case 515:    //广告对应的资讯
                    JSONObject respon1 = (JSONObject) msg.obj;
                    // The "data" field is parsed into a News object, and the news screen opens
                    // only when parsing yields one.
                    if (respon1.getIntValue("statusCode") == 1) {
                        News news = JSON.parseObject(respon1.getString("data"), News.class);
                        if (news != null) {
                            Intent intent = new Intent(mContext, ShowActivity.class);
                            intent.putExtra("news", news);
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
