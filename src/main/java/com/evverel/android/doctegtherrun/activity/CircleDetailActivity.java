/*
 * Shows one moment's detail screen and lets the user follow its author, like it and comment on it.
 * The moment id from the launching intent drives a fetch whose JSON reply reaches mHandler, and
 * fillData binds it to the views. Clicks go through onClickEvent: follow, like and comment change
 * local state and views at once and then send a request. The shared CommentConfig decides whether
 * the next send is a public comment or a reply. When the screen stops, the moment is fetched again
 * and broadcast to the list fragment picked by Where_Is_Comming.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.PraiseAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.circle.CommentConfig;
import com.evverel.android.doctegtherrun.circle.CommonUtils;
import com.evverel.android.doctegtherrun.circle.FiveImageView;
import com.evverel.android.doctegtherrun.circle.GlideCircleTransform;
import com.evverel.android.doctegtherrun.circle.ImagePagerActivity;
import com.evverel.android.doctegtherrun.circle.MultiImageView;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.fragment.CircleFragment;
import com.evverel.android.doctegtherrun.fragment.GroupCircleFragment;
import com.evverel.android.doctegtherrun.groupcircle.CircleBean;
import com.evverel.android.doctegtherrun.groupcircle.CopyDialog;
import com.evverel.android.doctegtherrun.groupcircle.DetailCommentListView;
import com.evverel.android.doctegtherrun.groupcircle.Likelist;
import com.evverel.android.doctegtherrun.groupcircle.Momentcomment;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.evverel.android.doctegtherrun.utils.LoadDialog;
import com.evverel.android.doctegtherrun.view.ConfirmDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CircleDetailActivity extends BaseActivity{
    /**
     * Static, so one debounce timestamp is shared by every instance and by both the follow and
     * like buttons. A follow click therefore also blocks a like click for the next 900 ms.
     */
    public static long endTime =0;
    /**
     * Picks which list fragment gets the refreshed moment in case 1035: 1 is the circle list and 2
     * is the group circle list. Any other value makes onStop skip the refetch.
     */
    public static int Where_Is_Comming=1;

    private String userId;
    private String userName;
    private String userImage;

    private TextView tv_time;
    private TextView tv_praise;
    private ImageView headIv;
    private ImageView iv_praise;
    private TextView nameTv;
    private TextView contentTv;
    private ImageView iv_back;
    private TextView tv_num_comment;
    private EmojiconEditText commentEt;
    private RecyclerView rv_praise_avatar;

    private FiveImageView fiveImageView;
    private MultiImageView multiImageView;
    private DetailCommentListView commentList;
    private TextView tv_tip;
    private TextView tv_concern;

    /**
     * Set to true by the like-click scan when the user appears in likelist. It only goes back to
     * false in the cancel branch, so it persists between clicks.
     */
    private Boolean praise=false;//false表示没有点赞
    private PraiseAdapter praiseAdapter;


    /**
     * Holds the parsed "data" array. Only its first element is used, because both fetches request
     * a page size of 1.
     */
    private List<CircleBean> circleBeanList;
    private CircleBean circleItem;

    /**
     * Shared by the comment box, the comment list and the send button. The list's item click
     * switches it to REPLY and the comment box click resets it to PUBLIC. It stays in REPLY after
     * a reply is sent until the box is tapped again.
     */
    private CommentConfig config;
    /**
     * Both lists are the same objects held by circleItem. Local edits to them therefore also
     * change the bean that is broadcast later.
     */
    private List<Momentcomment> commentsDatas;
    private List<Likelist> likelist;
    private String circleId;//圈子id

    private ConfirmDialog dialog;
    private LinearLayout ll_edit_comment;
    private ScrollView sl_view;
    private View view_line;
    private ImageView sendIv;

    /**
     * Receives the replies to every request in this class. The last argument given to
     * NetUtil.executeHttpRequest is the msg.what code matched below, and msg.obj is the parsed
     * JSON reply.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){

                // Reply to the initial fetch. The loading dialog is dismissed whether or not
                // success is true. On failure the content views keep their layout visibility.
                case 1022: {//圈子详情
                    JSONObject response = (JSONObject) msg.obj;
                    if(response.getBoolean("success").equals(true)){
                        sl_view.setVisibility(View.VISIBLE);
                        ll_edit_comment.setVisibility(View.VISIBLE);
                        tv_tip.setVisibility(View.GONE);
                        view_line.setVisibility(View.VISIBLE);

                        circleBeanList=new ArrayList<CircleBean>();
                        // The "data" array is copied, turned back into text and parsed into
                        // CircleBean objects by fastjson.
                        JSONArray array = new JSONArray(response.getJSONArray("data"));
                        circleBeanList= JSON.parseArray(array.toString(), CircleBean.class);
                        // Only a non-empty list fills the screen. An empty one hides the scroll
                        // view, the input bar and the divider and shows the tip text.
                        if(circleBeanList.size()>0){
                            circleItem = circleBeanList.get(0);
                            commentsDatas = circleItem.getMomentcomment();
                            likelist = circleItem.getLikelist();
                            fillData();
                        }else{
                            sl_view.setVisibility(View.GONE);
                            ll_edit_comment.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.INVISIBLE);
                        }
                    }
                    LoadDialog.dismiss(getApplicationContext());
                    break;
                }
                case 1005://关注或取消关注

                    JSONObject responseConcern = (JSONObject) msg.obj;
                    if(responseConcern.getBoolean("success").equals(true)){

                    }

                    break;
                case 1006://点赞或取消点赞

                    JSONObject responsePraise = (JSONObject) msg.obj;
                    if(responsePraise.getBoolean("success").equals(true)){

                    }

                    break;
                case 1007://评论

                    JSONObject responseComment = (JSONObject) msg.obj;
                    if(responseComment.getBoolean("success").equals(true)){

                    }

                    break;
                // Reply to the refetch sent from onStop. The refreshed bean goes to the matching
                // list fragment through a broadcast whose action is that fragment's TAG, so the
                // list can replace its copy.
                case 1035: {//离开页面后重新获取圈子并通知列表页面

                    JSONObject newResponse = (JSONObject) msg.obj;
                    if(newResponse.getBoolean("success").equals(true)){
                        circleBeanList=new ArrayList<CircleBean>();
                        JSONArray array = new JSONArray(newResponse.getJSONArray("data"));
                        circleBeanList= JSON.parseArray(array.toString(), CircleBean.class);
                        // An empty data array means the moment no longer exists, so nothing is sent.
                        if(circleBeanList.size()==0){
                            break;
                        }
                        circleItem = circleBeanList.get(0);
                        // For example, with the default value 1 the intent goes to the circle
                        // fragment. Value 2 targets the group circle fragment, and other values
                        // send nothing.
                        if(Where_Is_Comming==1){
                            Intent intent = new Intent();
                            intent.setAction(CircleFragment.TAG);
                            intent.putExtra("page", "circleDetailActivity");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("circleItem", circleItem);
                            intent.putExtras(bundle);
                            Log.e("调用广播","发送广播到团圈子页面");
                            sendBroadcast(intent);
                        }else if(Where_Is_Comming==2){
                            Intent intent = new Intent();
                            intent.setAction(GroupCircleFragment.TAG);
                            intent.putExtra("page", "circleDetailActivity");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("circleItem", circleItem);
                            intent.putExtras(bundle);
                            Log.e("调用广播","发送广播到团圈子页面");
                            sendBroadcast(intent);
                        }
                    }
                    break;
                }
            }

        }
    }
    ;

    @Override
    public void setContentLayout() {
        // Keeps the soft keyboard hidden when the screen opens, so it appears only when a comment
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_circle_detail);

        // The id, name and avatar of the logged-in user are read from the saved login info. They
        // are used to mark the user's own like, own comments and own moment, and to build the
        // local like and comment entries.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();

        userName = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserName();

        userImage = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getImgpath();

        // This moment id is what the fetch, the comment requests and the onStop refetch all send.
        circleId = getIntent().getStringExtra("momentId");

        initData();
        Log.e("circleId",""+circleId);
        Log.e("circleId",""+circleId);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // By default a send posts a public comment on the moment itself, using the moment id as
        // the target object.
        config=new CommentConfig();
        config.circleID=circleId;
        config.commentType=CommentConfig.Type.PUBLIC;//立即评论

        view_line= findViewById(R.id.view_line);
        ll_edit_comment=(LinearLayout) findViewById(R.id.ll_edit_comment);
        sl_view=(ScrollView) findViewById(R.id.sl_view);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        headIv=(ImageView) findViewById(R.id.headIv);
        iv_praise=(ImageView) findViewById(R.id.iv_praise);
        tv_tip=(TextView) findViewById(R.id.tv_tip);
        nameTv=(TextView) findViewById(R.id.nameTv);
        tv_praise=(TextView) findViewById(R.id.tv_praise);
        tv_time=(TextView) findViewById(R.id.tv_time);
        tv_concern=(TextView) findViewById(R.id.tv_concern);
        contentTv=(TextView) findViewById(R.id.contentTv);
        tv_num_comment=(TextView) findViewById(R.id.tv_num_comment);
        commentEt=(EmojiconEditText)findViewById(R.id.commentEt);
        sendIv=(ImageView) findViewById(R.id.sendIv);
        fiveImageView=(FiveImageView)findViewById(R.id.five_image);
        commentList=(DetailCommentListView) findViewById(R.id.commentList);
        rv_praise_avatar=(RecyclerView) findViewById(R.id.rv_praise_avatar);

        // The follow button gets its listener only in fillData, and only when the moment belongs
        // to someone else.
        sendIv.setOnClickListener(this);
        commentEt.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_praise.setOnClickListener(this);
    }

    /**
     * Requests the first page of size 1 filtered by momentId, so at most the one moment should
     * come back. The reply is handled as code 1022, which also closes the loading dialog shown
     * here.
     */
    private void initData() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userId", userId);
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        map.put("momentId",circleId);

        NetUtil.executeHttpRequest(this, map, "https://www.server.example/yqp/rest/"+ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(),mHandler, 1022);
        LoadDialog.show(this,"加载中");
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_concern:
                // Debounce: the click counts only if at least 900 ms have passed since the last
                // accepted follow or like. For example, with endTime at 1000, a click at 1500 (500
                // ms) is ignored and one at 1950 (950 ms) is accepted.
                long cTime=System.currentTimeMillis();

                if(cTime-endTime>=900){
                    endTime=System.currentTimeMillis();
                    Map<String, String> map3 = new TreeMap<String, String>();
                    map3.put("userId", userId);
                    map3.put("concernId",circleItem.getMomentcreateuserid());
                    // The bean's status and the button text flip before the request is sent.
                    // Status "0" cancels a follow and "1" adds one. The 1005 reply does not undo
                    // the flip.
                    if(circleItem.getStatus().equals("已关注")){
                        map3.put("status","0");
                        circleItem.setStatus("未关注");
                        tv_concern.setText("+关注");
                    }else{
                        map3.put("status","1");
                        circleItem.setStatus("已关注");
                        tv_concern.setText("已关注");
                    }
                    NetUtil.executeHttpRequest(this, map3, "https://www.server.example/yqp/rest/"+ ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_CONCERN.getOpt(),mHandler, 1005);
                }
                break;

            case R.id.iv_praise:

                long cuTime=System.currentTimeMillis();

                if(cuTime-endTime>=900){
                    endTime=System.currentTimeMillis();
                    Likelist likeitem=new Likelist();
                    likeitem.setUserId(userId);
                    likeitem.setUserImage(userImage);
                    likeitem.setUserName(userName);
                    // The null and empty checks compare the list's string form. Only a list with
                    // entries is scanned for the user's own like.
                    if(!(""+likelist).equals("null") && !(""+likelist).equals("[]")){
                        for(int i = 0; i < likelist.size(); i++){
                            String praiseId = likelist.get(i).getUserId();
                            if(userId.equals(praiseId)){
                                praise =true;
                            }
                        }
                    }

                    // The request sends only the user and moment ids. The server toggles the like,
                    // and the icon and count are changed locally in step with it.
                    Map<String, String> map4 = new TreeMap<String, String>();
                    map4.put("userId", userId);
                    map4.put("momentId",circleItem.getMomentid());

                    // Cancelling removes the user's entry from the list that PraiseAdapter shows.
                    // This updates the count text and greys the icon before the request goes out.
                    if(praise) {//已点赞，点击后取消点赞，图标变灰
                        Log.e("paiseSize", "如果为false 点击了就是取消");
                        for(int i = 0; i < likelist.size(); i++){
                            if(userId.equals(likelist.get(i).getUserId())){
                                likelist.remove(i);
                                tv_praise.setText(""+likelist.size());
                                iv_praise.setImageResource(R.drawable.yqp_circle_click_no);
                                praise = false;
                                praiseAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {//未点赞，点击后点赞，图标变亮
                        Log.e("praiseSize", "如果为true 点击了就是点赞");
                        likelist.add(likeitem);
                        tv_praise.setText(""+likelist.size());
                        iv_praise.setImageResource(R.drawable.yqp_circle_click_yes);
                        praiseAdapter.notifyDataSetChanged();

                        praise=true;
                    }
                    NetUtil.executeHttpRequest(this, map4, "https://www.server.example/yqp/rest/"+ ServerInterfaceDefinition.OPT_ADD_OR_CANCEL_PRAISE.getOpt(),mHandler, 1006);
                }

                break;
            // Tapping the comment box always resets the target to a public comment on the moment,
            // ending any reply mode set by a comment click.
            case R.id.commentEt://直接评论
                Log.e("直接评论",""+circleId);
                Log.e("直接评论",""+circleId);
                config.circleID=circleId;
                config.commentType=CommentConfig.Type.PUBLIC;
                break;
            case R.id.sendIv:
                // If encoding throws, content stays empty and the empty-comment toast is shown
                // instead.
                String content="";
                try {
                    content = EmojiUtil.emojiEncode(commentEt.getText().toString().trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(content.equals("")){
                    Toast.makeText(getApplicationContext(), "评论内容不能为空..", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.e("评论了","点击了评论评论！！！");
                // The 200 limit applies to the encoded string, not to the typed text. Emoji may
                // encode to more characters than they display.
                if (content.length() > 200) {
                    Toast.makeText(getApplicationContext(), "评论内容不能多于200字", Toast.LENGTH_SHORT).show();
                    break;
                }
                // A public comment targets the moment (objId is the moment id). A reply targets
                // the chosen comment's muRelaId, stored in config by the comment list's item
                // click.
                if (config.commentType == CommentConfig.Type.PUBLIC) {
                    Log.e("commentConfig","评论评论评论");//发布评论到集合的位置0

                    Map<String, String> map1 = new TreeMap<String, String>();
                    map1.put("userId", userId);
                    map1.put("momentId",""+config.circleID);
                    map1.put("content",content);//评论
                    map1.put("objId",""+config.circleID);

                    NetUtil.executeHttpRequest(this, map1, "https://www.server.example/yqp/rest/"+ ServerInterfaceDefinition.OPT_COMMENT.getOpt(),mHandler, 1007);

                    // A local entry is put at the top of the list without waiting for the 1007
                    // reply. The avatar is stored in operateType and the user name in enable, the
                    // field the reply path later reads back as replyUser.
                    Momentcomment momentcomment=new Momentcomment();
                    momentcomment.setMuRelaId("");
                    momentcomment.setMomentId("");
                    momentcomment.setUserId(userId);
                    momentcomment.setOperateType(userImage);
                    momentcomment.setMomentComment(content);
                    momentcomment.setRelativeId("");
                    momentcomment.setCreateTime(System.currentTimeMillis());
                    momentcomment.setEnable(userName);

                    commentsDatas.add(0,momentcomment);
                    commentList.setDatas(commentsDatas);
                    commentEt.setText("");
                    closeSoftKeboard(commentEt);
                } else if (config.commentType == CommentConfig.Type.REPLY) {
                    Log.e("commentConfig","回复回复回复");
                    Map<String, String> map2 = new TreeMap<String, String>();
                    map2.put("userId", userId);
                    map2.put("momentId",""+config.circleID);
                    map2.put("content",content);
                    Log.e("getMurelaid",""+config.replyUser);
                    Log.e("getMurelaid",""+config.replyMuRelaId);
                    map2.put("objId",config.replyMuRelaId);

                    NetUtil.executeHttpRequest(this, map2, "https://www.server.example/yqp/rest/"+ ServerInterfaceDefinition.OPT_COMMENT.getOpt(),mHandler, 1007);

                    // For a reply, the replied-to name goes into momentId and relativeId gets a
                    // fixed non-empty value, where a public comment has an empty one. This lets
                    // the same Momentcomment model carry both kinds.
                    Momentcomment momentcomment=new Momentcomment();
                    momentcomment.setMuRelaId("");
                    momentcomment.setMomentId(config.replyUser);
                    momentcomment.setUserId(userId);
                    momentcomment.setOperateType(userImage);
                    momentcomment.setMomentComment(content);
                    momentcomment.setRelativeId("11111111111");
                    momentcomment.setCreateTime(System.currentTimeMillis());
                    momentcomment.setEnable(userName);

                    commentsDatas.add(0,momentcomment);
                    commentList.setDatas(commentsDatas);
                    commentEt.setText("");
                    closeSoftKeboard(commentEt);
                }
                break;

        }
    }

    /**
     * Needs circleItem, commentsDatas and likelist already set from the 1022 reply, and the views
     * found in initView. It draws the author, text, time, follow state, like state, pictures, like
     * avatars and comments.
     */
    private void fillData() {
        // The author avatar is cached to disk, cropped to a circle, and shows the default register
        // image while loading.
        Glide.with(getApplicationContext()).load(circleItem.getMomentcreateuserimage()).diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.yqp_register_default).transform(new GlideCircleTransform(getApplicationContext())).into(headIv);

        try {
            nameTv.setText(EmojiUtil.emojiRecovery(circleItem.getMomentcreateusername()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tv_praise.setText(""+circleItem.getLikelist().size());

        //时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatter.format(circleItem.getMomentcreatetime());
        // The creation time becomes a Date, and DateUtils.fromToday turns it into the relative
        // text shown.
        Date date = new Date(circleItem.getMomentcreatetime());

        tv_time.setText(DateUtils.fromToday(date));

        try {
            contentTv.setText(EmojiUtil.emojiRecovery(circleItem.getMomentcontent()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //关注
        if(userId.equals(circleItem.getMomentcreateuserid())){//自己不能给自己添加关注
            tv_concern.setVisibility(View.GONE);
        }else{
            if(circleItem.getStatus().equals("已关注")){
                tv_concern.setText("已关注");
            }else{
                tv_concern.setText("+关注");
            }
            tv_concern.setOnClickListener(this);
        }
        //点赞状态
        iv_praise.setImageResource(R.drawable.yqp_circle_click_no);
        if(!(""+likelist).equals("null") && !(""+likelist).equals("[]")){
            for(int i = 0; i < likelist.size(); i++){
                String praiseId=likelist.get(i).getUserId();
                if(userId.equals(praiseId)){
                    iv_praise.setImageResource(R.drawable.yqp_circle_click_yes);
                }
            }
        }
        //圈子图片
        final List<String> photos = circleItem.getMomentpicture();
        // The picture grid is shown only when there is at least one picture. A tap opens the
        // full-screen pager at that position, passing the tapped view's measured size.
        if (photos != null && photos.size() > 0) {
            fiveImageView.setVisibility(View.VISIBLE);
            fiveImageView.setList(photos,getApplicationContext());
            fiveImageView.setOnItemClickListener(new FiveImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                    ImagePagerActivity.startImagePagerActivity(CircleDetailActivity.this,photos,position,imageSize);
                }
            });
        }else{
            fiveImageView.setVisibility(View.GONE);
        }
        //点赞头像列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_praise_avatar.setLayoutManager(layoutManager);
        praiseAdapter=new PraiseAdapter(this,likelist);
        rv_praise_avatar.setAdapter(praiseAdapter);
        //评论
        tv_num_comment.setText("共有" + commentsDatas.size()
                + "条评论");
        commentList.setDatas(commentsDatas);

        commentList.setOnItemClickListener(new DetailCommentListView.OnItemClickListener() {
            @Override

            public void onItemClick(int commentPosition) {
                // Tapping your own comment offers a copy dialog. Tapping another user's comment
                // turns the next send into a reply to it, then focuses the box and shows the
                // keyboard.
                final Momentcomment moitem= commentsDatas.get(commentPosition);
                if(userId.equals(moitem.getUserId())){//自己的评论弹出复制框
                    CopyDialog dialog = new CopyDialog(CircleDetailActivity.this, moitem, new CopyDialog.CopyDialogEventListener() {
                        @Override
                        public void copyDialogEvent(int id) {
                        }

                    }, R.style.comment_dialog);
                    dialog.show();
                }else{
                    config.circleID =circleId;
                    config.commentPosition = commentPosition;
                    config.commentType=CommentConfig.Type.REPLY;
                    Log.e("getMurelaid1",""+moitem.getMuRelaId());
                    config.replyMuRelaId=moitem.getMuRelaId();
                    config.replyUser=moitem.getEnable();

                    commentEt.requestFocus();
                    //软键盘
                    CommonUtils.showSoftInput(commentEt.getContext(), commentEt);
                }

            }
        });

        commentList.setOnItemLongClickListener(new DetailCommentListView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int commentPosition) {
                // A long press offers the copy dialog for any comment, including other users'.
                final Momentcomment moitem= commentsDatas.get(commentPosition);

                CopyDialog dialog = new CopyDialog(CircleDetailActivity.this, moitem, new CopyDialog.CopyDialogEventListener() {
                    @Override
                    public void copyDialogEvent(int id) {
                    }

                }, R.style.comment_dialog);
                dialog.show();
            }
        });
    }
    /**
     * Hides the keyboard tied to the given field's window token, without extra flags.
     */
    public void closeSoftKeboard(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        Log.e("onStop","关闭页面是否执行了该方法");

        // The request matches initData except for the code, so its reply goes to the broadcast
        // case rather than redrawing this screen.
        if(Where_Is_Comming==1||Where_Is_Comming==2){
            Map<String, String> map = new TreeMap<String, String>();
            map.put("userId", userId);
            map.put("pageIndex", "1");
            map.put("pageSize", "1");
            map.put("momentId",circleId);
            NetUtil.executeHttpRequest(this, map,"https://www.server.example/yqp/rest/"+ServerInterfaceDefinition.OPT_OBTAIN_MOMENTINFO.getOpt(),mHandler,1035);
        }

        super.onStop();
    }
}
