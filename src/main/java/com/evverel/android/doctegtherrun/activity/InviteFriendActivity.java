/*
 * Shows the user's friends for a run group, lets them tick friends to invite, and hands the chosen
 * ids back to the activity that started it. Friends arrive 30 per page through NetUtil, with
 * replies posted to mHandler under code 1023. A name search posts code 1024, and its result
 * replaces the shown list. The scroll view drives paging: onRefresh restarts at page 1, and
 * onLoadMore asks for pageIndex and then advances it. Tick state lives in a static map held by
 * InviteFriendsAdapter, keyed by position in allMyList, and tv_invite reads that map to build a
 * comma-joined id string.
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

public class InviteFriendActivity extends BaseActivity implements XScrollView.IXScrollViewListener {
    private ImageView iv_back;
    private MyListView lv_friends;
    private TextView tv_invite;
    private String userId;
    private String runGroupId;//跑团id
    private String selectID = "";
    /**
     * Built as ",id1,id2" with a leading comma, which the invite branch strips before returning
     * it.
     */
    private String inviteFriends = "";//要传回的好友id
    private InviteFriendsAdapter ifAdapter;
    /**
     * mList holds only the latest page or search result parsed from a reply. allMyList is what the
     * adapter shows, and its indexes are the keys of the adapter's selection map.
     */
    private List<FriendsBean> mList = new ArrayList<FriendsBean>();//好友集合
    private List<FriendsBean> allMyList = new ArrayList<FriendsBean>();//好友总集合
    private EditText et_search_common;
    private RelativeLayout rl_contacts;
    private RelativeLayout rl_qq;
    private RelativeLayout rl_weixin;
    private RelativeLayout rl_weibo;
    private XScrollView mScrollView;
    private TextView tv_btn_search;
    /**
     * This is the page the next onLoadMore requests. It starts at 2 because initView already
     * fetches page 1 directly.
     */
    private int pageIndex = 2;//第一次加载是1，第二次就是2
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int CONTACTS_REQ_CODE = 10;

    @Override
    public void setContentLayout() {
        // Keeps the soft keyboard closed on entry, even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Read from the stored login info; it is sent as userId with both the friend list and
        // search requests.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        // Taken from the launching intent; sent as groupId with list and search requests and
        // forwarded to MailActivity.
        runGroupId = getIntent().getStringExtra("runGroupId");
        setContentView(R.layout.activity_invite_friend);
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
        mScrollView = (XScrollView) findViewById(R.id.scroll_view);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setIXScrollViewListener(this);
        // The list, the search box and the share rows come from a separate layout. The scroll view
        // hosts it through setView below, so every lookup inside the null check goes through
        // mView.
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_invite_friends, null);
        if (mView != null) {
            lv_friends = (MyListView) mView.findViewById(R.id.lv_friends);
            et_search_common = (EditText) mView.findViewById(R.id.et_search_common);
            tv_btn_search = (TextView) mView.findViewById(R.id.tv_btn_search);
            tv_btn_search.setOnClickListener(this);
            rl_contacts = (RelativeLayout) mView.findViewById(R.id.rl_contacts);
            rl_qq = (RelativeLayout) mView.findViewById(R.id.rl_qq);
            rl_weixin = (RelativeLayout) mView.findViewById(R.id.rl_weixin);
            rl_weibo = (RelativeLayout) mView.findViewById(R.id.rl_weibo);
            rl_contacts.setOnClickListener(this);
            rl_qq.setOnClickListener(this);
            rl_weixin.setOnClickListener(this);
            rl_weibo.setOnClickListener(this);
            //添加键盘监听
            et_search_common.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the button label changes with the text: "search" while text is present,
                    // "cancel" when the field is empty. The click handler runs the same checks
                    // whatever the label says.
                    if (s.length() > 0) {
                        tv_btn_search.setText("搜索");
                    } else {
                        tv_btn_search.setText("取消");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        mScrollView.setView(mView);
        // Page 1 is requested here directly, which is why pageIndex starts at 2.
        loadData("1");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Params go in a TreeMap, so keys are sent in sorted order. The page size is fixed at 30. The
     * loading dialog shown after dispatch is dismissed by case 1023 of mHandler.
     */
    private void loadData(String page) {
        Log.e("getListDate", "----onSuccess----" + "页数---" + page);
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("groupId", runGroupId);
        map.put("pageIndex", page);
        map.put("pageSize", "30");
        NetUtil.executeHttpRequest(this, map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_MY_FRIENDS.getOpt(), mHandler, 1023);
        LoadDialog.show(this, "加载中");
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared and the list redrawn before page 1 is requested again, so the
        // fresh page is not appended after the old rows.
        allMyList.clear();
        mList.clear();
        if (ifAdapter != null) {
            ifAdapter.notifyDataSetChanged();
        }
        // Reset so the next load-more asks for page 2 again.
        pageIndex = 2;
        loadData("1");
    }

    @Override
    public void onLoadMore() {
        // Post-increment sends the current value, then advances. For example, the first load-more
        // sends "2" and leaves pageIndex at 3.
        loadData(pageIndex++ + "");
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back returns result code 1 with an empty inviteFriends extra, so the caller
                // always gets the key.
                Intent fIntent = new Intent();
                fIntent.putExtra("inviteFriends", "");
                Log.e("iv_back", "");
                setResult(1, fIntent);
                finish();
                break;
            case R.id.tv_invite:
                //获取被选中的好友id
                for (int i = 0; i < allMyList.size(); i++) {
                    Boolean isSelect = InviteFriendsAdapter.getIsSelected().get(i);
                    Log.e("isSelect", "位置" + i + "状态" + isSelect);
                    if (isSelect && "0".equals(allMyList.get(i).getIsInvited())) {
                        inviteFriends += "," + allMyList.get(i).getUserId();
                    }
                }
                // A length over 1 means at least one ",id" was appended. substring(1) drops the
                // leading comma, so ",12,34" becomes "12,34".
                if (inviteFriends.length() > 1) {
                    String fs = inviteFriends.substring(1, inviteFriends.length());
                    Intent intent = new Intent();
                    intent.putExtra("inviteFriends", fs);
                    Log.e("isSelect", "" + fs);
                    setResult(1, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("inviteFriends", "");
                    Log.e("isSelect", "");
                    setResult(1, intent);
                }
                // The toast and finish run whether or not any friend was picked.
                ToastUtil.showShort(getApplicationContext(), "邀请已发出，等待对方同意");
                finish();
                break;
            case R.id.tv_btn_search:
                //关闭键盘
                closeSoftKeboard(et_search_common);
                String content = et_search_common.getText().toString().trim();
                // With no network the search does nothing and shows no message.
                if (com.evverel.android.doctegtherrun.network.NetUtil.isNetDeviceAvailable(getApplicationContext())) {
                    if (Emoji.containsEmoji(content)) {
                        ToastUtil.showShort(getApplicationContext(), "您输入的内容无法识别");
                    } else if (content.equals("") || content.length() < 1) {
                        ToastUtil.showShort(getApplicationContext(), "请输入你要搜索的内容");
                    } else {
                        Map<String, String> map = new TreeMap<>();
                        map.put("userId", userId);
                        map.put("groupId", runGroupId);
                        map.put("userName", content);
                        // Search uses code 1024, so its reply is handled apart from paging replies
                        // and replaces the list instead of appending.
                        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.runapp.example/yqp/rest/" + ServerInterfaceDefinition.OPT_SELECT_FOCUSUSER.getOpt(), mHandler, 1024);
                        LoadDialog.show(this, "加载中");
                    }
                }
                break;
            case R.id.rl_contacts:
                // If READ_CONTACTS is already granted, MailActivity opens at once. Otherwise the
                // request's result reaches onRequestPermissionsResult, which opens it on grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {// 提前检查，是否已有通讯录权限
                    Intent mIntent = new Intent(this, MailActivity.class);
                    mIntent.putExtra("runGroupId", runGroupId);
                    startActivity(mIntent);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQ_CODE);
                }
                break;
            case R.id.rl_qq:
                ToastUtil.showShort(getApplicationContext(), "暂未开通");
                break;
            case R.id.rl_weixin:
                // Shares a web link to WeChat through the social share library, with the app icon
                // as thumbnail plus a title and description.
                UMImage thumb = new UMImage(this, R.drawable.ic_app);
                UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.evverel.android.doctegtherrun");
                web.setTitle("医齐跑");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription("快来和我一起加入医齐跑吧");//描述
                new ShareAction(this).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .share();
                break;
            case R.id.rl_weibo:
                ToastUtil.showShort(getApplicationContext(),"暂未开通");
                break;
            default:
                break;
        }
    }

    /**
     * 关闭并隐藏软键盘
     */
    public void closeSoftKeboard(EditText edit) {
        // Hides the keyboard using the window token of the given field. The field only identifies
        // the window.
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Receives NetUtil replies, with msg.what set to the request code passed to executeHttpRequest
     * and msg.obj cast to a fastjson JSONObject.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1023:
                    LoadDialog.dismiss(InviteFriendActivity.this);
                    JSONObject jo_myFriends = ((JSONObject) msg.obj);
                    // statusCode "1" counts as success. Every path through this case stops both
                    // the refresh and load-more indicators.
                    if (jo_myFriends.getString("statusCode").equals("1")) {
                        JSONArray userList = new JSONArray(jo_myFriends.getJSONArray("list"));
                        // Each non-empty page is appended to allMyList. A new adapter over the
                        // whole list is then set and the click listener registered again, so the
                        // list is rebuilt from the top each time.
                        if (userList.size() > 0) {
                            mList = new ArrayList<FriendsBean>();
                            mList = JSON.parseArray(userList.toString(), FriendsBean.class);
                            allMyList.addAll(mList);
                            ifAdapter = new InviteFriendsAdapter(getApplicationContext(), allMyList);
                            lv_friends.setAdapter(ifAdapter);
                            ifAdapter.notifyDataSetChanged();
                            lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    // Rows with isInvited "1" always end checked. Other rows
                                    // toggle their checkbox and store the new state under the same
                                    // position that the invite loop reads.
                                    if ("1".equals(allMyList.get(position).getIsInvited())) {//判断某组是否默认选中
                                        InviteFriendsAdapter.FriendHolder viewHolder1 = (InviteFriendsAdapter.FriendHolder) view.getTag();
                                        viewHolder1.cb_check.setChecked(true);
                                        Log.e("默认选中", "" + position);
                                        InviteFriendsAdapter.getIsSelected().put(position, true);
                                    } else {
                                        Log.e("点击选中", "" + position);
                                        InviteFriendsAdapter.FriendHolder viewHolder1 = (InviteFriendsAdapter.FriendHolder) view.getTag();
                                        viewHolder1.cb_check.toggle();
                                        InviteFriendsAdapter.getIsSelected().put(position, viewHolder1.cb_check.isChecked());
                                    }
                                    ifAdapter.notifyDataSetChanged();
                                }
                            });
                            mScrollView.stopRefresh();
                            mScrollView.stopLoadMore();
                        } else {
                            mScrollView.stopRefresh();
                            mScrollView.stopLoadMore();
                            Log.e("查询结果为空", "查询结果为空");
                        }
                    } else {
                        mScrollView.stopRefresh();
                        mScrollView.stopLoadMore();
                    }
                    break;
                case 1024:
                    LoadDialog.dismiss(InviteFriendActivity.this);
                    JSONObject searchResult = ((JSONObject) msg.obj);
                    // Both success true and statusCode "1" are required. The non-short-circuit &
                    // evaluates both getters.
                    if (searchResult.getBoolean("success").equals(true) & searchResult.getString("statusCode").equals("1")) {
                        // A search result replaces the list rather than adding to it. Clearing the
                        // search text makes the watcher set the label back to "cancel", and the
                        // old adapter is detached before the new one is built. An empty result
                        // leaves the list blank with no message.
                        if (allMyList.size() > 0) {
                            allMyList.clear();
                        }
                        et_search_common.setText("");
                        lv_friends.setAdapter(null);
                        JSONArray searchList = new JSONArray(searchResult.getJSONArray("list"));
                        if (searchList.size() > 0) {
                            mList = new ArrayList<FriendsBean>();
                            mList = JSON.parseArray(searchList.toString(), FriendsBean.class);
                            // Inserted at index 0 of the just-cleared list, so the rows and the
                            // selection positions start fresh from 0.
                            allMyList.addAll(0, mList);
                            ifAdapter = new InviteFriendsAdapter(getApplicationContext(), allMyList);
                            lv_friends.setAdapter(ifAdapter);
                            ifAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有查询到结果");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only CONTACTS_REQ_CODE is handled. Any other request code falls through with no action.
        switch (requestCode) {
            case CONTACTS_REQ_CODE: {
                //如果用户取消，grantResults可能为空.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//PERMISSION_GRANTED : 授权；PERMISSION_DENIED : 拒绝。
                    Intent mIntent = new Intent(this, MailActivity.class);
                    mIntent.putExtra("runGroupId", runGroupId);
                    startActivity(mIntent);
                } else {
                    // On denial, a toast tells the user to grant contacts access in the system app
                    // settings. MailActivity is not opened.
                    Utils.showToast(this, "请同意我们的权限申请，否则不能正常进行,您可以自行前往应用管理，赋予通讯录权限");
                }
                break;
            }
        }
    }
}
