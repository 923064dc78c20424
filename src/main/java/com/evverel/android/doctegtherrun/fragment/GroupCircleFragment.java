/*
 * Shows a group's moments feed in a pull-to-refresh, load-more list, and lets the user follow
 * authors, like posts and comment or reply from an input bar at the bottom. On creation it shows
 * the cached first page at once, then fetches fresh data. Every network call posts its result to
 * mHandler under a message code, and the handler updates the adapter's list. pageIndex, isMyData
 * and commentConfig are shared between the list callbacks, the send button and the handler. A
 * layout listener measures the soft keyboard so the selected post can be scrolled above the input
 * bar.
 */
package com.evverel.android.doctegtherrun.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.GroupHomeActivity;
import com.evverel.android.doctegtherrun.activity.MessageActivity;
import com.evverel.android.doctegtherrun.activity.ReleaseTalkActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.circle.ACache;
import com.evverel.android.doctegtherrun.circle.CommentConfig;
import com.evverel.android.doctegtherrun.circle.CommonUtils;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.groupcircle.CircleBean;
import com.evverel.android.doctegtherrun.groupcircle.GroupCircleAdapter;
import com.evverel.android.doctegtherrun.groupcircle.GroupCommentListView;
import com.evverel.android.doctegtherrun.groupcircle.Likelist;
import com.evverel.android.doctegtherrun.groupcircle.Momentcomment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.BadgeView;
import com.evverel.android.doctegtherrun.view.DivItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * desc:团队圈子
 */
public class GroupCircleFragment extends Fragment
        implements GroupCircleAdapter.ConcernInterface,
        GroupCircleAdapter.PraiseInterface,
        GroupCircleAdapter.DeleteCircleInterface,
        GroupCircleAdapter.DeleteCommentInterface,
        GroupCircleAdapter.UpdateEditTextBodyVisible, View.OnClickListener {
    /**
     * Besides tagging, this string is the broadcast action the Receiver is registered for in
     * onCreateView, so senders must use it as their intent action.
     */
    public static final String TAG = GroupCircleFragment.class.getName();
    /**
     * Load types passed to loadData and loadMyData. A pull refresh fetches page 1 and resets
     * paging; an upload refresh appends the next page.
     */
    private static final int TYPE_PULLREFRESH = 0x01;
    private static final int TYPE_UPLOADREFRESH = 0x02;
    private LinearLayoutManager layoutManager;
    private SuperRecyclerView recyclerView;
    private Activity activity;
    private View mView;
    private FloatingActionButton floatButton;
    private TextView tv_no_data;
    /**
     * 接收圈子详情更新以及新发布说说的广播
     **/
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * BodyLayout
     **/
    private RelativeLayout bodyLayout;
    /**
     * 输入评论
     **/
    private EmojiconEditText editText;
    /**
     * 发送
     **/
    private ImageView sendIv;
    /**
     * 底部评论栏
     **/
    private static LinearLayout edittextbody;
    /**
     * Root view height, recorded by the global layout listener and used by getListviewOffset as
     * the base of the scroll offset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    /**
     * Last keyboard height the layout listener handled. The listener skips any layout where the
     * computed height is unchanged.
     */
    private int currentKeyboardH;
    /**
     * Height in pixels of the tapped post's row. It is measured while that row is on screen and
     * otherwise keeps its previous value.
     */
    private int selectCircleItemH;
    /**
     * For replies, the summed distance from the bottom of the chosen comment view to the bottom of
     * its post row. getListviewOffset adds it to the scroll offset.
     */
    private int selectCommentItemOffset;
    /**
     * Set on every editTextBodyVisible call and null after the bar is hidden. The send button
     * reads commentType, circleID, circlePosition and the reply fields from it, so it is only
     * valid while the bar is shown.
     */
    private CommentConfig commentConfig;
    private List<CircleBean> circleBeanList;
    private GroupCircleAdapter groupCircleAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * First-page JSON read from the disk cache at creation. When it is non-null, a later refresh
     * removes the old cache entry before storing the new one.
     */
    private JSONArray groupJsonArray;
    private ACache mCache;
    private String userId;
    private String userName;
    private String userImage;
    private BadgeView badge;
    private TextView tv_all_data;
    private TextView tv_my_data;
    /**
     * Selects loadMyData over loadData for both pull refresh and load-more. It is changed only by
     * the two tab clicks.
     */
    private Boolean isMyData = false;

    private String runGroupId;
    private ImageView iv_back;
    private ImageView iv_news;
    private ImageView iv_more;

    /**
     * Page number the next load-more will request. A pull refresh always fetches page 1 and sets
     * this to 2. Each load-more sends the current value and then increments it: after a refresh
     * the first load-more asks for page 2 and the next for page 3. Both load methods share it.
     */
    private int pageIndex = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (null == mView) {
            activity = getActivity();
            mView = activity.getLayoutInflater().inflate(R.layout.fragment_group_circle, null);
            // Group and user ids are read from static fields of the host activity, so those must
            // already be set when this view is first created.
            runGroupId = GroupHomeActivity.runGroupId;
            userId = GroupHomeActivity.userId;
            userName = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserName();
            userImage = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getImgpath();
            mCache = ACache.get(activity);
            // initView must run before the cache check, because it creates the adapter and
            // tv_no_data that the cached data is shown through.
            initView(mView);
            initMessage();
            groupJsonArray = mCache.getAsJSONArray("groupJsonArray");
            if (groupJsonArray != null) {
                tv_no_data.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                circleBeanList = new ArrayList<>();
                // The empty list created on the line above is replaced at once by the parsed
                // cached moments.
                circleBeanList = JSON.parseArray(groupJsonArray.toString(), CircleBean.class);
                groupCircleAdapter.setDatas(circleBeanList);
                recyclerView.setAdapter(groupCircleAdapter);
                groupCircleAdapter.notifyDataSetChanged();
            }

            // Only when a network is available: posting to the swipe view starts the spinner after
            // layout. onRefresh is then called directly, because setRefreshing only shows the
            // spinner and does not invoke the listener.
            if (NetUtil.isNetDeviceAvailable(activity)) {
                recyclerView.getSwipeToRefresh().post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        refreshListener.onRefresh();
                    }
                });
            }


            // The receiver lives as long as the cached view, so it is registered once here and
            // unregistered in onDestroy.
            mBroadcastReceiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(GroupCircleFragment.TAG);
            BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);

        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    /**
     * Both branches post to the same moments endpoint with a page size of 10. They differ only in
     * page number and reply code: 1003 makes the handler replace the list, and 1004 makes it
     * append. The loading dialog is shown after the request is queued and is dismissed by the
     * handler for either code.
     */
    private void loadData(int loadType) {
        if (loadType == TYPE_PULLREFRESH) {
            pageIndex = 2;
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("runGroupId", runGroupId);
            map.put("pageIndex", "1");
            map.put("pageSize", "10");
            NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(), mHandler, 1003);

        } else if (loadType == TYPE_UPLOADREFRESH) {
            Log.e("TYPE_UPLOADREFRESH", "加载更多加载更多");
            Log.e("pageIndex", "" + pageIndex);
            Log.e("pageIndex", "" + pageIndex);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("runGroupId", runGroupId);
            // Post-increment: the request carries the current pageIndex, and the field then moves
            // on to the next page.
            map.put("pageIndex", "" + (pageIndex++));
            map.put("pageSize", "10");

            NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(), mHandler, 1004);

        }
        LoadDialog.show(activity, "正在加载");
    }

    /**
     * Requests the current user's message count. The reply arrives as code 1030 and drives the
     * badge on the news icon.
     */
    private void initMessage() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MESSAGE_COUNT.getOpt(), mHandler, 1030);
    }

    /**
     * Same as loadData except that myUserId is also set to the current user. It therefore shares
     * pageIndex and the 1003/1004 handling, so switching tabs always starts again from page 1.
     */
    private void loadMyData(int loadType) {
        if (loadType == TYPE_PULLREFRESH) {
            pageIndex = 2;
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("myUserId", userId);
            map.put("runGroupId", runGroupId);
            map.put("pageIndex", "1");
            map.put("pageSize", "10");
            NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(), mHandler, 1003);

        } else if (loadType == TYPE_UPLOADREFRESH) {
            Log.e("TYPE_UPLOADREFRESH", "加载更多加载更多");
            Log.e("pageIndex", "" + pageIndex);
            Log.e("pageIndex", "" + pageIndex);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("myUserId", userId);
            map.put("runGroupId", runGroupId);
            map.put("pageIndex", "" + (pageIndex++));
            map.put("pageSize", "10");

            NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(), mHandler, 1004);

        }
        LoadDialog.show(activity, "正在加载");
    }

    /**
     * Created on the main thread, so each response is handled on the UI thread. msg.what is the
     * code passed to executeHttpRequest, and msg.obj is cast to a JSONObject in every case.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    //下拉刷新数据
                    LoadDialog.dismiss(activity);
                    JSONObject refreshResponse = (JSONObject) msg.obj;
                    recyclerView.setRefreshing(false);
                    // The list is changed only when success is true. On failure the spinner and
                    // dialog are still cleared, but the old list stays.
                    if (refreshResponse.getBoolean("success").equals(true)) {
                        circleBeanList = new ArrayList<>();
                        JSONArray array = new JSONArray(refreshResponse.getJSONArray("data"));
                        Log.e("array.size()", array.size() + "");
                        Log.e("array.size()", array.size() + "");
                        // An empty first page shows the no-data text. INVISIBLE keeps the list's
                        // layout space, unlike GONE.
                        if (array.size() > 0) {
                            tv_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            circleBeanList = JSON.parseArray(array.toString(), CircleBean.class);
                            groupCircleAdapter.setDatas(circleBeanList);
                            // The adapter is attached again here because it is only attached at
                            // creation when a cached feed existed.
                            recyclerView.setAdapter(groupCircleAdapter);
                            groupCircleAdapter.notifyDataSetChanged();
                            //缓存群圈子
                            if (groupJsonArray != null) {
                                mCache.remove("groupJsonArray");
                            }
                            mCache.put("groupJsonArray", array);

                        } else {
                            //没有圈子
                            tv_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);

                        }
                    }
                    break;
                case 1030:
                    //设置信息数量
                    JSONObject message = (JSONObject) msg.obj;
                    if (message.getBoolean("success").equals(true)) {
                        int num = message.getInteger("data");
                        Log.e("num", num + "");
                        Log.e("num", num + "");
                        Log.e("num", num + "");
                        // A zero count hides the badge instead of showing a zero.
                        if (num != 0) {

                            badge.setBadgeCount(num);
                            badge.setVisibility(View.VISIBLE);
                        } else {
                            badge.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 1004:
                    //上拉 加载更多数据
                    LoadDialog.dismiss(activity);
                    JSONObject uploadResponse = (JSONObject) msg.obj;
                    // Load-more appends to the adapter's own list returned by getDatas, so earlier
                    // pages stay. An empty page shows a toast and hides the more-progress view.
                    if (uploadResponse.getBoolean("success").equals(true)) {
                        circleBeanList = new ArrayList<>();
                        JSONArray array = new JSONArray(uploadResponse.getJSONArray("data"));
                        Log.e("array.size()", array.size() + "");
                        if (array.size() > 0) {
                            //判断圈子 是否有数据
                            Log.e("TYPE_UPLOADREFRESH", "有更多动态");
                            circleBeanList = JSON.parseArray(array.toString(), CircleBean.class);
                            Log.e(" groupCircleAdapte)", groupCircleAdapter.getDatas().size() + "");
                            groupCircleAdapter.getDatas().addAll(circleBeanList);
                            Log.e(" groupCircleAdapte)", groupCircleAdapter.getDatas().size() + "");
                            groupCircleAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(activity, "没有更多动态啦");
                            recyclerView.hideMoreProgress();
                        }
                    }
                    break;
                case 1005:
                    JSONObject obj = (JSONObject) msg.obj;
                    break;
                case 1006:
                    //点赞返回信息
                    JSONObject praiseResult = (JSONObject) msg.obj;
                    // The like is already applied locally by doPraise, so a failure only shows the
                    // server message; the local list is left as it is.
                    if (!praiseResult.getBoolean("success").equals(true)) {
                        ToastUtil.showShort(activity, praiseResult.getString("message"));
                    }
                    break;
                case 1007:
                    //评论返回信息
                    JSONObject commentResult = (JSONObject) msg.obj;
                    // The input is cleared and the bar hidden whether or not the comment
                    // succeeded. The local comment added by the send button stays either way.
                    if (!commentResult.getBoolean("success").equals(true)) {
                        ToastUtil.showShort(activity, commentResult.getString("message"));
                    }
                    editText.setText("");
                    edittextbody.setVisibility(View.GONE);

                    break;
            }
        }
    };

    private void initView(View mView) {
        floatButton = (FloatingActionButton) mView.findViewById(R.id.floatButton);
        floatButton.setOnClickListener(this);
        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
        tv_all_data = (TextView) mView.findViewById(R.id.tv_all_data);
        tv_my_data = (TextView) mView.findViewById(R.id.tv_my_data);
        tv_all_data.setOnClickListener(this);
        tv_my_data.setOnClickListener(this);

        recyclerView = (SuperRecyclerView) mView.findViewById(R.id.recyclerView);
        //设置layoutManager
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        // Makes the load-more progress view span the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // While the comment bar is open, the first touch on the list closes it and the keyboard.
        // Returning true consumes that touch, so it does not also scroll or click.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hideSoftInput = false;
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    editTextBodyVisible(View.GONE, null);
                    hideSoftInput = true;
                }
                return hideSoftInput;
            }
        });
        //设置上拉下拉
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isMyData) {
                    loadMyData(TYPE_PULLREFRESH);
                } else {
                    loadData(TYPE_PULLREFRESH);
                }
            }
        };

        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                Log.e("加载更多", "执行了么么么么么");
                Log.e("加载更多", "执行了么么么么么");
                Log.e("加载更多", "执行了么么么么么");
                if (isMyData) {
                    loadMyData(TYPE_UPLOADREFRESH);
                } else {
                    loadData(TYPE_UPLOADREFRESH);
                }

            }
        }, 1);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused while the list moves and resumed once it is
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with((Activity) activity).resumeRequests();
                } else {
                    Glide.with((Activity) activity).pauseRequests();
                }
            }
        });
        // This fragment receives every adapter callback: follow, like, delete, and showing or
        // hiding the comment bar.
        groupCircleAdapter = new GroupCircleAdapter(activity);
        groupCircleAdapter.setUpdateEditTextBodyVisible(this);
        groupCircleAdapter.setDeleteCircleInterface(this);
        groupCircleAdapter.setDeleteCommentInterface(this);
        groupCircleAdapter.setConcernInterface(this);
        groupCircleAdapter.setPraiseInterface(this);

        edittextbody = (LinearLayout) mView.findViewById(R.id.editTextBodyLl);
        editText = (EmojiconEditText) mView.findViewById(R.id.circleEt);
        sendIv = (ImageView) mView.findViewById(R.id.sendIv);

        iv_back = (ImageView) mView.findViewById(R.id.iv_back);
        iv_news = (ImageView) mView.findViewById(R.id.iv_news);
        iv_more = (ImageView) mView.findViewById(R.id.iv_more);
        iv_news.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        // The badge draws over the news icon and is updated by the 1030 response.
        badge = new BadgeView(activity);
        badge.setTargetView(iv_news);

        iv_back.setOnClickListener(this);
        //发送评论
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "";
                try {
                    content = EmojiUtil.emojiEncode(editText.getText().toString().trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (content.equals("")) {
                    Toast.makeText(activity, "评论内容不能为空..", Toast.LENGTH_SHORT).show();
                } else {
                    // For a public comment, objId is the moment id. For a reply, it is
                    // replyMuRelaId taken from the comment config. In both branches a local
                    // Momentcomment is appended to the post at circlePosition before the server
                    // answers, so it shows at once. The user image goes into operateType and the
                    // user name into enable.
                    if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                        //添加评论
                        editText.setText("");
                        Log.e("commentConfig", "评论评论评论");
                        Log.e("commentConfig", "评论评论评论");
                        Log.e("circleID", commentConfig.circleID + "");
                        Map<String, String> map = new TreeMap<String, String>();
                        map.put("userId", userId);
                        map.put("momentId", commentConfig.circleID + "");
                        map.put("content", content);
                        map.put("objId", commentConfig.circleID + "");

                        NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_COMMENT.getOpt(), mHandler, 1007);
                        // circlePosition must still index the same post in the adapter's list. It
                        // was captured when the bar opened.
                        CircleBean item = groupCircleAdapter.getDatas().get(commentConfig.circlePosition);

                        Momentcomment momentcomment = new Momentcomment();
                        momentcomment.setMuRelaId("");
                        momentcomment.setMomentId("");
                        momentcomment.setUserId(userId);
                        momentcomment.setOperateType(userImage);
                        momentcomment.setMomentComment(content);
                        momentcomment.setRelativeId("");
                        momentcomment.setCreateTime((long) System.currentTimeMillis());
                        momentcomment.setEnable(userName);

                        item.getMomentcomment().add(momentcomment);
                        groupCircleAdapter.notifyDataSetChanged();
                    } else if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                        //回复评论
                        editText.setText("");
                        Log.e("commentConfig", "回复回复回复");
                        Log.e("commentConfig", "回复回复回复");

                        Map<String, String> map = new TreeMap<String, String>();
                        map.put("userId", userId);
                        map.put("momentId", commentConfig.circleID + "");
                        map.put("content", content);
                        Log.e("getMurelaid", "" + commentConfig.replyUser);
                        Log.e("getMurelaid", "" + commentConfig.replyMuRelaId);
                        map.put("objId", commentConfig.replyMuRelaId);

                        NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_COMMENT.getOpt(), mHandler, 1007);
                        CircleBean item = groupCircleAdapter.getDatas().get(commentConfig.circlePosition);

                        Momentcomment momentcomment = new Momentcomment();
                        momentcomment.setMuRelaId("");
                        momentcomment.setMomentId(commentConfig.replyUser);
                        momentcomment.setUserId(userId);
                        momentcomment.setOperateType(userImage);
                        momentcomment.setMomentComment(content);
                        momentcomment.setRelativeId("11111111111");
                        momentcomment.setCreateTime((long) System.currentTimeMillis());
                        momentcomment.setEnable(userName);

                        item.getMomentcomment().add(momentcomment);
                        groupCircleAdapter.notifyDataSetChanged();
                    }


                    // Runs after either branch and clears commentConfig by passing null.
                    editTextBodyVisible(View.GONE, null);
                }

            }
        });
        // Must come after edittextbody is found, because the layout listener reads its height.
        setViewTreeObserver(mView);
    }

    /**
     * 关注的回调
     */
    @Override
    public void doConcern(int positon, boolean isConcern) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        Log.e("Momentcreateuserid", "" + groupCircleAdapter.getDatas().get(positon).getMomentcreateuserid());
        map.put("concernId", groupCircleAdapter.getDatas().get(positon).getMomentcreateuserid());
        CircleBean item = groupCircleAdapter.getDatas().get(positon);
        String cUserId = item.getMomentcreateuserid();
        if (isConcern) {
            map.put("status", "1");
            Log.e("团圈子", "change为已关注");
            item.setStatus("已关注");
            for (int i = 0; i < groupCircleAdapter.getDatas().size(); i++) {
                if (cUserId.equals(groupCircleAdapter.getDatas().get(i).getMomentcreateuserid())) {
                    groupCircleAdapter.getDatas().get(i).setStatus("已关注");
                }
            }

        } else {
            Log.e("团圈子", "change为未关注");
            item.setStatus("未关注");
            map.put("status", "0");
            for (int i = 0; i < groupCircleAdapter.getDatas().size(); i++) {
                if (cUserId.equals(groupCircleAdapter.getDatas().get(i).getMomentcreateuserid())) {
                    groupCircleAdapter.getDatas().get(i).setStatus("未关注");
                }
            }
        }
        groupCircleAdapter.notifyDataSetChanged();

        NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_CONCERN.getOpt(), mHandler, 1005);
    }

    /**
     * 点赞的回调
     */
    @Override
    public void doPraise(int positon, boolean isPraise, Likelist likeitem) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("momentId", groupCircleAdapter.getDatas().get(positon).getMomentid());
        List<Likelist> likeLists = groupCircleAdapter.getDatas().get(positon).getLikelist();
        if (isPraise) {
            Log.e("praiseSize", "如果为true 点击了就是点赞" + isPraise);
            //正在点赞 往likelist里添加数据
            likeLists.add(likeitem);
            groupCircleAdapter.notifyDataSetChanged();
        } else {
            Log.e("praiseSize", "如果为false 点击了就是取消" + isPraise);
            for (int i = 0; i < likeLists.size(); i++) {
                if (userId.equals(likeLists.get(i).getUserId())) {
                    //如果是自己就删除
                    likeLists.remove(i);
                    groupCircleAdapter.notifyDataSetChanged();
                }
            }
        }

        NetUtil.executeHttpRequest(activity, map, "https://api.example/yqp/rest/" + ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_PRAISE.getOpt(), mHandler, 1006);

    }

    /**
     * 删除团圈子的回调
     */
    @Override
    public void deleteCircle(String circleId) {
        Log.e("删除圈子", "删除圈子");

    }

    /**
     * 删除评论的回调
     */
    @Override
    public void deleteComment(int circlePosition, String commentId) {
        Log.e("删除评论", "删除评论");

    }

    /**
     * 更新评论输入栏的显示（发布评论）
     */
    @Override
    public void editTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);

        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }


    /**
     * 监听Activity的布局,计算Activity的高度
     */
    private void setViewTreeObserver(View mView) {
        bodyLayout = (RelativeLayout) mView.findViewById(R.id.bodyLayout);
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = dip2px(48);//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top统一按状态栏高度计算
                    r.top = statusBarH;
                }
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d("", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                // Most layout passes do not change the keyboard height. This early return keeps
                // those passes from closing the bar or scrolling again.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Below 150 px counts as keyboard closed, so the bar is hidden too; this covers
                // closing the keyboard with the back key. Otherwise the tapped post is scrolled
                // into place.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    editTextBodyVisible(View.GONE, null);
                } else {

                    if (layoutManager != null && commentConfig != null) {
                        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition, getListviewOffset(commentConfig));
                    }
                }

            }
        });
    }

    /**
     * dp转为px
     */
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel. Example: 48dp at density 3.0 gives 144.5, which truncates
        // to 144.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            GroupCommentListView commentLv = (GroupCommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    do {
                        Log.e("控制当前屏幕内容", "measureCircleItemHighAndCommentItemOffset");
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += parentView.getHeight() - subItemBottom;
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    /**
     * 测量偏移量,弹出键盘,发布或回复评论时,要移动列表到合适位置
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headerview除外。
        int listviewOffset = screenHeight - selectCircleItemH - 300;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果是回复模式偏移量还要加上commentItem距动态底部的距离
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.e("测量偏移量", "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_more:
                Intent mintent = new Intent(activity, ReleaseTalkActivity.class);
                mintent.putExtra("defaultSelect", runGroupId);
                startActivity(mintent);
                ReleaseTalkActivity.Where_Is_Comming = 2;
                break;
            case R.id.floatButton:
                Intent intent = new Intent(activity, ReleaseTalkActivity.class);
                intent.putExtra("defaultSelect", runGroupId);
                startActivity(intent);
                ReleaseTalkActivity.Where_Is_Comming = 2;
                break;
            case R.id.iv_news:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.tv_all_data:
                isMyData = false;
                loadData(TYPE_PULLREFRESH);
                break;
            case R.id.tv_my_data:
                isMyData = true;
                loadMyData(TYPE_PULLREFRESH);
                break;
        }

    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver that onCreateView registered when it built the view.
        super.onDestroy();
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * desction:广播接收者，处理 circleDetailActivity 中圈子状态改变以及新发布说说所产生的界面改变
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("page").equals("circleDetailActivity")) {
                //来自点赞、评论 内部圈子状态改变的广播
                CircleBean circleItem = (CircleBean) intent.getSerializableExtra("circleItem");
                List<CircleBean> allData = groupCircleAdapter.getDatas();
                Log.e("cMomentid()", circleItem.getMomentid());
                for (int i = 0; i < allData.size(); i++) {
                    Log.e("allData()", i + "");
                    Log.e("allData()", allData.get(i).getMomentid() + "");
                    if (circleItem.getMomentid().equals(allData.get(i).getMomentid())) {

                        allData.set(i, circleItem);
                        groupCircleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (intent.getStringExtra("page").equals("ReleaseTalkActivity")) {
                //来自ReleaseTalkActivity 发布说说的广播
                //调用加载
                loadData(TYPE_PULLREFRESH);
            }
        }
    }

}
