package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.MainActivity;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.MyRunGroupActivity;
import com.evverel.android.doctegtherrun.activity.PkDetailActivity;
import com.evverel.android.doctegtherrun.activity.RankDetailActivity;
import com.evverel.android.doctegtherrun.activity.TuanRankDetailActivity;
import com.evverel.android.doctegtherrun.adapter.FirstRunGroupAdapter;
import com.evverel.android.doctegtherrun.adapter.RunGroupAdapter;
import com.evverel.android.doctegtherrun.adapter.ThreeMatchAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.MyRunGroup;
import com.evverel.android.doctegtherrun.been.ThreeMatch;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.LocationUtils;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.BadgeView;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.evverel.android.doctegtherrun.view.TopPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class RunGroupFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private String userId;
    private View mView;
    private RecyclerView rv_runGroup;
    private RelativeLayout rl_add_runGroup;
    private LinearLayout ll_add_run_group;
    private RunGroupAdapter runGroupAdapter;
    private List<MyRunGroup> myRunGroups;
    private ImageView iv_add_runGroup, iv_plus, iv_message;
    private TextView tv_myGroup, tv_getAll;
    private LinearLayout ll_more_event;
    private MyListView lv_match;
    private BadgeView badge;
    //跑友动态等界面的控制
    private RelativeLayout rl_friend_dynamic, rl_friend_list, rl_friend_ranking;
    /**
     * 移动通知和活动控件定义
     */
    private RelativeLayout rl_notice, rl_activity;
    private TextView tv_notice_content, tv_activity_name, tv_activity_time, tv_activity_person_num;
    private ImageView iv_activity_pic;
    private List<ThreeMatch> threeMatchList;
    private LocationManager locationManager;
    private String provider;
    private Location location;
    private String address = "北京";
    //用于权限管理
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    private TopPopWindow topPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_run_group, container, false);
        activity = this.getActivity();
        // The user id is read once per view creation and reused as the userId parameter of every
        // request this fragment sends.
        userId = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId();
        // The request is sent before the views are looked up. Its reply comes back through
        // mHandler, and only after this method has returned, so the views are already bound by the
        // time they are used.
        initMyGroup();    //请求网络 用于获取我的跑团
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        badge = new BadgeView(activity);
        badge.setTargetView(iv_message);
        rv_runGroup = (RecyclerView) mView.findViewById(R.id.rv_runGroup);
        rl_add_runGroup = (RelativeLayout) mView.findViewById(R.id.rl_add_runGroup);
        tv_myGroup = (TextView) mView.findViewById(R.id.tv_myGroup);
        tv_getAll = (TextView) mView.findViewById(R.id.tv_getAll);
        tv_getAll.setOnClickListener(this);
        ll_add_run_group = (LinearLayout) mView.findViewById(R.id.ll_add_run_group);
        iv_add_runGroup = (ImageView) mView.findViewById(R.id.iv_add_runGroup);
        iv_plus = (ImageView) mView.findViewById(R.id.iv_plus);
        iv_message = (ImageView) mView.findViewById(R.id.iv_message);
        rl_friend_dynamic = (RelativeLayout) mView.findViewById(R.id.rl_friend_dynamic);
        rl_friend_list = (RelativeLayout) mView.findViewById(R.id.rl_friend_list);
        rl_friend_ranking = (RelativeLayout) mView.findViewById(R.id.rl_friend_ranking);
        rl_notice = (RelativeLayout) mView.findViewById(R.id.rl_notice);
        rl_activity = (RelativeLayout) mView.findViewById(R.id.rl_activity);
        tv_notice_content = (TextView) mView.findViewById(R.id.tv_notice_content);
        tv_activity_name = (TextView) mView.findViewById(R.id.tv_activity_name);
        tv_activity_time = (TextView) mView.findViewById(R.id.tv_activity_time);
        tv_activity_person_num = (TextView) mView.findViewById(R.id.tv_activity_person_num);
        iv_activity_pic = (ImageView) mView.findViewById(R.id.iv_activity_pic);
        //隐藏移动通知栏
        rl_notice.setVisibility(View.GONE);
        //隐藏最新活动栏
        rl_activity.setVisibility(View.GONE);

        rl_friend_dynamic.setOnClickListener(this);
        rl_friend_list.setOnClickListener(this);
        rl_friend_ranking.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_add_runGroup.setOnClickListener(this);
        rl_add_runGroup.setOnClickListener(this);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Every view update in handleMessage relies on that being the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message codes match the requests below: 1009 is my groups (initMyGroup), 1010 is
            // recommended groups (initRecommendGroup), 1020 is matches (initMatch) and 1030 is the
            // unread message count (initMessage).
            switch (msg.what) {
                case 1009:
                    //请求跑圈成功，获取返回的信息
                    JSONObject object = (JSONObject) msg.obj;
                    // Only a reply flagged success changes the list. Any other reply leaves the
                    // group row as it was.
                    if (object.getBoolean("success").equals(true)) {
                        // The list is replaced, not appended to, so each reply builds a fresh
                        // adapter over fresh data.
                        myRunGroups = new ArrayList<>();
                        JSONArray array = new JSONArray(object.getJSONArray("list"));
                        // If the user belongs to no group, the code falls back to recommendations.
                        // Once the location permission is granted, getLocation resolves the city
                        // and sends the 1010 request.
                        if (array.size() > 0) {
                            tv_myGroup.setText("我的跑团");
                            myRunGroups = JSON.parseArray(array.toString(), MyRunGroup.class);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_runGroup.setLayoutManager(layoutManager);
                            runGroupAdapter = new RunGroupAdapter(activity, myRunGroups);
                            rv_runGroup.setAdapter(runGroupAdapter);
                        } else {
                            // When the permission is already granted, or the device runs below API
                            // 23, getLocation runs at once inside this call.
                            requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            getLocation();
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.showToast(activity, "<![CDATA[请到设置->应用程序管理器->医齐跑APP->权限->开启定位权限]]>");
                                        }
                                    });
                            requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            getLocation();
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.showToast(activity, "<![CDATA[请到设置->应用程序管理器->医齐跑APP->权限->开启定位权限]]>");
                                        }
                                    });
                        }
                    }
                    break;
                case 1010:
                    JSONObject object1 = (JSONObject) msg.obj;
                    // Recommended groups use the same horizontal layout as my groups, but with
                    // their own adapter and title. An empty recommendation list leaves whatever
                    // the row showed before.
                    if (object1.getBoolean("success").equals(true)) {
                        myRunGroups = new ArrayList<>();
                        JSONArray array1 = new JSONArray(object1.getJSONArray("list"));
                        if (array1.size() > 0) {
                            tv_myGroup.setText("推荐跑团");
                            myRunGroups = JSON.parseArray(array1.toString(), MyRunGroup.class);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_runGroup.setLayoutManager(layoutManager);
                            FirstRunGroupAdapter firstRunGroupAdapter = new FirstRunGroupAdapter(activity, myRunGroups);
                            rv_runGroup.setAdapter(firstRunGroupAdapter);

                        }
                    }
                    break;
                case 1020:
                    // The loading dialog shown by initMatch is closed first, so it also goes away
                    // when the reply is not a success.
                    LoadDialog.dismiss(activity);
                    JSONObject matchObject = (JSONObject) msg.obj;

                    if (matchObject.getBoolean("success").equals(true)) {
                        // Match data is read only when success is true and statusCode is "1".
                        // Otherwise the match list is left untouched.
                        if (matchObject.getString("statusCode").equals("1")) {
                            JSONArray array2 = new JSONArray(matchObject.getJSONArray("data"));
                            //存储跑团数据，规则，时间，进行赛事初始化


                            if (array2.size() > 0) {
                                // The match request asks for pageSize 3. A "more" link only makes
                                // sense when a full page came back, so fewer than three items hide
                                // it.
                                if (array2.size() < 3) {
                                    ll_more_event.setVisibility(View.INVISIBLE);
                                } else {
                                    ll_more_event.setVisibility(View.VISIBLE);
                                }

                                // Entries are added only for matches that parse into something to
                                // show. List positions therefore follow the added entries, not the
                                // raw array, and the click handler indexes this same list.
                                threeMatchList = new ArrayList<>();
                                Log.e("赛事的个数", array2.size() + "");
                                for (int i = 0; i < array2.size(); i++) {
                                    Log.e("for循环存储赛事信息", "这是第几个赛事"+i+"");
                                    JSONObject jsonObject = array2.getJSONObject(i);
                                    // Dispatch is on competitionType: "1" is rank, "2" is PK, "3"
                                    // is challenge and "4" is group rank. Any other value adds
                                    // nothing.
                                    if ("1".equals(jsonObject.getString("competitionType"))) {
                                        //排位赛
                                        Log.e("排位赛排位赛", "排位赛");
                                        JSONArray jsonArray1 = jsonObject.getJSONArray("my");
                                        // A rank match whose "my" array is empty produces no entry
                                        // at all.
                                        if (jsonArray1.size() > 0) {
                                            //排位赛
                                            ThreeMatch threeMatch = new ThreeMatch();
                                            threeMatch.setMatchType("1");
                                            // Per-match fields such as flag, activity id, member
                                            // counts, group and times are overwritten on every
                                            // row, so the last row's values win. Only rows 0 to 4
                                            // fill the five podium slots, and further rows change
                                            // only the shared fields.
                                            for (int j = 0; j < jsonArray1.size(); j++) {
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                                //rank标志
                                                threeMatch.setRankFlag(jsonObject1.getString("membertype"));
                                                //rank的活动ID
                                                if (!jsonObject1.getString("activityId").equals("")) {
                                                    threeMatch.setRankActivityId(jsonObject1.getString("activityId"));
                                                    Log.e("赛事rank", "" + jsonObject1.getString("activityId"));
                                                }
                                                //rank的设置人数
                                                threeMatch.setRankSetPerson(jsonObject1.getInteger("activityMemberNum") + "人");
                                                //rank的实际参加人数
                                                threeMatch.setRankCurrentPerson(jsonObject1.getInteger("number") + "人");
                                                //rank的跑团名
                                                threeMatch.setRankGroupName(jsonObject1.getString("rungroupname"));
                                                //rank的跑团logo
                                                threeMatch.setRankGroupImgUrl(jsonObject1.getString("rungroupimage"));
                                                //rank的人数
                                                threeMatch.setRankPersonNum(jsonObject1.getString("number") + "人");
                                                //rank的开始时间
                                                threeMatch.setRankActivityStartTime(jsonObject1.getLong("activityStartTime"));
                                                //rank的结束时间
                                                threeMatch.setRankActivityStopTime(jsonObject1.getLong("activityStopTime"));
                                                //rank自己的图片
                                                threeMatch.setRankMyImg(LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getImgpath());
                                                // myOrder is taken from the first row only.
                                                if (j == 0) {
                                                    //自己的排名
                                                    threeMatch.setRankMyRank(jsonObject1.getString("myOrder"));
                                                    //排位赛的第一名
                                                    threeMatch.setRankOneName(jsonObject1.getString("username"));
                                                    Log.e("第一名", "" + jsonObject1.getString("username"));
                                                    //第一名的图片
                                                    threeMatch.setRankOneImg(jsonObject1.getString("userimage"));
                                                } else if (1 == j) {
                                                    //第二名
                                                    threeMatch.setRankTwoName(jsonObject1.getString("username"));
                                                    Log.e("第2名", "" + jsonObject1.getString("username"));
                                                    //第二名的图片
                                                    threeMatch.setRankTwoImg(jsonObject1.getString("userimage"));
                                                } else if (2 == j) {
                                                    //第三名
                                                    threeMatch.setRankThreeName(jsonObject1.getString("username"));
                                                    Log.e("第3名", "" + jsonObject1.getString("username"));
                                                    //第三名的图片
                                                    threeMatch.setRankThreeImg(jsonObject1.getString("userimage"));
                                                } else if (3 == j) {
                                                    //第四名
                                                    threeMatch.setRankFourName(jsonObject1.getString("username"));
                                                    Log.e("第4名", "" + jsonObject1.getString("username"));
                                                    //第四名的图片
                                                    threeMatch.setRankFourImg(jsonObject1.getString("userimage"));
                                                } else if (4 == j) {
                                                    //第五名
                                                    threeMatch.setRankFiveName(jsonObject1.getString("username"));
                                                    Log.e("第5名", "" + jsonObject1.getString("username"));
                                                    //第五名的图片
                                                    threeMatch.setRankFiveImg(jsonObject1.getString("userimage"));
                                                }

                                            }//for jsonArray1内循环结束
                                            threeMatchList.add(threeMatch);
                                        }
                                    }//排位赛
                                    else if ("2".equals(jsonObject.getString("competitionType"))) {
                                        Log.e("pk赛", "pk赛");
                                        String strZb = jsonObject.getString("my");
                                        String strOther = jsonObject.getString("other");
                                        // "my" and "other" are first read as strings, so an empty
                                        // value can be rejected before they are parsed as objects.
                                        // A PK match lacking either side is skipped.
                                        if (!strOther.equals("") && !strZb.equals("")) {
                                            Log.e("pk赛", "pk赛my和other不为空");
                                            //解析pk赛的
                                            JSONObject jsonZb = jsonObject.getJSONObject("my");
                                            JSONObject jsonOther = jsonObject.getJSONObject("other");
                                            ThreeMatch threeMatch = new ThreeMatch();
                                            threeMatch.setMatchType("2");
                                            //规则
                                            threeMatch.setPkActivityRules(jsonZb.getString("activityRules"));
                                            //自己的跑团名
                                            threeMatch.setPkMyGroupName(jsonZb.getString("rungroupname"));
                                            //自己跑团的步数
                                            threeMatch.setPkMyGroupTotalStep(jsonZb.getString("totalstep"));
                                            //对方跑团名
                                            threeMatch.setPkOtherGroupName(jsonOther.getString("rungroupname"));
                                            //对方的跑团步数
                                            threeMatch.setPkOtherGroupTotalStep(jsonOther.getString("totalstep"));
                                            //比赛开始时间
                                            threeMatch.setPkActivityStartTime(jsonZb.getLong("activityStartTime"));
                                            //比赛结束时间
                                            threeMatch.setPkActivityStopTime(jsonZb.getLong("activityStopTime"));
                                            //pk赛标志
                                            threeMatch.setPkOtherFlag(jsonOther.getString("flag"));
                                            //pk赛主题
                                            threeMatch.setPkActivityName(jsonOther.getString("activityTopic"));
                                            // A non-empty starter on the user's own side marks
                                            // that group as the initiator. Otherwise the other
                                            // group's name is used.
                                            String ismZbf = jsonZb.getString("starter");
                                            String isoZbf = jsonOther.getString("starter");
                                            Log.e("", ismZbf);
                                            Log.e("", isoZbf);
                                            if (!ismZbf.equals("")) {
                                                threeMatch.setPkZbfName(jsonZb.getString("rungroupname"));
                                            } else {
                                                threeMatch.setPkZbfName(jsonOther.getString("rungroupname"));
                                            }


                                            //部分成员图像
                                            JSONArray jsonArrayZb = jsonZb.getJSONArray("userImageList");
                                            List<String> stringList = new ArrayList<>();
                                            for (int j = 0; j < jsonArrayZb.size(); j++) {
                                                // Empty image entries are dropped, so the avatar
                                                // lists hold only non-empty URLs and may be shorter
                                                // than the server array.
                                                if (jsonArrayZb.get(j).toString().length() > 0) {
                                                    Log.e("my" + j + "个", "" + jsonArrayZb.get(j).toString());
                                                    stringList.add(jsonArrayZb.get(j).toString());
                                                }
                                            }
                                            //自己跑团的部分成员图像
                                            threeMatch.setPkMyUserImageList(stringList);
                                            JSONArray jsonArrayOther = jsonOther.getJSONArray("userImageList");
                                            List<String> stringList1 = new ArrayList<>();
                                            for (int j = 0; j < jsonArrayOther.size(); j++) {
                                                if (jsonArrayOther.get(j).toString().length() > 0) {
                                                    Log.e("oo第" + j + "个", "" + jsonArrayOther.get(j).toString());
                                                    stringList1.add(jsonArrayOther.get(j).toString());
                                                }
                                            }
                                            //对方跑团的部分成员图像
                                            threeMatch.setPkOtherUserImageList(stringList1);
                                            threeMatchList.add(threeMatch);
                                        }//if 判断是否为空
                                    } else if ("3".equals(jsonObject.getString("competitionType"))) {
                                        //挑战赛
                                        //存储信息
                                        Log.e("存储挑战赛信息", "挑战赛");
                                        Log.e("存储挑战赛信息", "挑战赛");
                                        // Unlike the other types, a challenge match is always
                                        // added once its "other" object is read. There is no
                                        // emptiness check.
                                        JSONObject jsonOther = jsonObject.getJSONObject("other");
                                        ThreeMatch threeMatch = new ThreeMatch();
                                        threeMatch.setMatchType("3");
                                        threeMatch.setChallengeActivityDescripe(jsonOther.getString("activitydescripe"));

                                        //存储挑战赛的活动ID
                                        threeMatch.setChallengeActivityID(jsonOther.getString("activityid"));
                                        //挑战赛的开始时间
                                        threeMatch.setChallengeActivityStartTime(jsonOther.getLong("avtivitystarttime"));
                                        //挑战赛的结束时间
                                        threeMatch.setChallengeActivityStopTime(jsonOther.getLong("activitystoptime"));

                                        JSONArray jsonArrayOtherTotal = jsonOther.getJSONArray("totalStation");

                                        List<String> stringListOtherTotal = new ArrayList<>();
                                        // Station lists are copied in server order, keeping each
                                        // element's string form. Empty entries are not filtered
                                        // here.
                                        for (int k = 0; k < jsonArrayOtherTotal.size(); k++) {
                                            stringListOtherTotal.add(jsonArrayOtherTotal.get(k).toString());
                                            Log.e("totalStationArr", jsonArrayOtherTotal.get(k).toString());
                                        }
                                        //存储总站点的集合
                                        threeMatch.setChallengeTotalPoint(stringListOtherTotal);
                                        JSONArray jsonArrayCurrent = jsonOther.getJSONArray("currentStation");

                                        List<String> stringListOtherCurrent = new ArrayList<>();

                                        for (int k = 0; k < jsonArrayCurrent.size(); k++) {
                                            stringListOtherCurrent.add(jsonArrayCurrent.get(k).toString());
                                            Log.e("currentPoint", jsonArrayCurrent.get(k).toString());
                                        }

                                        //存储当前站点的集合
                                        threeMatch.setChallengeCurrentPoint(stringListOtherCurrent);
                                        threeMatchList.add(threeMatch);
                                    } else if ("4".equals(jsonObject.getString("competitionType"))) {
                                        //团排位赛
                                        Log.e("团排位赛", "团排位赛");
                                        JSONObject jsonOther = jsonObject.getJSONObject("other");
                                        ThreeMatch threeMatch = new ThreeMatch();
                                        threeMatch.setMatchType("4");
                                        threeMatch.setTuanRankGroupName(jsonOther.getString("activityName"));
                                        threeMatch.setTuanRankGroupImgUrl(jsonOther.getString("activityImg"));
                                        threeMatch.setTuanRankNum("跑团数：" + jsonOther.getString("addNum"));
                                        JSONArray jsonArray = jsonOther.getJSONArray("groupList");
                                        Log.e("groupList", jsonArray + "");
                                        // A group-rank match is added only when groupList has at
                                        // least one group.
                                        if (jsonArray.size() > 0) {
                                            for (int k = 0; k < jsonArray.size(); k++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                                //rank的活动ID
                                                if (!jsonObject1.getString("activityId").equals("")) {
                                                    threeMatch.setTuanRankActivityId(jsonObject1.getString("activityId"));
                                                    Log.e("团团赛事rank", "" + jsonObject1.getString("activityId"));
                                                }
                                                // Only the first five groups fill the podium slots.
                                                if (k == 0) {

                                                    threeMatch.setTuanRankOneName(jsonObject1.getString("runGroupName"));
                                                    Log.e("第一名", "" + jsonObject1.getString("runGroupName"));
                                                    //第一名的图片
                                                    threeMatch.setTuanRankOneImg(jsonObject1.getString("runGroupImg"));
                                                } else if (1 == k) {
                                                    //第二名
                                                    threeMatch.setTuanRankTwoName(jsonObject1.getString("runGroupName"));
                                                    Log.e("第2名", "" + jsonObject1.getString("runGroupName"));
                                                    //第二名的图片
                                                    threeMatch.setTuanRankTwoImg(jsonObject1.getString("runGroupImg"));
                                                } else if (2 == k) {
                                                    //第三名
                                                    threeMatch.setTuanRankThreeName(jsonObject1.getString("runGroupName"));
                                                    Log.e("第3名", "" + jsonObject1.getString("runGroupName"));
                                                    //第三名的图片
                                                    threeMatch.setTuanRankThreeImg(jsonObject1.getString("runGroupImg"));
                                                } else if (3 == k) {
                                                    //第四名
                                                    threeMatch.setTuanRankFourName(jsonObject1.getString("runGroupName"));
                                                    Log.e("第4名", "" + jsonObject1.getString("runGroupName"));
                                                    //第四名的图片
                                                    threeMatch.setTuanRankFourImg(jsonObject1.getString("runGroupImg"));
                                                } else if (4 == k) {
                                                    //第五名
                                                    threeMatch.setTuanRankFiveName(jsonObject1.getString("runGroupName"));
                                                    Log.e("第5名", "" + jsonObject1.getString("runGroupName"));
                                                    //第五名的图片
                                                    threeMatch.setTuanRankFiveImg(jsonObject1.getString("runGroupImg"));
                                                }

                                            }//for jsonArray内循环结束
                                            threeMatchList.add(threeMatch);

                                        }
                                    }

                                }
                                lv_match.setAdapter(new ThreeMatchAdapter(activity, threeMatchList));
                                lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Log.e("lv_match", "点击事件");
                                        // Type "3" has no branch, so tapping a challenge match
                                        // opens nothing.
                                        String type = threeMatchList.get(position).getMatchType();
                                        Log.e("type", type);
                                        if (type.equals("1")) {
                                            Intent rIntent = new Intent(activity, RankDetailActivity.class);
                                            // The rank screen receives the id, flag and both
                                            // member-count strings taken from the last row parsed
                                            // for that match.
                                            rIntent.putExtra("activityId", threeMatchList.get(position).getRankActivityId());
                                            Log.e("排位赛ActivityId", threeMatchList.get(position).getRankActivityId());
                                            Log.e("排位赛RankFlag", threeMatchList.get(position).getRankFlag());
                                            rIntent.putExtra("flag", threeMatchList.get(position).getRankFlag());
                                            rIntent.putExtra("rankSetPerson", threeMatchList.get(position).getRankSetPerson());
                                            rIntent.putExtra("rankCurrentPerson", threeMatchList.get(position).getRankCurrentPerson());
                                            startActivity(rIntent);
                                        } else if (type.equals("2")) {
                                            //必备的信息整个都传过去吧
                                            Intent intent = new Intent(activity, PkDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            // The whole ThreeMatch goes to the PK screen as a
                                            // Serializable extra, so every field it holds must
                                            // stay serializable.
                                            bundle.putSerializable("threeMatch", threeMatchList.get(position));
                                            intent.putExtras(bundle);
                                            startActivity(intent);

                                        } else if (type.equals("4")) {
                                            Intent tIntent = new Intent(activity, TuanRankDetailActivity.class);
                                            tIntent.putExtra("tuanActivityId", threeMatchList.get(position).getTuanRankActivityId());
                                            startActivity(tIntent);
                                        }
                                    }
                                });
                            } else {
                                ll_more_event.setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                    break;
                case 1030:
                    JSONObject messagecount = (JSONObject) msg.obj;
                    if (messagecount.getBoolean("success").equals(true)) {
                        int i = messagecount.getInteger("data");
                        // A positive count shows the badge with that number, and zero hides it. A
                        // negative count leaves the badge in its previous state.
                        if (i > 0) {
                            badge.setVisibility(View.VISIBLE);
                            badge.setTargetView(iv_message);
                            // 数字提醒
                            badge.setBadgeCount(i);
                        } else if (i == 0) {
                            badge.setVisibility(View.GONE);
                        }
                        // The count is broadcast with the action MainActivity.TAG on every
                        // successful reply, including zero, so receivers of that action can keep
                        // their own display in step.
                        Intent intent = new Intent();
                        intent.setAction(MainActivity.TAG);
                        intent.putExtra("num", i);
                        Log.e("调用广播", "发送广播" + i);
                        Log.e("调用广播", "发送广播" + i);
                        activity.sendBroadcast(intent);
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                //接下来是跳转到消息界面;
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.iv_plus:
                // The popup menu is still shown after the toast.
                ToastUtil.showShort(getContext(), "暂未开放");
                showTopRightPopMenu();
                break;
            case R.id.rl_friend_dynamic:
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.rl_friend_list:
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.rl_friend_ranking:
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.tv_getAll:
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(activity, MyRunGroupActivity.class));
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(activity, R.string.setPtession);
                            }
                        });
                break;
            case R.id.rl_add_runGroup:
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(activity, MyRunGroupActivity.class));
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(activity, R.string.setPtession);
                            }
                        });
                break;
            case R.id.iv_add_runGroup:
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION,
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(activity, MyRunGroupActivity.class));
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(activity, R.string.setPtession);
                            }
                        });
                break;
            // The popup menu items share this click handler and close the popup after showing
            // their toast.
            case R.id.ll_popmenu_find_friends:
                //查找新的跑友
                ToastUtil.showShort(getContext(), "发现新跑友");
                topPopWindow.dismiss();
                break;
            case R.id.ll_popmenu_new_group:
                ToastUtil.showShort(getContext(), "发现新跑团");
                //查找新的跑团
                topPopWindow.dismiss();
                break;
            case R.id.ll_popmenu_scan:
                ToastUtil.showShort(getContext(), "扫一扫");
                topPopWindow.dismiss();
                break;
            default:
                break;
        }
    }


    private void showTopRightPopMenu() {
        if (topPopWindow == null) {
            // The popup is created once and reused, so its focus listener is attached only once.
            topPopWindow = new TopPopWindow(activity, 360, 310);
            topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        topPopWindow.dismiss();
                    }
                }
            });
        }
        // The popup is made focusable so it can receive focus, and losing that focus then
        // dismisses it through the listener above.
        topPopWindow.setFocusable(true);
        topPopWindow.showAsDropDown(iv_plus, 0, 0);
        topPopWindow.update();
    }

    /**
     * 初始化我的跑团
     */
    private void initMyGroup() {
        // TreeMap sends the parameters in key order, so the same inputs always produce the same
        // parameter sequence.
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        NetUtil.executeHttpRequest(activity, map, "https://api.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_RUN_GROUP.getOpt(), mHandler,
                1009);
    }

    /**
     * 初始化赛事信息
     */
    private void initMatch() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("pageIndex", "1");
        // Page 1 with size 3 fetches at most three matches, which is the threshold used for the
        // "more" link.
        map.put("pageSize", "3");
        NetUtil.executeHttpRequest(activity, map, "https://api.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_ACTIVITY.getOpt(), mHandler,
                1020);
        // The dialog is dismissed when the 1020 reply is handled. If no reply arrives, it stays
        // open.
        LoadDialog.show(activity, "加载中");
    }

    /**
     * 初始化消息数量
     */
    private void initMessage() {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        NetUtil.executeHttpRequest(activity, map, "https://api.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(), mHandler,
                1030);
    }

    /**
     * 初始化推荐跑团
     */
    private void initRecommendGroup(String address) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("location", address);
        // The reply is handled under code 1010.
        NetUtil.executeHttpRequest(activity, map, "https://api.runservice.example/yqp/rest/" + ServerInterfaceDefinition.OPT_RECOMMEND_RUNGROUP.getOpt(), mHandler,
                1010);
    }


    @Override
    public void onResume() {
        // Both requests are sent every time the fragment resumes, so groups and the badge refresh
        // after returning from another screen.
        Log.e("onResume", "从其他 界面返回fragment ");
        initMyGroup();//跑圈
        initMessage();//消息
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing and hiding with a FragmentTransaction does not call onResume, so becoming
        // visible again triggers the same refresh here.
        if (!hidden) {
            //不隐藏时，刷新界面即可
            Log.e("onHiddenChanged反反反", "onHiddenChanged()反反反");
            initMyGroup();//跑圈
            initMessage();//消息
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 请求运行时权限
     */
    protected void requestPermission(int id, String permission,
                                     Runnable allowableRunnable,
                                     Runnable disallowableRunnable) {
        // The allowed runnable is required because it may run synchronously below. The denied
        // runnable is optional.
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }

        // 保存保存权限id相关的runnable
        allowablePermissionRunnables.put(id, allowableRunnable);
        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(id, disallowableRunnable);
        }

        // Below API 23, permissions are granted at install time, so the allowed action runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The request is made through the activity, so the grant result is delivered to
                // the activity's callback rather than this fragment's.
                requestPermissions(new String[]{permission}, id);
            } else {
                // 直接运行授权允许的runnable
                allowableRunnable.run();
            }
        } else {
            // 直接运行授权允许的runnable
            allowableRunnable.run();
        }
    }


    /**
     * Each call starts a new location lookup and replaces the listener. The recommendation request
     * is sent only from inside the listener.
     */
    private void getLocation() {
        LocationUtils.startBaiduLocation(activity);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation location) {
                // If no city is available, no recommendation request is sent, and the address
                // field keeps its previous value, which starts out as "北京".
                if (location.getCity() != null) {
                    // The last character of the city name is removed. For example, a
                    // four-character name ends up as three characters. Names of two characters or
                    // fewer are ignored, so no request is sent for them.
                    if (location.getCity().length() > 2) {
                        address = location.getCity().substring(0, location.getCity().length() - 1);
                        initRecommendGroup(address);
                    }
                }

            }
        });
    }
}
