package com.evverel.android.doctegtherrun.fragment;

import android.Manifest;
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
import com.evverel.android.doctegtherrun.activity.NewMainActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FriendFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ImageView iv_message;
    private RelativeLayout rl_friend_dynamic, rl_friend_list, rl_friend_ranking, rl_notice, rl_activity;
    private ImageView iv_plus;
    private TopPopWindow topPopWindow;
    private String address = "北京";
    private RelativeLayout rl_add_runGroup;
    private RecyclerView rv_runGroup;
    private LinearLayout ll_add_run_group, ll_more_event;
    private ImageView iv_add_runGroup;
    private TextView tv_myGroup, tv_getAll;
    private Activity activity;
    private String userId;
    private List<MyRunGroup> myRunGroups;
    private RunGroupAdapter runGroupAdapter;
    private MyListView lv_match;
    private List<ThreeMatch> threeMatchList;
    private BadgeView badge;
    //-----------定位-----------------------------
    private LocationManager locationManager;
    private String provider;
    private Location location;
    //-----------定位-----------------------------


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取跑团信息
                case 1009:
                    JSONObject groupJsonObject = (JSONObject) msg.obj;
                    if (groupJsonObject.getBoolean("success").equals(true)) {
                        myRunGroups = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(groupJsonObject.getJSONArray("list"));
                        if (jsonArray.size() > 0) {
                            tv_myGroup.setText("我的跑团");
                            myRunGroups = JSON.parseArray(jsonArray.toString(), MyRunGroup.class);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_runGroup.setLayoutManager(linearLayoutManager);
                            runGroupAdapter = new RunGroupAdapter(activity, myRunGroups);
                            rv_runGroup.setAdapter(runGroupAdapter);
                        } else {
                            requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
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
                            requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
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
                //获取推荐跑团信息
                case 1010:
                    JSONObject recommendJsonObject = (JSONObject) msg.obj;
                    if (recommendJsonObject.getBoolean("success").equals(true)) {
                        myRunGroups = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(recommendJsonObject.getJSONArray("list"));
                        if (jsonArray.size() > 0) {
                            tv_myGroup.setText("推荐跑团");
                            myRunGroups = JSON.parseArray(jsonArray.toString(), MyRunGroup.class);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rv_runGroup.setLayoutManager(linearLayoutManager);
                            FirstRunGroupAdapter firstRunGroupAdapter = new FirstRunGroupAdapter(activity, myRunGroups);
                            rv_runGroup.setAdapter(firstRunGroupAdapter);
                        }
                    }
                    break;
                //获取未读消息条数
                case 1030:
                    JSONObject jsonObjectMessage = (JSONObject) msg.obj;
                    if (jsonObjectMessage.getBoolean("success").equals(true)) {
                        int data = jsonObjectMessage.getInteger("data");
                        if (data > 0) {
                            badge.setVisibility(View.VISIBLE);
                            badge.setTargetView(iv_message);
                            badge.setBadgeCount(data);
                        } else if (data == 0) {
                            badge.setVisibility(View.GONE);
                        }
                        //发送广播
                        Intent intent = new Intent();
                        // to the main screen that hosts this tab (each listens to its own TAG)
                        intent.setAction(activity instanceof NewMainActivity ? NewMainActivity.TAG : MainActivity.TAG);
                        intent.putExtra("num", data);
                        Log.e("调用广播", "发送广播" + data);
                        Log.e("调用广播", "发送广播" + data);
                        activity.sendBroadcast(intent);
                    }
                    break;
                //获取赛事信息
                case 1020:
                    //得到赛事信息
                    LoadDialog.dismiss(activity);
                    JSONObject all = (JSONObject) msg.obj;
                    if (all.getBoolean("success").equals(true) && all.getString("statusCode").equals("1")) {
                        //根据类型添加到列表
                        JSONArray data = new JSONArray(all.getJSONArray("data"));
                        if (data.size() > 0) {
                            if(data.size()<3){
                                ll_more_event.setVisibility(View.INVISIBLE);
                            }else {
                                ll_more_event.setVisibility(View.VISIBLE);
                            }
                            threeMatchList = new ArrayList<>();
                            Log.e("赛事的个数", data.size() + "");
                            for (int i = 0; i < data.size(); i++) {
                                Log.e("for循环存储赛事信息", "这是第几个赛事" + i + "");
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                if ("1".equals(jsonObject1.getString("competitionType"))) {
                                    Log.e("排位赛排位赛", "排位赛");
                                    JSONArray my = jsonObject1.getJSONArray("my");
                                    if (my.size() > 0) {
                                        ThreeMatch rankMatch = new ThreeMatch();
                                        rankMatch.setMatchType("1");
                                        for (int j = 0; j < my.size(); j++) {
                                            JSONObject jsonObject = my.getJSONObject(j);
                                            rankMatch.setRankFlag(jsonObject.getString("membertype"));
                                            if (!jsonObject.getString("activityId").equals("")) {
                                                rankMatch.setRankActivityId(jsonObject.getString("activityId"));
                                                Log.e("赛事rank", jsonObject.getString("activityId") + "");
                                            }
                                            rankMatch.setRankSetPerson(jsonObject.getInteger("activityMemberNum") + "人");
                                            rankMatch.setRankCurrentPerson(jsonObject.getInteger("number") + "人");
                                            rankMatch.setRankGroupName(jsonObject.getString("rungroupname"));
                                            rankMatch.setRankGroupImgUrl(jsonObject.getString("rungroupimage"));
                                            rankMatch.setRankPersonNum(jsonObject.getString("number") + "人");
                                            //活动开始、结束的时间
                                            rankMatch.setRankActivityStartTime(jsonObject.getLong("activityStartTime"));
                                            rankMatch.setRankActivityStopTime(jsonObject.getLong("activityStopTime"));
                                            //个人头像
                                            rankMatch.setRankMyImg(LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getImgpath());
                                            if (j == 0) {
                                                rankMatch.setRankMyRank(jsonObject.getString("myOrder"));
                                                rankMatch.setRankOneName(jsonObject.getString("username"));
                                                Log.e("第一名", "" + jsonObject.getString("username"));
                                                rankMatch.setRankOneImg(jsonObject.getString("userimage"));
                                            } else if (1 == j) {
                                                rankMatch.setRankTwoName(jsonObject.getString("username"));
                                                Log.e("第2名", "" + jsonObject.getString("username"));
                                                rankMatch.setRankTwoImg(jsonObject.getString("userimage"));
                                            } else if (2 == j) {
                                                rankMatch.setRankThreeName(jsonObject.getString("username"));
                                                Log.e("第3名", "" + jsonObject.getString("username"));
                                                rankMatch.setRankThreeImg(jsonObject.getString("userimage"));
                                            } else if (3 == j) {
                                                rankMatch.setRankFourName(jsonObject.getString("username"));
                                                Log.e("第4名", "" + jsonObject.getString("username"));
                                                rankMatch.setRankFourImg(jsonObject.getString("userimage"));
                                            } else if (4 == j) {
                                                rankMatch.setRankFiveName(jsonObject.getString("username"));
                                                Log.e("第5名", "" + jsonObject.getString("username"));
                                                rankMatch.setRankFiveImg(jsonObject.getString("userimage"));
                                            }

                                        }
                                        threeMatchList.add(rankMatch);
                                    }
                                } else if ("2".equals(jsonObject1.getString("competitionType"))) {
                                    //保存pk赛的信息
                                    Log.e("pk赛", "pk赛");
                                    String pkmy = jsonObject1.getString("my");
                                    String pkother = jsonObject1.getString("other");
                                    if (!pkother.equals("") && !pkmy.equals("")) {
                                        Log.e("pk赛", "pk赛my和other不为空");
                                        JSONObject pkMyJSONObject = jsonObject1.getJSONObject("my");
                                        JSONObject pkOtherJSONObject = jsonObject1.getJSONObject("other");
                                        ThreeMatch threeMatch = new ThreeMatch();
                                        threeMatch.setMatchType("2");
                                        threeMatch.setPkActivityRules(pkMyJSONObject.getString("activityRules"));
                                        //my
                                        threeMatch.setPkMyGroupName(pkMyJSONObject.getString("rungroupname"));
                                        threeMatch.setPkMyGroupTotalStep(pkMyJSONObject.getString("totalstep"));
                                        //other
                                        threeMatch.setPkOtherGroupName(pkOtherJSONObject.getString("rungroupname"));
                                        threeMatch.setPkOtherGroupTotalStep(pkOtherJSONObject.getString("totalstep"));
                                        //活动开始、结束的时间
                                        threeMatch.setPkActivityStartTime(pkMyJSONObject.getLong("activityStartTime"));
                                        threeMatch.setPkActivityStopTime(pkMyJSONObject.getLong("activityStopTime"));
                                        threeMatch.setPkOtherFlag(pkOtherJSONObject.getString("flag"));
                                        threeMatch.setPkActivityName(pkOtherJSONObject.getString("activityTopic"));

                                        String ismZbf = pkMyJSONObject.getString("starter");
                                        String isoZbf = pkOtherJSONObject.getString("starter");
                                        Log.e("", ismZbf);
                                        Log.e("", isoZbf);
                                        if (!ismZbf.equals("")) {
                                            threeMatch.setPkZbfName(pkMyJSONObject.getString("rungroupname"));
                                        } else {
                                            threeMatch.setPkZbfName(pkOtherJSONObject.getString("rungroupname"));
                                        }

                                        //pkMy的图片
                                        JSONArray pkMyUserImageList = pkMyJSONObject.getJSONArray("userImageList");
                                        List<String> myList = new ArrayList<>();
                                        for (int i1 = 0; i1 < pkMyUserImageList.size(); i1++) {
                                            if (pkMyUserImageList.get(i1).toString().length() > 0) {
                                                Log.e("my" + i1 + "个", pkMyUserImageList.get(i1).toString() + "");
                                                myList.add(pkMyUserImageList.get(i1).toString());
                                            }
                                        }
                                        threeMatch.setPkMyUserImageList(myList);
                                        //pkOther的图片
                                        JSONArray pkOtherUserImageList = pkOtherJSONObject.getJSONArray("userImageList");
                                        List<String> otherList = new ArrayList<>();
                                        for (int i1 = 0; i1 < pkOtherUserImageList.size(); i1++) {
                                            if (pkOtherUserImageList.get(i1).toString().length() > 0) {
                                                Log.e("oo第" + i1 + "个", pkOtherUserImageList.get(i1).toString() + "");
                                                otherList.add(pkOtherUserImageList.get(i1).toString());
                                            }
                                        }
                                        threeMatch.setPkOtherUserImageList(otherList);

                                        threeMatchList.add(threeMatch);
                                    }
                                } else if ("3".equals(jsonObject1.getString("competitionType"))) {
                                    //保存挑战赛的信息
                                    Log.e("存储挑战赛信息", "挑战赛");
                                    Log.e("存储挑战赛信息", "挑战赛");
                                    JSONObject challengeJsonObject = jsonObject1.getJSONObject("other");
                                    ThreeMatch challengeMatch = new ThreeMatch();
                                    challengeMatch.setMatchType("3");
                                    challengeMatch.setChallengeActivityDescripe(challengeJsonObject.getString("activitydescripe"));
                                    challengeMatch.setChallengeActivityID(challengeJsonObject.getString("activityid"));
                                    //活动开始、结束的时间
                                    challengeMatch.setChallengeActivityStartTime(challengeJsonObject.getLong("avtivitystarttime"));
                                    challengeMatch.setChallengeActivityStopTime(challengeJsonObject.getLong("activitystoptime"));

                                    //totalStation
                                    JSONArray totalStationArr = challengeJsonObject.getJSONArray("totalStation");
                                    List<String> totalPoint = new ArrayList<>();
                                    for (int i1 = 0; i1 < totalStationArr.size(); i1++) {
                                        totalPoint.add(totalStationArr.get(i1).toString());
                                        Log.e("totalStationArr", totalStationArr.get(i1).toString());
                                    }
                                    //设置挑战赛总进度
                                    challengeMatch.setChallengeTotalPoint(totalPoint);

                                    //currentStation
                                    JSONArray currentStationArr = challengeJsonObject.getJSONArray("currentStation");
                                    List<String> currentPoint = new ArrayList<>();
                                    for (int i1 = 0; i1 < currentStationArr.size(); i1++) {
                                        currentPoint.add(currentStationArr.get(i1).toString());
                                        Log.e("currentPoint", currentStationArr.get(i1).toString());
                                    }
                                    //设置挑战赛完成进度
                                    challengeMatch.setChallengeCurrentPoint(currentPoint);
                                    threeMatchList.add(challengeMatch);
                                } else if ("4".equals(jsonObject1.getString("competitionType"))) {
                                    //保存团排位赛的信息
                                    Log.e("团排位赛", "团排位赛");
                                    JSONObject tuanRankJsonObject = jsonObject1.getJSONObject("other");
                                    ThreeMatch tuanRankMatch = new ThreeMatch();
                                    tuanRankMatch.setMatchType("4");
                                    //跑团名称
                                    tuanRankMatch.setTuanRankGroupName(tuanRankJsonObject.getString("activityName"));
                                    //跑团头像
                                    tuanRankMatch.setTuanRankGroupImgUrl(tuanRankJsonObject.getString("activityImg"));
                                    //跑团的个数
                                    tuanRankMatch.setTuanRankNum("跑团数：" + tuanRankJsonObject.getString("addNum"));

                                    //获取跑团排行榜集合
                                    JSONArray groupList = tuanRankJsonObject.getJSONArray("groupList");
                                    Log.e("groupList", groupList + "");
                                    if (groupList.size() > 0) {
                                        for (int j = 0; j < groupList.size(); j++) {
                                            JSONObject jsonObject = groupList.getJSONObject(j);
                                            if (!jsonObject.getString("activityId").equals("")) {
                                                tuanRankMatch.setTuanRankActivityId(jsonObject.getString("activityId"));
                                                Log.e("团团赛事rank", jsonObject.getString("activityId") + "");
                                            }
                                            if (j == 0) {
                                                tuanRankMatch.setTuanRankOneName(jsonObject.getString("runGroupName"));
                                                Log.e("第一名", "" + jsonObject.getString("runGroupName"));
                                                tuanRankMatch.setTuanRankOneImg(jsonObject.getString("runGroupImg"));
                                            } else if (1 == j) {
                                                tuanRankMatch.setTuanRankTwoName(jsonObject.getString("runGroupName"));
                                                Log.e("第2名", "" + jsonObject.getString("runGroupName"));
                                                tuanRankMatch.setTuanRankTwoImg(jsonObject.getString("runGroupImg"));
                                            } else if (2 == j) {
                                                tuanRankMatch.setTuanRankThreeName(jsonObject.getString("runGroupName"));
                                                Log.e("第3名", "" + jsonObject.getString("runGroupName"));
                                                tuanRankMatch.setTuanRankThreeImg(jsonObject.getString("runGroupImg"));
                                            } else if (3 == j) {
                                                tuanRankMatch.setTuanRankFourName(jsonObject.getString("runGroupName"));
                                                Log.e("第4名", "" + jsonObject.getString("runGroupName"));
                                                tuanRankMatch.setTuanRankFourImg(jsonObject.getString("runGroupImg"));
                                            } else if (4 == j) {
                                                tuanRankMatch.setTuanRankFiveName(jsonObject.getString("runGroupName"));
                                                Log.e("第5名", "" + jsonObject.getString("runGroupName"));
                                                tuanRankMatch.setTuanRankFiveImg(jsonObject.getString("runGroupImg"));
                                            }

                                        }
                                        threeMatchList.add(tuanRankMatch);
                                    }

                                }
                            }
                            ThreeMatchAdapter threeMatchAdapter = new ThreeMatchAdapter(activity, threeMatchList);
                            lv_match.setAdapter(threeMatchAdapter);
                            lv_match.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Log.e("lv_match", "点击事件");
                                    String type = threeMatchList.get(i).getMatchType();
                                    Log.e("type", type);
                                    if (type.equals("1")) {
                                        //排位赛详情界面

                                        Intent rIntent = new Intent(activity, RankDetailActivity.class);
                                        rIntent.putExtra("activityId", threeMatchList.get(i).getRankActivityId());
                                        Log.e("排位赛ActivityId", threeMatchList.get(i).getRankActivityId());
                                        Log.e("排位赛RankFlag", threeMatchList.get(i).getRankFlag());
                                        rIntent.putExtra("flag", threeMatchList.get(i).getRankFlag());
                                        rIntent.putExtra("rankSetPerson", threeMatchList.get(i).getRankSetPerson());
                                        rIntent.putExtra("rankCurrentPerson", threeMatchList.get(i).getRankCurrentPerson());
                                        startActivity(rIntent);
                                    } else if (type.equals("2")) {
                                        //pk赛详情页面
                                        Intent intent = new Intent(activity, PkDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("threeMatch", (Serializable) threeMatchList.get(i));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (type.equals("4")) {
                                        //团团排位赛详情界面
                                        Intent tIntent = new Intent(activity, TuanRankDetailActivity.class);
                                        tIntent.putExtra("tuanActivityId", threeMatchList.get(i).getTuanRankActivityId());
                                        startActivity(tIntent);
                                    }
                                }
                            });
                        } else {
                            ll_more_event.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
            }
        }
    };
    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<>();
    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseActivity.runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_friend, container, false);
        activity = getActivity();
        userId = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId();
        initMyGroup();
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        //我的消息红点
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
        rl_notice.setVisibility(View.GONE);
        rl_activity.setVisibility(View.GONE);
        rl_friend_dynamic.setOnClickListener(this);
        rl_friend_list.setOnClickListener(this);
        rl_friend_ranking.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_add_runGroup.setOnClickListener(this);
        rl_add_runGroup.setOnClickListener(this);
    }

    private void initMyGroup() {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_RUN_GROUP.getOpt(), mHandler, 1009);
    }


    private void initMatch() {

        Map<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("pageIndex", "1");
        params.put("pageSize", "3");
        NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_ACTIVITY.getOpt(), mHandler, 1020);
        LoadDialog.show(activity, "加载中");
    }

    private void initMessage() {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(), mHandler, 1030);
    }


    private void initRecommendGroup(String location) {
        Map<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("location", location);
        NetUtil.executeHttpRequest(activity, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_RECOMMEND_RUNGROUP.getOpt(), mHandler, 1010);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.iv_plus:
                //加号
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.rl_friend_dynamic:
                //好友动态
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.rl_friend_list:
                //我的好友
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.rl_friend_ranking:
                //跑团排名
                ToastUtil.showShort(getContext(), "暂未开放");
                break;
            case R.id.tv_getAll:
                //查看全部跑团
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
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
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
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
                requestPermission(6, Manifest.permission.ACCESS_COARSE_LOCATION, new Runnable() {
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
            //添加的点击事件
            //发现新跑友
            case R.id.ll_popmenu_find_friends:
                ToastUtil.showShort(getContext(), "发现新跑友");
                topPopWindow.dismiss();
                break;
            case R.id.ll_popmenu_new_group:
                //发现新跑团
                ToastUtil.showShort(getContext(), "发现新跑团");
                topPopWindow.dismiss();
                break;
            case R.id.ll_popmenu_scan:
                //扫一扫
                ToastUtil.showShort(getContext(), "扫一扫");
                topPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //右上角的添加菜单
    private void showTopRightPopMenu() {
        requestPermission(6, Manifest.permission.CAMERA, new Runnable() {
            @Override
            public void run() {
                if (topPopWindow == null) {
                    topPopWindow = new TopPopWindow(activity,500, 400);
                    topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus == false) {
                                //表示焦点不在我弹出的pop上了。
                                topPopWindow.dismiss();
                            }
                        }
                    });
                }
                topPopWindow.setFocusable(true);
                topPopWindow.showAsDropDown(iv_plus, 0, 0);
                topPopWindow.update();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(activity, R.string.setPtession);
            }
        });
    }

    @Override
    public void onResume() {
        Log.e("onResume", "从其他 界面返回fragment ");
        initMyGroup();
        initMessage();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            Log.e("onHiddenChanged反反反", "onHiddenChanged()反反反");
            initMyGroup();
            initMessage();
        }
        super.onHiddenChanged(hidden);
    }


    protected void requestPermission(int id, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
        // 动态申请权限
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }

        allowablePermissionRunnables.put(id, allowableRunnable);

        if (disallowableRunnable != null) {
            disallowablePermissionRunnables.put(id, disallowableRunnable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity, permission);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission},
                        id);
                return;
            }
        }

        allowableRunnable.run();
    }

    //获取所在城市
    private void getLocation() {
        LocationUtils.startBaiduLocation(activity);
        LocationUtils.setLocationGetAllListener(new LocationUtils.LocationGetAllListener() {
            @Override
            public void locationGet(BDLocation bdLocation) {
                if (bdLocation.getCity() != null && bdLocation.getCity().length() > 2) {
                    //得到了位置信息,获取推荐跑团信息地址去掉市,北京市-->北京
                    address = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                    initRecommendGroup(address);
                }
            }
        });
    }
}
