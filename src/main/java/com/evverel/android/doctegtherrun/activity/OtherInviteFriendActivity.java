/*
 * Runs the screen for inviting friends into a running group. It pages the user's friend list from
 * the server into a pull-to-refresh scroll view, lets the user tick friends, and sends the ticked
 * ones not yet invited as one comma-joined invite request. A name search replaces the list with
 * matching users, and the share rows open the contacts screen or a WeChat share. Every server
 * reply comes back to mHandler, which picks its branch by the code given when the request was
 * sent: 1023 for friend pages, 1024 for search and 1028 for the invite.
 */
package com.evverel.android.doctegtherrun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.InviteFriendsAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.FriendsBean;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.network.Utils;
import com.evverel.android.doctegtherrun.utils.Emoji;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.MyListView;
import com.evverel.android.doctegtherrun.view.scrollview.XScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 邀请加入跑团
 */

public class OtherInviteFriendActivity extends BaseActivity implements XScrollView.IXScrollViewListener {

    private ImageView iv_back;
    private TextView tv_invite;
    private RelativeLayout rl_contacts,rl_qq,rl_weixin,rl_weibo;
    //上下拉刷新的scrollview
    private XScrollView mScrollView;
    //可以滑动的listview，用于展示查询结果
    private MyListView lv_friends;
    //输入框
    private EditText et_search_common;
    //搜索
    private TextView tv_btn_search;

    /**
     * Rebuilt on each non-empty friend page and search reply; the item click listener reads this
     * field at click time, so it uses the newest adapter.
     */
    private InviteFriendsAdapter ifAdapter;
    private String selectID="";
    /**
     * Grows as ",id" pieces during the invite loop; the leading comma is cut off before sending.
     */
    private String inviteFriends="";
    /**
     * mList holds only the latest parsed reply, while allMyList is the accumulated list the
     * adapter shows, whose indexes match the keys of the adapter's selection map.
     */
    private List<FriendsBean> mList=new ArrayList<FriendsBean>();
    private List<FriendsBean> allMyList=new ArrayList<FriendsBean>();
    private String userId,runGroupId;

    /**
     * Next page to ask for on load-more; page 1 is fetched by initView and onRefresh, so this
     * starts at 2.
     */
    private int pageIndex=2;

    /**
     * Set the first time the invite button is handled, so later taps return at once.
     */
    private Boolean isInvite =false;


    @Override
    public void setContentLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//默认隐藏键盘
        setContentView(R.layout.activity_invite_friend);
        // The logged-in user id is read once from shared preferences and sent with every request.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        //接收跑团id
        runGroupId = getIntent().getStringExtra("runGroupId");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_invite.setOnClickListener(this);

        mScrollView= (XScrollView) findViewById(R.id.scroll_view);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);

        // The list, search box and share rows live in a separate layout that becomes the scroll
        // view's content through setView below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_invite_friends, null);
        if(view!=null){

            lv_friends= (MyListView) view.findViewById(R.id.lv_friends);
            et_search_common= (EditText) view.findViewById(R.id.et_search_common);
            tv_btn_search = (TextView) view.findViewById(R.id.tv_btn_search);
            tv_btn_search.setOnClickListener(this);

            rl_contacts = (RelativeLayout) view.findViewById(R.id.rl_contacts);
            rl_qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
            rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
            rl_weibo = (RelativeLayout) view.findViewById(R.id.rl_weibo);
            rl_contacts.setOnClickListener(this);
            rl_qq.setOnClickListener(this);
            rl_weixin.setOnClickListener(this);
            rl_weibo.setOnClickListener(this);

            //监听输入框的变化
            et_search_common.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // Only the button label changes here; the search itself runs when the button
                    // is clicked, whatever its label.
                    if(s.length()>0){

                        tv_btn_search.setText("搜索");

                    }else{
                        tv_btn_search.setText("取消");
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        mScrollView.setView(view);
        // Fetch the first page right away; its reply arrives as code 1023.
        loadData("1");

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private void loadData(String index){
        Log.e("getListDate", "----onSuccess----页数---" + index);
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("groupId", runGroupId);
        params.put("pageIndex", index);
        // Each page asks for 20 friends.
        params.put("pageSize", "20");
        NetUtil.executeHttpRequest(OtherInviteFriendActivity.this, params,"https://api.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_FRIENDS.getOpt(), mHandler,1023);
        //加载提示
        LoadDialog.show(this, "加载中");
    }

    /**
     * Each case casts msg.obj to a fastjson JSONObject, so every reply routed here must arrive in
     * that form.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //邀请加入跑团
                case 1028:
                    JSONObject ds = (JSONObject) msg.obj;
                    // Any statusCode other than "1" counts as failure and the page stays open.
                    if (!"1".equals(ds.getString("statusCode"))) {
                        ToastUtil.showShort(getApplicationContext(), "邀请失败");
                        break;
                    }
                    ToastUtil.showShort(getApplicationContext(), "邀请已发出");
                    // The page is closed as soon as a successful invite reply arrives.
                    finish();
                    break;

                //获取我的好友列表
                case 1023:
                    // The loading dialog shown by loadData is closed first, whatever the outcome.
                    LoadDialog.dismiss(OtherInviteFriendActivity.this);
                    JSONObject ll = (JSONObject) msg.obj;
                    if (ll.getString("statusCode").equals("1")) {
                        JSONArray list = new JSONArray(ll.getJSONArray("list"));
                        // An empty page only ends the refresh or load-more and shows a "no more"
                        // toast; the rows already shown stay.
                        if(list.size()>0) {
                            mList = new ArrayList<FriendsBean>();
                            mList = JSON.parseArray(list.toString(),FriendsBean.class);
                            // Pages are appended, so after pages 1 and 2 of 20 rows each the
                            // adapter holds 40 rows.
                            allMyList.addAll(mList);

                            // A fresh adapter over the whole accumulated list replaces the
                            // previous one.
                            ifAdapter = new InviteFriendsAdapter(getApplicationContext(), allMyList);
                            lv_friends.setAdapter(ifAdapter);
                            ifAdapter.notifyDataSetChanged();

                            //选中处理
                            lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Friends whose isInvited is "1" stay ticked: a tap sets the
                                    // box to checked instead of toggling it.
                                    if("1".equals(allMyList.get(position).getIsInvited())){
                                        // 已经是跑团成员
                                        InviteFriendsAdapter.FriendHolder holder = (InviteFriendsAdapter.FriendHolder) view.getTag();
                                        // 改变CheckBox的状态
                                        holder.cb_check.setChecked(true);
                                        // 改变CheckBox对应集合中的状态状态
                                        Log.e("默认选中",""+position);
                                        // The selection map is static on the adapter and keyed by
                                        // row position, which is also the index into allMyList
                                        // used by the invite loop.
                                        InviteFriendsAdapter.getIsSelected().put(position, true);

                                    }else{
                                        Log.e("点击选中",""+position);
                                        InviteFriendsAdapter.FriendHolder holder = (InviteFriendsAdapter.FriendHolder) view.getTag();
                                        // 改变CheckBox的状态
                                        holder.cb_check.toggle();
                                        // 改变CheckBox对应集合中的状态状态
                                        InviteFriendsAdapter.getIsSelected().put(position, holder.cb_check.isChecked());
                                    }
                                    // 通知listView刷新
                                    ifAdapter.notifyDataSetChanged();
                                }
                            });

                            // Both stop calls end whichever gesture, refresh or load-more, started
                            // the request.
                            mScrollView.stopRefresh();
                            mScrollView.stopLoadMore();
                        }else{
                            mScrollView.stopRefresh();
                            mScrollView.stopLoadMore();
                            ToastUtil.showShort(getApplicationContext(), "没有啦");
                            Log.e("查询结果为空","查询结果为空");
                        }
                    } else {
                        // A failed status gets the same toast as an empty page.
                        ToastUtil.showShort(getApplicationContext(), "没有啦");
                        mScrollView.stopRefresh();
                        mScrollView.stopLoadMore();
                    }

                    break;

                //查询用户
                case 1024:
                    LoadDialog.dismiss(OtherInviteFriendActivity.this);
                    JSONObject obj = (JSONObject) msg.obj;
                    // The single & evaluates both sides; a reply counts only if success is true
                    // and statusCode is "1".
                    if (obj.getBoolean("success").equals(true) & obj.getString("statusCode").equals("1")) {
                        if(allMyList.size()>0){
                            // A successful search replaces the list instead of appending to it.
                            allMyList.clear();
                        }
                        et_search_common.setText("");

                        lv_friends.setAdapter(null);
                        JSONArray list = new JSONArray(obj.getJSONArray("list"));
                        // With zero matches the list stays empty, since the old rows and adapter
                        // were already removed above.
                        if(list.size()>0) {
                            mList = new ArrayList<FriendsBean>();
                            mList = JSON.parseArray(list.toString(),FriendsBean.class);

                            allMyList.addAll(mList);

                            ifAdapter = new InviteFriendsAdapter(getApplicationContext(), allMyList);
                            lv_friends.setAdapter(ifAdapter);
                            ifAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // On failure the search box is cleared and the old list is kept.
                        et_search_common.setText("");
                        ToastUtil.showShort(getApplicationContext(), "没有查询到结果");
                    }
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {
        // Refresh drops every loaded row and starts again from page 1, so the next load-more asks
        // for page 2.
        allMyList.clear();
        mList.clear();
            if (ifAdapter != null) {
                ifAdapter.notifyDataSetChanged();
            }
        pageIndex=2;
        loadData("1");
    }

    @Override
    public void onLoadMore() {
        // The post-increment sends the current value and then advances it: from the initial 2 this
        // sends "2" and leaves 3 for the next call.
        loadData(""+pageIndex++);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_invite:
                if(isInvite){
                    return;
                }else{
                    isInvite = true;
                    // Walks every shown row; a friend is added only if its box is ticked in the
                    // selection map and its isInvited value is "0".
                    for(int i=0;i<allMyList.size();i++){
                        Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
                        Log.e("isSelect", "位置" + i + "状态" + isSelect);
                        if (isSelect && "0".equals(allMyList.get(i).getIsInvited())) {
                            inviteFriends = inviteFriends + "," + allMyList.get(i).getUserId();
                        }
                    }
                    // Any collected id makes the string at least two characters long; friends 5
                    // and 9, for example, give ",5,9", which is sent as "5,9".
                    if(inviteFriends.length()>1){
                        String fs = inviteFriends.substring(1, inviteFriends.length());
                        Map<String,String> params = new TreeMap<>();
                        params.put("userId", userId);
                        // The group id for the invite is read from GroupHomeActivity.runGroupId,
                        // not from the intent extra used to load the list.
                        params.put("runGroupId", GroupHomeActivity.runGroupId);
                        params.put("groupMember", fs);
                        params.put("flag", "2");
                        // The reply comes back as code 1028, where success closes the page.
                        NetUtil.executeHttpRequest(OtherInviteFriendActivity.this, params,"https://api.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_UPDATE_RUNGROUP.getOpt(), mHandler,1028);
                    }else{
                        Log.e("关闭当前页面","没有新的好友");
                        // With nothing new to invite the page just closes.
                        finish();
                    }
                }
                break;

            case R.id.tv_btn_search:
                //再次隐藏下键盘
                closeSoftKeboard(et_search_common);
                String content = et_search_common.getText().toString().trim();
                // Without a network the tap does nothing beyond hiding the keyboard.
                if (NetUtil.isNetDeviceAvailable(getApplicationContext())) {
                    // Emoji is checked before emptiness, so input holding emoji gets the
                    // unreadable-input toast.
                    if (Emoji.containsEmoji(content)) {//如果是emoji表情返回true.
                        ToastUtil.showShort(getApplicationContext(), "您输入的内容无法识别");
                    } else if (content.equals("") || content.length() < 1) {
                        ToastUtil.showShort(getApplicationContext(), "请输入你要搜索的内容");
                    } else {
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("userId", userId);
                        params.put("groupId", runGroupId);
                        params.put("userName", content);
                        // Search replies come back as code 1024; this call passes the application
                        // context rather than the activity.
                        NetUtil.executeHttpRequest(getApplicationContext(), params,"https://api.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SELECT_FOCUSUSER.getOpt(), mHandler,1024);
                        //加载提示
                        LoadDialog.show(this, "加载中");

                    }
                }
                break;

            //获取通讯录，先判断手机权限
            case R.id.rl_contacts:
                // Without READ_CONTACTS the system prompt is shown, and onRequestPermissionsResult
                // opens the contacts screen if it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){//查联系人
                    //未授予权限
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},CONTACTS_REQ_CODE);
                }else{//已授予权限
                    Intent intent = new Intent(OtherInviteFriendActivity.this, MailActivity.class);
                    intent.putExtra("runGroupId", runGroupId);
                    startActivity(intent);
                }
                break;

            //分享到微信
            case R.id.rl_weixin:
                //设置分享图标
                UMImage thumb = new UMImage(this, R.drawable.ic_app);
                // The link, title, thumbnail and description form one web card that is shared to
                // WeChat only.
                UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun");
                web.setTitle("医齐跑");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription("快来和我一起加入医齐跑吧");//描述
                new ShareAction(OtherInviteFriendActivity.this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                break;

            case R.id.rl_qq:
                ToastUtil.showShort(this,"暂未开通");
                break;

            case R.id.rl_weibo:
                ToastUtil.showShort(getApplicationContext(), "暂未开通");
                break;
        }
    }

    //软键盘切换 关闭
    public void closeSoftKeboard(EditText word) {

        // Hides the keyboard by the window token of the given field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(word.getWindowToken(), 0);

    }

    /**
     * Request code that ties the contacts permission prompt to its result below.
     */
    public static final int CONTACTS_REQ_CODE = 10 ;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CONTACTS_REQ_CODE:
                // An empty result array, as when the request is interrupted, is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(OtherInviteFriendActivity.this, MailActivity.class);
                    intent.putExtra("runGroupId", runGroupId);
                    startActivity(intent);
                }  else{
                    //权限被拒绝
                    Utils.showToast(this,"请同意我们的权限申请，否则不能正常进行,您可以自行前往应用管理，赋予通讯录权限");
                }
                break;


        }
    }

}
