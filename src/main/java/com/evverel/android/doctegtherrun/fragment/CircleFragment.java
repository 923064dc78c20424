/*
 * Shows a paged feed of CircleBean rows in a SuperRecyclerView. On create it first shows the feed
 * JSON cached in ACache, then refreshes page 1 from the server. Every request goes through NetUtil
 * with a message code, and mHandler uses that code to pick the handling: 514 loads banner
 * pictures, 1003 replaces the list and re-caches it, 1004 appends the next page, and 1005–1007 are
 * the results of follow, like and comment calls. Row callbacks from CircleAdapter change the local
 * list at once and then send a request. A global layout listener measures the keyboard so it can
 * close the comment box or scroll the chosen row above it. A broadcast receiver keyed on TAG
 * either swaps in an updated row or reloads.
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
import com.evverel.android.doctegtherrun.activity.ReleaseTalkActivity;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Show;
import com.evverel.android.doctegtherrun.circle.ACache;
import com.evverel.android.doctegtherrun.circle.CircleAdapter;
import com.evverel.android.doctegtherrun.circle.CommentConfig;
import com.evverel.android.doctegtherrun.circle.CommonUtils;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.groupcircle.CircleBean;
import com.evverel.android.doctegtherrun.groupcircle.GroupCommentListView;
import com.evverel.android.doctegtherrun.groupcircle.Likelist;
import com.evverel.android.doctegtherrun.groupcircle.Momentcomment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.DivItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the adapter's callback interfaces so rows can report follow, like, delete and
 * comment-box events here; initView registers this instance for each of them on circleAdapter.
 */
public class CircleFragment extends Fragment implements CircleAdapter.ConcernInterface ,CircleAdapter.PraiseInterface, CircleAdapter.DeleteCircleInterface, CircleAdapter.DeleteCommentInterface, CircleAdapter.UpdateEditTextBodyVisible {

    /**
     * Also used as the broadcast action the Receiver is registered for, so senders must put this
     * exact class name in the intent action.
     */
    public static final String TAG = CircleFragment.class.getName();
    private BroadcastReceiver mBroadcastReceiver;

    private FloatingActionButton floatButton;
    private ImageView iv_more;
    private TextView tv_no_data;
    private View mView;
    private SuperRecyclerView recyclerView;// 列表控件
    private SwipeRefreshLayout.OnRefreshListener refreshListener; // 下拉刷新
    private Activity activity;
    /**
     * Load types for loadData: pull refresh always requests page 1, while load more requests
     * pageIndex and then advances it.
     */
    private static final int TYPE_PULLREFRESH = 1;// 下拉刷新
    private static final int TYPE_UPLOADREFRESH = 2;// 加载更多
    private CircleAdapter circleAdapter;
    private List<CircleBean> circleBeanList;
    private LinearLayoutManager layoutManager;
    private String userId;
    private String userName;
    private String userImage;
    /**
     * Next page to request on load more; it starts at 2 because pull refresh fetches page 1, and
     * every pull refresh resets it to 2. Example: after a refresh, two load-mores request pages 2
     * and 3 and leave it at 4.
     */
    private int pageIndex = 2;
    private ACache mCache;
    /**
     * Feed array read from the cache at creation; the refresh handler only checks it for null
     * before removing the old cache entry.
     */
    private JSONArray circleJsonArray;

    /**
     * Set on every editTextBodyVisible call and null after the box is hidden; the send button and
     * the layout listener read it to know which row and which comment are targeted.
     */
    private CommentConfig commentConfig;
    /**
     * Root view height saved by the layout listener; getListviewOffset subtracts from it.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    /**
     * Last keyboard height seen; the layout listener returns early when it is unchanged, so
     * repeated layouts don't scroll the list again.
     */
    private int currentKeyboardH;
    /**
     * Height of the selected row, measured when the comment box opens; if that row isn't attached,
     * the previous value stays.
     */
    private int selectCircleItemH;
    /**
     * For replies, the summed distance from the bottom of the tapped comment view up to the bottom
     * of its row.
     */
    private int selectCommentItemOffset;
    private RelativeLayout bodyLayout;
    /**
     * Layout that holds the comment input and the send button; it is hidden by editTextBodyVisible
     * and also directly by the comment-result case.
     */
    private static LinearLayout edittextbody;// 编辑框布局
    private EmojiconEditText editText;// 编辑框
    private ImageView sendIv;//发送按钮
    private List<Show> bannerPic;

    /**
     * Runs every NetUtil response on the main thread: msg.what is the code given to
     * executeHttpRequest and msg.obj the JSONObject reply, which carries a boolean "success".
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 514: {
                    JSONObject picResult = (JSONObject) msg.obj;
                    // Banners are applied only when the call succeeded and "list" is non-empty;
                    // otherwise the adapter keeps the pictures it already had.
                    if (picResult.getBoolean("success").equals(true)) {
                        bannerPic = new ArrayList<Show>();
                        JSONArray array = new JSONArray(picResult.getJSONArray("list"));
                        if (array.size() > 0) {
                            bannerPic = JSON.parseArray(picResult.getString("list"), Show.class);
                            Log.e("bannerPic", bannerPic.size() + "");
                            circleAdapter.setPics(bannerPic);

                        }
                    }
                    break;
                }
                case 1003: {
                    JSONObject refreshResponse = (JSONObject) msg.obj;
                    // The spinner is stopped before success is checked, so it also clears when the
                    // server reports failure.
                    recyclerView.setRefreshing(false);
                    if (refreshResponse.getBoolean("success").equals(true)) {


                        circleBeanList = new ArrayList<>();
                        JSONArray array = new JSONArray(refreshResponse.getJSONArray("data"));
                        Log.e("array.size()", array.size() + "");
                        Log.e("array.size()", array.size() + "");
                        // An empty first page leaves the current rows, possibly the cached ones,
                        // on screen instead of clearing them.
                        if (array.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);

                            circleBeanList = JSON.parseArray(array.toString(), CircleBean.class);
                            circleAdapter.setDatas(circleBeanList);
                            recyclerView.setAdapter(circleAdapter);
                            circleAdapter.notifyDataSetChanged();
                            // The raw array is cached so the next onCreateView can show it before
                            // the network answers; the old entry is removed first only if one was
                            // found at creation.
                            if (null != circleJsonArray) {
                                mCache.remove("circleJsonArray");
                            }
                            mCache.put("circleJsonArray", array);


                        }
                    }
                    break;
                }
                case 1004: {

                    JSONObject uploadResponse = (JSONObject) msg.obj;

                    if (uploadResponse.getBoolean("success").equals(true)) {

                        circleBeanList = new ArrayList<>();
                        JSONArray array = new JSONArray(uploadResponse.getJSONArray("data"));
                        Log.e("array.size()", array.size() + "");
                        if (array.size() > 0) {

                            Log.e("TYPE_UPLOADREFRESH", "有更多动态");

                            circleBeanList = JSON.parseArray(array.toString(), CircleBean.class);
                            // Appends to the adapter's own list so earlier pages stay;
                            // circleBeanList holds only this page here.
                            circleAdapter.getDatas().addAll(circleBeanList);
                            circleAdapter.notifyDataSetChanged();

                        } else {
                            // An empty page only hides the load-more spinner; loadData has already
                            // advanced pageIndex past the empty page.
                            recyclerView.hideMoreProgress();
                        }
                    }
                    break;
                }
                case 1005:
                    JSONObject uploadhuanxinID = (JSONObject) msg.obj;
                    if (uploadhuanxinID.getBoolean("success").equals(true)) {
                    }
                    break;
                case 1006:
                    // A failed like shows the server message; the like change doPraise already
                    // made locally stays as it is.
                    JSONObject uploadResult = (JSONObject) msg.obj;

                    if (uploadResult.getBoolean("success").equals(true)) {

                    } else {
                        ToastUtil.showShort(activity, uploadResult.getString("message"));
                    }
                    break;
                case 1007:
                    JSONObject commentResult = (JSONObject) msg.obj;

                    if (commentResult.getBoolean("success").equals(true)) {

                    } else {
                        ToastUtil.showShort(activity, commentResult.getString("message"));
                    }
                    // Whatever the outcome, the input is cleared, the box hidden and the button
                    // shown again; the comment the send handler added locally stays in the list.
                    editText.setText("");
                    edittextbody.setVisibility(View.GONE);
                    floatButton.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    /**
     * Order matters: login data is read first because every request uses userId, and initView must
     * run before the cache restore because it creates recyclerView and circleAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_circle, container, false);

        activity = getActivity();

        // The login record is fetched three times; userName and userImage are used only to build
        // comments shown locally before the server confirms them.
        userId = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserId();
        userName = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getUserName();
        userImage = LoginReInfoSharedPrefHelper.getInstance(activity).getLoginReInfo(activity).getImgpath();

        mCache = ACache.get(activity);//ACache可以用来缓存一些实时性较高的数据，保存少量的、简单的数据类型

        initView(mView);

        initPicture();


        // The cached feed is shown at once, so the screen has content even offline.
        circleJsonArray = mCache.getAsJSONArray("circleJsonArray");
        if (circleJsonArray != null) {
            recyclerView.setVisibility(View.VISIBLE);
            circleBeanList = new ArrayList<>();
            circleBeanList = JSON.parseArray(circleJsonArray.toString(), CircleBean.class);
            circleAdapter.setDatas(circleBeanList);
            recyclerView.setAdapter(circleAdapter);
            circleAdapter.notifyDataSetChanged();//缓存

        }

        // Posting to the swipe layout delays the first refresh until the view is attached, so the
        // spinner can show; calling refreshListener runs the same path as a user pull. Offline,
        // only the cached rows appear.
        if (NetUtil.isNetDeviceAvailable(activity)) {

            // 手动调用 首次自动获取最新数据
            recyclerView.getSwipeToRefresh().post(new Runnable() {

                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                    refreshListener.onRefresh();
                }
            });

        }
        /**
         * 注册广播接收
         */
        mBroadcastReceiver = new CircleFragment.Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CircleFragment.TAG);
        // Registered with action TAG, so Receiver gets only broadcasts sent with that action.
        BaseActivity.registerOwnReceiver(activity, mBroadcastReceiver, intentFilter);


        return mView;
    }

    /**
     * Requests banner pictures with a fixed type parameter; the reply arrives as message 514 and
     * is passed to the adapter.
     */
    private void initPicture() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        String params = "https://api.server.example/yqp/rest/";
        String url = params + ServerInterfaceDefinition.OPT_SHOW_PIC.getOpt();
        NetUtil.executeHttpRequest(activity, map,url,
                mHandler, 514);
    }

    /**
     * 加载数据
     *
     * @param loadType 下拉刷新，加载更多
     */
    private void loadData(final int loadType) {
        // Pull refresh resets pageIndex to 2 so the next load more continues right after the page
        // fetched here; page size is fixed at 10 on both paths.
        if (loadType == TYPE_PULLREFRESH) {
            pageIndex = 2;
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");
            Log.e("TYPE_PULLREFRESH", "刷新了刷新了");

            Map<String, String> map = new TreeMap<>();

            map.put("userId", userId);
            map.put("pageIndex", "1");
            map.put("runGroupId", "0");
            map.put("pageSize", "10");

            String params = "https://api.server.example/yqp/rest/";
            String url = params + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt();
            NetUtil.executeHttpRequest(activity, map, url,
                    mHandler, 1003);
        } else if (loadType == TYPE_UPLOADREFRESH) {
            Log.e("TYPE_UPLOADREFRESH", "加载更多加载更多");
            Log.e("TYPE_UPLOADREFRESH", "加载更多加载更多");
            Log.e("pageIndex", pageIndex + "");
            Log.e("pageIndex", pageIndex + "");
            Map<String, String> map = new TreeMap<>();

            map.put("userId", userId);
            map.put("runGroupId", "0");
            // The post-increment sends the current page and then advances the counter, so it moves
            // on even if the request fails or comes back empty. Example: pageIndex 2 sends "2" and
            // becomes 3.
            map.put("pageIndex", (pageIndex++) + "");
            map.put("pageSize", "10");

            String params = "https://api.server.example/yqp/rest/";
            String url = params + ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt();
            NetUtil.executeHttpRequest(activity, map,url,
                    mHandler, 1004);
        }
    }

    /**
     * Finds the views and wires every listener; it also creates circleAdapter, so nothing may use
     * the adapter before this runs.
     */
    private void initView(View mView) {
        Log.e("initView", "初始化初始化");

        floatButton = (FloatingActionButton) mView.findViewById(R.id.floatButton);
        // The floating button and iv_more do the same thing: open ReleaseTalkActivity with
        // defaultSelect "0" and set its static Where_Is_Comming to 1.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent rIntent = new Intent(activity, ReleaseTalkActivity.class);
                rIntent.putExtra("defaultSelect","0");
                startActivity(rIntent);
                ReleaseTalkActivity.Where_Is_Comming = 1;

            }

        });

        iv_more = (ImageView) mView.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent rIntent = new Intent(activity, ReleaseTalkActivity.class);
                rIntent.putExtra("defaultSelect","0");
                startActivity(rIntent);
                ReleaseTalkActivity.Where_Is_Comming = 1;

            }

        });

        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);

        recyclerView = (SuperRecyclerView) mView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        // Stretches the load-more progress view to the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // While the comment box is open, a touch on the list closes it and consumes the event, so
        // the same tap doesn't also scroll or click a row; otherwise the touch passes on.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    editTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });

        // 下拉刷新的监听
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {


                // Offline, the spinner is stopped by hand and a toast is shown; no request is
                // made, so mHandler would never stop it.
                if (NetUtil.isNetDeviceAvailable(activity)) {

                    loadData(TYPE_PULLREFRESH);

                } else {
                    recyclerView.setRefreshing(false);

                    ToastUtil.showShort(activity, "请检查网络");
                }
            }

        };

        recyclerView.setRefreshListener(refreshListener);

        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                Log.e("加载更多", "执行了么么么么么");
                Log.e("加载更多", "执行了么么么么么");
                // Offline, the load-more progress is hidden and pageIndex is left as it is, so the
                // same page is asked for next time.
                if (NetUtil.isNetDeviceAvailable(activity)) {

                    loadData(TYPE_UPLOADREFRESH);

                } else {
                    recyclerView.hideMoreProgress();

                    ToastUtil.showShort(activity, "请检查网络");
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
                // Glide pauses image loads while the list moves and resumes them once it is idle,
                // which saves work during flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests();
                } else {
                    Glide.with(activity).pauseRequests();
                }
            }
        });

        // Every row callback is routed to this fragment; the adapter is not given to recyclerView
        // until data arrives from the cache or the server.
        circleAdapter = new CircleAdapter(activity);
        circleAdapter.setUpdateEditTextBodyVisible(this);
        circleAdapter.setDeleteCircleInterface(this);
        circleAdapter.setDeleteCommentInterface(this);
        circleAdapter.setConcernInterface(this);
        circleAdapter.setPraiseInterface(this);

        // Edittext
        edittextbody = (LinearLayout) mView.findViewById(R.id.editTextBodyLl);
        editText = (EmojiconEditText) mView.findViewById(R.id.circleEt);
        sendIv = (ImageView) mView.findViewById(R.id.sendIv);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // content starts empty, so an encoding failure falls into the empty check and
                // shows the toast instead of sending.
                String content = "";
                try {
                    // The text is trimmed before encoding, so input of only spaces counts as
                    // empty.
                    content = EmojiUtil.emojiEncode(editText.getText().toString().trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (content.equals("")) {
                    Toast.makeText(activity, "评论内容不能为空..", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map;
                    String params;
                    String url;
                    // commentConfig comes from the last editTextBodyVisible call; if its type is
                    // neither PUBLIC nor REPLY, nothing is sent but the box still closes below.
                    if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
                        editText.setText("");
                        Log.e("commentConfig", "评论评论评论");
                        Log.e("circleID", commentConfig.circleID + "");
                        /*  momentId	Long	动态ID(系统生产的UUID)	必填
                        userId	String	用户ID	必填
                        content	String	评论内容	必填
                        objId	String	被评论类型对应ID(如果是动态点评就是动态ID;如果是评论点评就是评论ID)*/

                        map = new TreeMap<>();
                        map.put("userId", userId);
                        map.put("momentId", commentConfig.circleID + "");
                        map.put("content", content);
                        // For a comment on a moment, objId is the same moment id as momentId.
                        map.put("objId", commentConfig.circleID + "");//被评论的动态ID

                        params = "https://api.server.example/yqp/rest/";
                        url = params + ServerInterfaceDefinition.OPT_COMMENT.getOpt();
                        NetUtil.executeHttpRequest(activity, map,url,
                                mHandler, 1007);

                        // Adds a local Momentcomment to the row at circlePosition so it shows at
                        // once; setOperateType receives the user's image path and setEnable the
                        // user name, and momentId and relativeId are left empty.
                        CircleBean item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                        Momentcomment momentcomment = new Momentcomment();
                        momentcomment.setMuRelaId("");   //关联和表ID
                        momentcomment.setMomentId("");      //动态ID
                        momentcomment.setUserId(userId);     //评论人ID
                        momentcomment.setOperateType(userImage);
                        momentcomment.setMomentComment(content);     //评论内容
                        momentcomment.setRelativeId("");
                        momentcomment.setCreateTime(System.currentTimeMillis());
                        momentcomment.setEnable(userName);
                        item.getMomentcomment().add(momentcomment);
                        circleAdapter.notifyDataSetChanged();


                    } else if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                        editText.setText("");
                        Log.e("commentConfig", "回复回复回复");
                        /*momentId	Long	动态ID(系统生产的UUID)	必填
                        userId	String	用户ID	必填
                        content	String	评论内容	必填
                        objId	String	被评论类型对应ID(如果是动态点评就是动态ID;如果是评论点评就是评论ID)*/

                        map = new TreeMap<>();
                        map.put("userId", userId);
                        map.put("momentId", commentConfig.circleID + "");
                        map.put("content", content);
                        Log.e("getMurelaid", commentConfig.replyUser + "");
                        Log.e("getMurelaid", commentConfig.replyMuRelaId + "");//关联和表ID
                        // For a reply, objId is the replied comment's replyMuRelaId instead of the
                        // moment id.
                        map.put("objId", commentConfig.replyMuRelaId);

                        params = "https://api.server.example/yqp/rest/";
                        url = params + ServerInterfaceDefinition.OPT_COMMENT.getOpt();
                        NetUtil.executeHttpRequest(activity, map,url,
                                mHandler, 1007);

                        CircleBean item = circleAdapter.getDatas().get(commentConfig.circlePosition);

                        Momentcomment momentcomment = new Momentcomment();
                        momentcomment.setMuRelaId("");   //关联和表ID
                        // Unlike the public branch, the local entry stores replyUser through
                        // setMomentId and gets a fixed non-empty relativeId, while the public
                        // entry leaves both empty.
                        momentcomment.setMomentId(commentConfig.replyUser);
                        momentcomment.setUserId(userId);     //评论人ID
                        momentcomment.setOperateType(userImage);
                        momentcomment.setMomentComment(content);     //评论内容
                        momentcomment.setRelativeId("11111111111");
                        momentcomment.setCreateTime(System.currentTimeMillis());
                        momentcomment.setEnable(userName);
                        item.getMomentcomment().add(momentcomment);

                        circleAdapter.notifyDataSetChanged();
                    }
                    // Closes the box, clears commentConfig and hides the keyboard; the 1007 reply
                    // later clears and hides the box again.
                    editTextBodyVisible(View.GONE, null);
                }
            }
        });
        setViewTreeObserver(mView);
    }

    /**
     * Changes the follow status of every loaded row by the same author, not just the tapped one,
     * then sends status "1" or "0" with the author id as concernId. Example: if rows 0 and 3 share
     * an author, following from row 0 marks both "已关注".
     */
    @Override
    public void doConcern(final int positon, boolean isConcern) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        Log.e("Momentcreateuserid", circleAdapter.getDatas().get(positon).getMomentcreateuserid() + "");
        map.put("concernId", circleAdapter.getDatas().get(positon).getMomentcreateuserid());
       CircleBean item = circleAdapter.getDatas().get(positon);
        String cUserId = item.getMomentcreateuserid();

        if(isConcern){
            map.put("status", "1");
            Log.e("团圈子", "change为已关注");
            item.setStatus("已关注");
          for (int i = 0; i <circleAdapter.getDatas().size(); i++) {
                if(cUserId.equals(circleAdapter.getDatas().get(i).getMomentcreateuserid())){
                    circleAdapter.getDatas().get(i).setStatus("已关注");
                }
            }
        }else{
            Log.e("团圈子", "change为未关注");
            item.setStatus("未关注");
            map.put("status", "0");
            for (int i = 0; i <circleAdapter.getDatas().size(); i++) {
                if(cUserId.equals(circleAdapter.getDatas().get(i).getMomentcreateuserid())){
                    circleAdapter.getDatas().get(i).setStatus("未关注");
                }
            }
        }
        /*刷新*/
        circleAdapter.notifyDataSetChanged();
        String params = "https://api.server.example/yqp/rest/";
        String url = params + ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_CONCERN.getOpt();

        NetUtil.executeHttpRequest(activity, map,url,
                mHandler, 1005);
    }

    /**
     * Liking appends the given Likelist item; unliking removes the entries whose userId is the
     * current user. Both cases send the same request with only userId and momentId, and the reply
     * comes back as 1006.
     */
    @Override
    public void doPraise(int positon, boolean isPraise, Likelist likeitem) {
        Map<String, String> map = new TreeMap<>();
        map.put("userId", userId);
        map.put("momentId", circleAdapter.getDatas().get(positon).getMomentid());
        List<Likelist> likeLists = circleAdapter.getDatas().get(positon).getLikelist();

        if (isPraise) {
            Log.e("praiseSize", "如果为true 点击了就是点赞" + isPraise);
            likeLists.add(likeitem);
            circleAdapter.notifyDataSetChanged();
        } else {
            Log.e("praiseSize", "如果为false 点击了就是取消" + isPraise);
            for (int i = 0; i < likeLists.size(); i++) {
                if (userId.equals(likeLists.get(i).getUserId())) {
                    likeLists.remove(i);
                    circleAdapter.notifyDataSetChanged();
                }
            }
        }
        Log.e("调用接口", "取消或增加点赞");
        String params = "https://api.server.example/yqp/rest/";
        String url = params + ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_PRAISE.getOpt();
        NetUtil.executeHttpRequest(activity, map, url,
                mHandler, 1006);

    }

    @Override
    public void deleteCircle(String circleId) {
        Log.e("删除圈子", "删除圈子");
    }

    @Override
    public void deleteComment(int circlePosition, String commentId) {
        Log.e("删除评论", "删除评论");

    }

    /**
     * Stores the config, or null when hiding, and measures the row before the keyboard moves the
     * layout. VISIBLE focuses the input, opens the keyboard and makes the button INVISIBLE, which
     * keeps its space; GONE hides the keyboard and shows the button. Any other value changes only
     * the box.
     */
    @Override
    public void editTextBodyVisible(int visibility, CommentConfig commentConfig) {
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);

        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {
            /*布局可见*/
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);
            floatButton.setVisibility(View.INVISIBLE);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
            floatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听软键盘高度变化，隐藏评论框或偏移列表
     */
    private void setViewTreeObserver(View mView) {
        // The listener runs on every global layout of bodyLayout's tree, which includes each time
        // the keyboard opens or closes.
        bodyLayout = (RelativeLayout) mView.findViewById(R.id.bodyLayout);
        //界面布局完成的监听
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                bodyLayout.getWindowVisibleDisplayFrame(r);

                // The visible frame's top is always replaced by 48dp in pixels, so keyboardH
                // doesn't depend on the reported top.
                int statusBarH = dip2px(48);//获取状态栏高度
                //获取屏幕的高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                //计算键盘高度
                int keyboardH = screenH - (r.bottom - r.top);

                Log.d("", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);

                if (keyboardH == currentKeyboardH) {
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = edittextbody.getHeight();

                // Under 150 px the keyboard is taken as closed, so the box closes too, for example
                // when the user dismisses the keyboard with back.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    editTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // The layout position is the data index plus one, the same shift the measuring
                    // code uses; the offset puts the row's bottom just above the input.
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));

                }
            }

        });
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast. Example: 48dp at density 2.75 is
     * 132.0 + 0.5, which gives 132.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 计算出来的位置，y方向就是在内容可视区域的底边缘
     */

    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        // Visible height minus the row height minus a fixed 300 px. Example: screenHeight 1920 and
        // a row of 600 give 1020; a reply with selectCommentItemOffset 200 gives 1220, so the
        // tapped comment instead of the row bottom lines up.
        int listviewOffset = screenHeight - selectCircleItemH - 300;//这是除选择条目以外的高度，消息内容和点赞列表总高度
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //偏移commentItem的高度
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.e("测量偏移量", "listviewOffset : " + listviewOffset);
        Log.e("测量偏移量", "listviewOffset : " + listviewOffset);
        Log.e("测量偏移量", "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;

        // getChildAt counts only attached children, so the adapter position is shifted by the
        // first visible position; a row that has scrolled off gives null and keeps the old height.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //如果时回复评论
            GroupCommentListView commentLv = (GroupCommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Climbs from the comment view up to the row, adding at each level the gap
                    // between the child's bottom and its parent's height. Example: a comment
                    // ending at 300 in a 400-high list adds 100, and that list ending at 900 in a
                    // 1000-high row adds 100, for 200. It stops at the row or when a view has no
                    // parent.
                    do {
                        Log.e("控制当前屏幕内容", "measureCircleItemHighAndCommentItemOffset");
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView when the fragment is destroyed.
        activity.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reacts to the "page" extra. "circleDetailActivity" replaces the first row with the same
     * moment id by the serialized item, which carries its updated likes and comments;
     * "ReleaseTalkActivity" reloads page 1. Any other value is ignored.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("page").equals("circleDetailActivity")) {
                CircleBean circleItem = (CircleBean) intent.getSerializableExtra("circleItem");
                   /*  刷新点赞数据和评论数据*/
                List<CircleBean> allData = circleAdapter.getDatas();

                Log.e("cMomentid()", circleItem.getMomentid());
                for (int i = 0; i < allData.size(); i++) {

                    Log.e("allData()", i + "");
                    Log.e("allData()", allData.get(i).getMomentid() + "");

                    if (circleItem.getMomentid().equals(allData.get(i).getMomentid())) {
                        allData.set(i, circleItem);
                        circleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (intent.getStringExtra("page").equals("ReleaseTalkActivity")) {


                // Reloads without calling setRefreshing(true), so no spinner appears, though the
                // 1003 case still calls setRefreshing(false).
                loadData(TYPE_PULLREFRESH);

            }


        }
    }

    @Override
    public void onResume() {
        // Only logs; nothing reloads on resume or when the fragment is shown again, so changes
        // arrive only through the receiver or a user refresh.
        Log.e("onResume", "从其他 界面返回fragment ");
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            Log.e("onHiddenChanged反反反", "onHiddenChanged()反反反");
        }
        super.onHiddenChanged(hidden);
    }
}
