/*
 * Shows the signed-in user's competitions as a paged list that supports pull-to-refresh and
 * load-more. initView finds the views and calls initData, which requests page 1 and registers the
 * refresh and load-more listeners. Each request goes through NetUtil with message code 1020, and
 * mHandler receives the reply. The handler turns each entry of the reply's "data" array into a
 * ThreeMatch according to its competitionType ("1" to "4"), appends the page to allMyList and
 * rebuilds the adapter. pageIndex, mList and allMyList are shared by the listeners and the
 * handler, and tapping a row opens a detail screen chosen by the row's match type.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.MoreGameAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.ThreeMatch;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.view.LoadMoreListView;
import com.evverel.android.doctegtherrun.view.RefreshAndLoadMoreView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LookMoreGameActivity extends BaseActivity {

    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    private LoadMoreListView mLoadMoreListView;
    /**
     * Holds only the entries parsed from the most recent reply; the handler replaces it with a new
     * list for each non-empty page.
     */
    private List<ThreeMatch> mList = new ArrayList<>();
    /**
     * Collects every page loaded so far. It backs the adapter, the click listener reads rows from
     * it by position, and a refresh clears it.
     */
    private List<ThreeMatch> allMyList = new ArrayList<>();
    private MoreGameAdapter moreGameAdapter;
    /**
     * Page number for the next load-more request. It starts at 2 because initData already asks for
     * page 1, and the refresh listener sets it back to 2 after clearing the lists.
     */
    private int pageIndex = 2;
    private String userId;
    private ImageView iv_back;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_look_more_game);
        // loadData sends this id as "userId" with every request, so it has to be read before the
        // first request goes out.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                .getLoginReInfo(getApplicationContext()).getUserId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The activity is the back button's listener, and onClickEvent below finishes the activity
        // for this id.
        iv_back.setOnClickListener(this);
        mLoadMoreListView = (LoadMoreListView) findViewById(R.id.load_more_list);
        mRefreshAndLoadMoreView = (RefreshAndLoadMoreView) findViewById(R.id.refresh_and_load_more);
        // Runs last because initData uses mLoadMoreListView and mRefreshAndLoadMoreView, which
        // must already be found above.
        initData();
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private void initData() {
        // The request runs asynchronously and its reply comes back through mHandler, so the
        // listeners below are normally registered before page 1 is handled.
        loadData("1");
        // The refresh view and the list view each get a reference to the other.
        mRefreshAndLoadMoreView.setLoadMoreListView(mLoadMoreListView);
        mLoadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.e("下拉刷新", "mRefreshAndLoadMoreView");
                        Log.e("下拉刷新", "mRefreshAndLoadMoreView");
                        // Both lists are emptied and the adapter is notified before the reload, so
                        // the list shows no stale rows and page 1 is not added after the old rows.
                        allMyList.clear();
                        mList.clear();
                        if (moreGameAdapter != null) {
                            moreGameAdapter.notifyDataSetChanged();
                        }
                        // 第1页重新加载，下一次加载更多从第2页开始
                        pageIndex = 2;
                        loadData("1");
                    }
                });
        mLoadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("加载更多", "mLoadMoreListView");
                Log.e("加载更多", "mLoadMoreListView");
                // The post-increment sends the current value and then advances it. The first
                // load-more sends "2" and leaves pageIndex at 3; the next sends "3".
                loadData(pageIndex++ + "");
            }
        });
    }

    /**
     * Builds the request parameters for one page. The TreeMap keeps them ordered by key
     * (pageIndex, pageSize, userId), and the page size is fixed at 10 rows.
     */
    private void loadData(String index) {
        Log.e("getListDate", "----onSuccess----页数---" + index);
        // getAll
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("pageIndex", index);
        map.put("pageSize", "10");
        // 1020 is the message code the reply carries, and it must match the case handled in
        // mHandler.
        NetUtil.executeHttpRequest(this, map,
                "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_ACTIVITY.getOpt(),
                mHandler, 1020);
    }

    /**
     * The handler is created with no looper argument while the activity is being constructed, so
     * it uses the main thread's looper and handleMessage may update the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 请求赛事列表
                case 1020:
                    // The reply object is cast to a fastjson JSONObject.
                    JSONObject resultObjAll = (JSONObject) msg.obj;
                    // A page is parsed only when "success" is true and "statusCode" is "1". Any
                    // other reply goes to the else branch below, which turns off further loading
                    // and stops both progress indicators.
                    if (resultObjAll.getBoolean("success").equals(true) &&
                            resultObjAll.getString("statusCode").equals("1")) {
                        // An empty "data" array is treated as the end of the list; see the else
                        // branch after the row click listener.
                        JSONArray jsonObjAllList = new JSONArray(resultObjAll.getJSONArray("data"));
                        if (jsonObjAllList.size() > 0) {
                            // A new list for each page, so entries from earlier pages are not
                            // appended to allMyList a second time.
                            mList = new ArrayList<>();
                            for (int i = 0; i < jsonObjAllList.size(); i++) {
                                JSONObject objAllList = jsonObjAllList.getJSONObject(i);
                                // Type "1" entries have an array of member rows under "my", and
                                // all of those rows go into a single ThreeMatch. An entry whose
                                // "my" array is empty is skipped.
                                if ("1".equals(objAllList.getString("competitionType"))) {
                                    Log.e("排位赛排位赛", "排位赛");
                                    JSONArray jsonArr = objAllList.getJSONArray("my");
                                    if (jsonArr.size() > 0) {
                                        ThreeMatch threeMatch = new ThreeMatch();
                                        threeMatch.setMatchType("1");
                                        // The shared fields (flag, person counts, group, times)
                                        // are overwritten on every row, so the last row's values
                                        // are kept. activityId changes only when the row's value
                                        // is non-empty: with rows "a", "", "b" the result is "b".
                                        for (int j = 0; j < jsonArr.size(); j++) {
                                            JSONObject obj = jsonArr.getJSONObject(j);
                                            // 标识是创建者还是普通成员
                                            threeMatch.setRankFlag(obj.getString("membertype"));
                                            if (!obj.getString("activityId").equals("")) {
                                                threeMatch.setRankActivityId(obj.getString("activityId"));
                                                Log.e("赛事rank", "" + obj.getString("activityId"));
                                            }
                                            // The integer counts become labels with the "人"
                                            // suffix, for example 8 becomes "8人".
                                            threeMatch.setRankSetPerson(obj.getInteger("activityMemberNum") + "人");
                                            threeMatch.setRankCurrentPerson(obj.getInteger("number") + "人");
                                            threeMatch.setRankGroupName(obj.getString("rungroupname"));
                                            threeMatch.setRankGroupImgUrl(obj.getString("rungroupimage"));
                                            threeMatch.setRankPersonNum(obj.getString("number人"));
                                            threeMatch.setRankActivityStartTime(obj.getLong("activityStartTime"));
                                            threeMatch.setRankActivityStopTime(obj.getLong("activityStopTime"));
                                            // 设置自己的头像
                                            threeMatch.setRankMyImg(LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                                                    .getLoginReInfo(getApplicationContext()).getImgpath());
                                            // Rows 0 to 4 fill ranking slots one to five by index.
                                            // myOrder is read only from row 0, and rows after
                                            // index 4 change only the shared fields.
                                            if (j == 0) {
                                                threeMatch.setRankMyRank(obj.getString("myOrder"));
                                                Log.e("第一名myOrder", obj.getString("myOrder"));
                                                Log.e("第一名myOrder", obj.getString("myOrder"));
                                                Log.e("第一名myOrder", obj.getString("myOrder"));
                                                threeMatch.setRankOneName(obj.getString("username"));
                                                Log.e("第一名", "" + obj.getString("username"));
                                                threeMatch.setRankOneImg(obj.getString("userimage"));
                                            } else if (1 == j) {
                                                threeMatch.setRankTwoName(obj.getString("username"));
                                                Log.e("第2名", "" + obj.getString("username"));
                                                threeMatch.setRankTwoImg(obj.getString("userimage"));
                                            } else if (2 == j) {
                                                threeMatch.setRankThreeName(obj.getString("username"));
                                                Log.e("第3名", "" + obj.getString("username"));
                                                threeMatch.setRankThreeImg(obj.getString("userimage"));
                                            } else if (3 == j) {
                                                threeMatch.setRankFourName(obj.getString("username"));
                                                Log.e("第4名", "" + obj.getString("username"));
                                                threeMatch.setRankFourImg(obj.getString("userimage"));
                                            } else if (4 == j) {
                                                threeMatch.setRankFiveName(obj.getString("username"));
                                                Log.e("第5名", "" + obj.getString("username"));
                                                threeMatch.setRankFiveImg(obj.getString("userimage"));
                                            }
                                        }
                                        mList.add(threeMatch);
                                    }

                                } else if ("2".equals(objAllList.getString("competitionType"))) {
                                    Log.e("pk赛", "pk赛");
                                    // pk赛
                                    String myStr = objAllList.getString("my");
                                    String otherStr = objAllList.getString("other");
                                    if (!(otherStr.equals("") || myStr.equals(""))) {
                                        JSONObject myObj = objAllList.getJSONObject("my");
                                        JSONObject otherObj = objAllList.getJSONObject("other");
                                        ThreeMatch threeMatch = new ThreeMatch();
                                        threeMatch.setMatchType("2");
                                        // The rules, start time and stop time come from the user's
                                        // own side. The other side supplies the flag and the
                                        // activity topic.
                                        threeMatch.setPkActivityRules(myObj.getString("activityRules"));
                                        threeMatch.setPkMyGroupName(myObj.getString("rungroupname"));
                                        threeMatch.setPkMyGroupTotalStep(myObj.getString("totalstep"));
                                        threeMatch.setPkOtherGroupName(otherObj.getString("rungroupname"));
                                        threeMatch.setPkOtherGroupTotalStep(otherObj.getString("totalstep"));
                                        threeMatch.setPkActivityStartTime(myObj.getLong("activityStartTime"));
                                        threeMatch.setPkActivityStopTime(myObj.getLong("activityStopTime"));
                                        threeMatch.setPkOtherFlag(otherObj.getString("flag"));
                                        threeMatch.setPkActivityName(otherObj.getString("activityTopic"));
                                        // 标识是不是发起者
                                        String ismZbf = myObj.getString("starter");
                                        String isoZbf = otherObj.getString("starter");
                                        Log.e("", ismZbf);
                                        Log.e("", isoZbf);
                                        // If the user's side has a non-empty "starter", its group
                                        // is recorded as the starter. Otherwise the other side's
                                        // group is used, whatever the other side's "starter" value
                                        // is.
                                        if (!ismZbf.equals("")) {
                                            threeMatch.setPkZbfName(myObj.getString("rungroupname"));
                                        } else {
                                            threeMatch.setPkZbfName(otherObj.getString("rungroupname"));
                                        }
                                        JSONArray mJsonArray = myObj.getJSONArray("userImageList");
                                        List<String> pkMyUserImageList = new ArrayList<>();
                                        // Empty image strings are dropped, so the list can be
                                        // shorter than the server array.
                                        for (int c = 0; c < mJsonArray.size(); c++) {
                                            if (mJsonArray.get(c).toString().length() > 0) {
                                                pkMyUserImageList.add(mJsonArray.get(c).toString());
                                            }
                                        }
                                        threeMatch.setPkMyUserImageList(pkMyUserImageList);
                                        JSONArray omJsonArray = otherObj.getJSONArray("userImageList");
                                        List<String> pkOtherUserImageList = new ArrayList<>();
                                        for (int d = 0; d < omJsonArray.size(); d++) {
                                            if (omJsonArray.get(d).toString().length() > 0) {
                                                pkOtherUserImageList.add(omJsonArray.get(d).toString());
                                            }
                                        }
                                        threeMatch.setPkOtherUserImageList(pkOtherUserImageList);
                                        mList.add(threeMatch);
                                    }

                                } else if ("3".equals(objAllList.getString("competitionType"))) {
                                    // Type "3" entries take all their data from the "other"
                                    // object. Unlike the other types, they are added without
                                    // checking for an empty value.
                                    JSONObject challengeObj = objAllList.getJSONObject("other");
                                    ThreeMatch threeMatch = new ThreeMatch();
                                    threeMatch.setMatchType("3");
                                    threeMatch.setChallengeActivityDescripe(challengeObj.getString("activitydescripe"));
                                    threeMatch.setChallengeActivityID(challengeObj.getString("activityid"));
                                    threeMatch.setChallengeActivityStartTime(challengeObj.getLong("avtivitystarttime"));
                                    threeMatch.setChallengeActivityStopTime(challengeObj.getLong("activitystoptime"));
                                    // 总的
                                    JSONArray totalMJsonArray = challengeObj.getJSONArray("totalStation");
                                    List<String> pkTotalPoint = new ArrayList<>();
                                    // Each station is kept as its string form, empty ones
                                    // included, in server order.
                                    for (int a = 0; a < totalMJsonArray.size(); a++) {
                                        pkTotalPoint.add(totalMJsonArray.get(a).toString());
                                        Log.e("totalStationArr", totalMJsonArray.get(a).toString());
                                    }
                                    threeMatch.setChallengeTotalPoint(pkTotalPoint);
                                    // 当前的
                                    JSONArray isMyJsonArray = challengeObj.getJSONArray("currentStation");
                                    List<String> pkCurrentPoint = new ArrayList<>();
                                    for (int b = 0; b < isMyJsonArray.size(); b++) {
                                        pkCurrentPoint.add(isMyJsonArray.get(b).toString());
                                        Log.e("currentPoint", isMyJsonArray.get(b).toString());
                                    }
                                    threeMatch.setChallengeCurrentPoint(pkCurrentPoint);
                                    mList.add(threeMatch);
                                } else if ("4".equals(objAllList.getString("competitionType"))) {
                                    Log.e("团排位赛", "团排位赛");
                                    // Type "4" entries fill up to five group slots in the same way
                                    // as type 1, here from "groupList". An entry is added only if
                                    // that list is non-empty.
                                    JSONObject tuanObj = objAllList.getJSONObject("other");
                                    ThreeMatch threeMatch = new ThreeMatch();
                                    threeMatch.setMatchType("4");
                                    threeMatch.setTuanRankGroupName(tuanObj.getString("activityName"));
                                    threeMatch.setTuanRankGroupImgUrl(tuanObj.getString("activityImg"));
                                    // The count of groups is stored as a ready-made label: the
                                    // "跑团数：" prefix followed by "addNum".
                                    threeMatch.setTuanRankNum("跑团数：" + tuanObj.getString("addNum"));
                                    JSONArray groupListMJsonArray = tuanObj.getJSONArray("groupList");
                                    Log.e("groupList", groupListMJsonArray + "");
                                    if (groupListMJsonArray.size() > 0) {
                                        for (int e = 0; e < groupListMJsonArray.size(); e++) {
                                            JSONObject obj = groupListMJsonArray.getJSONObject(e);
                                            // As with type 1, the last non-empty activityId in
                                            // groupList is the one kept.
                                            if (!obj.getString("activityId").equals("")) {
                                                threeMatch.setTuanRankActivityId(obj.getString("activityId"));
                                                Log.e("团团赛事rank", "" + obj.getString("activityId"));
                                            }
                                            if (e == 0) {
                                                threeMatch.setTuanRankOneName(obj.getString("runGroupName"));
                                                Log.e("第一名", "" + obj.getString("runGroupName"));
                                                threeMatch.setTuanRankOneImg(obj.getString("runGroupImg"));
                                            } else if (1 == e) {
                                                threeMatch.setTuanRankTwoName(obj.getString("runGroupName"));
                                                Log.e("第2名", "" + obj.getString("runGroupName"));
                                                threeMatch.setTuanRankTwoImg(obj.getString("runGroupImg"));
                                            } else if (2 == e) {
                                                threeMatch.setTuanRankThreeName(obj.getString("runGroupName"));
                                                Log.e("第3名", "" + obj.getString("runGroupName"));
                                                threeMatch.setTuanRankThreeImg(obj.getString("runGroupImg"));
                                            } else if (3 == e) {
                                                threeMatch.setTuanRankFourName(obj.getString("runGroupName"));
                                                Log.e("第4名", "" + obj.getString("runGroupName"));
                                                threeMatch.setTuanRankFourImg(obj.getString("runGroupImg"));
                                            } else if (4 == e) {
                                                threeMatch.setTuanRankFiveName(obj.getString("runGroupName"));
                                                Log.e("第5名", "" + obj.getString("runGroupName"));
                                                threeMatch.setTuanRankFiveImg(obj.getString("runGroupImg"));
                                            }
                                        }
                                        mList.add(threeMatch);
                                    }
                                }
                            }
                            // The parsed page is appended to the rows already shown.
                            allMyList.addAll(mList);
                            // A new adapter over the full accumulated list is built and set for
                            // every non-empty page.
                            moreGameAdapter = new MoreGameAdapter(LookMoreGameActivity.this, allMyList);
                            mLoadMoreListView.setAdapter(moreGameAdapter);
                            moreGameAdapter.notifyDataSetChanged();
                            // Both progress indicators stop, whether the page came from a refresh
                            // or from a load-more.
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                            // list item点击事件
                            mLoadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                // 参数解释：
                                //          parent：父控件  例如：ListView
                                //          view ：所有的子条目，ListView的Item中代表行的条目布局
                                //          position:被点击的条目的下标（位置）
                                //          id：被点击的条目的id
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    Log.e("lv_match", "点击事件");
                                    // A type "3" row has no branch below, so tapping it opens
                                    // nothing.
                                    String type = allMyList.get(position).getMatchType();
                                    Log.e("type", type);
                                    if (type.equals("1")) {
                                        Intent rIntent = new Intent(LookMoreGameActivity.this,
                                                RankDetailActivity.class);
                                        // A ranking row passes its activity id, its flag and both
                                        // person labels as separate string extras.
                                        rIntent.putExtra("activityId", allMyList.get(position).getRankActivityId());
                                        rIntent.putExtra("flag", allMyList.get(position).getRankFlag());
                                        rIntent.putExtra("rankSetPerson", allMyList.get(position).getRankSetPerson());
                                        rIntent.putExtra("rankCurrentPerson", allMyList.get(position).getRankCurrentPerson());
                                        startActivity(rIntent);
                                    } else if (type.equals("2")) {
                                        Intent intent = new Intent(LookMoreGameActivity.this, PkDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // A PK row passes the whole ThreeMatch as one serializable
                                        // extra under the key "threeMatch".
                                        bundle.putSerializable("threeMatch", (Serializable) allMyList.get(position));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (type.equals("4")) {
                                        Intent tIntent = new Intent(LookMoreGameActivity.this,
                                                TuanRankDetailActivity.class);
                                        // A group-ranking row passes only the group activity id.
                                        tIntent.putExtra("tuanActivityId", allMyList.get(position).getTuanRankActivityId());
                                        startActivity(tIntent);
                                    }
                                }
                            });
                        } else {
                            // An empty page turns off further load-more and stops both progress
                            // indicators.
                            mLoadMoreListView.setHaveMoreData(false);
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mLoadMoreListView.onLoadComplete();
                        }
                    } else {
                        // A failed or rejected reply is handled like an empty page: no more
                        // loading, and both indicators stop.
                        Log.e("查询结果为空", "查询结果为空");
                        mLoadMoreListView.setHaveMoreData(false);
                        mRefreshAndLoadMoreView.setRefreshing(false);
                        mLoadMoreListView.onLoadComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClickEvent(View v) {
        // The back button is the only view this method handles; clicks on any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
