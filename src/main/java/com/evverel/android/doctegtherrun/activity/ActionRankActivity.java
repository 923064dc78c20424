/*
 * Shows the details of one running event handed over in the intent, with a join button for events
 * reached through the non-"1" path. setContentLayout reads isJoin, runGroupId, the logged-in
 * userId and the event object from the intent. initView relies on those fields, so it must run
 * after setContentLayout. When isJoin is "1" it fills the views from an Activityinfo1 and hides
 * the join button. Otherwise it uses an Activityinfo2 and wires the button, whose click posts
 * userId, activityId and runGroupId to the apply-join service. The reply comes back to mHandler
 * under code 0x3fb, which shows the server message and closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.UnStartJoinTeamAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Activityinfo1;
import com.evverel.android.doctegtherrun.been.Activityinfo2;
import com.evverel.android.doctegtherrun.been.Activityuser;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActionRankActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_action_name;
    private TextView tv_action_group_name;
    private TextView tv_action_des;
    private TextView tv_action_start_name;
    private TextView tv_action_end_name;
    private TextView tv_action_address;
    private TextView tv_num_person;
    private TextView join_action;
    private RecyclerView recycler_member_img;
    /**
     * The default "1" is always overwritten from the intent in setContentLayout. Only the exact
     * string "1" selects the Activityinfo1 path; any other value selects the Activityinfo2 path.
     */
    private String isJoin = "1";
    private ImageView iv_action_topImg;
    private RadioButton rb_step,rb_miles;
    /**
     * Only one of activityinfo1 and activityinfo2 is set, the one matching isJoin, and the other
     * stays null.
     */
    private Activityinfo1 activityinfo1;
    private Activityinfo2 activityinfo2;
    private String userId;
    private String runGroupId;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_action_rank);
        // The caller must supply the "isJoin" extra, because the later isJoin.equals calls need a
        // non-null value.
        isJoin = getIntent().getStringExtra("isJoin");
        runGroupId = getIntent().getStringExtra("runGroupId");
        // The id of the logged-in user comes from saved login info and is sent as the userId
        // parameter of the join request.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        if(isJoin.equals("1")){
            // The same "activityInfo" key carries either type, so the sender must put the object
            // whose type matches isJoin or the cast fails.
            activityinfo1 = (Activityinfo1) getIntent().getSerializableExtra("activityInfo");
        }else{
            activityinfo2 = (Activityinfo2) getIntent().getSerializableExtra("activityInfo");
        }


    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * The shared ImageLoader singleton and one options set are reused for the top picture in both
     * branches.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()//配置图片加载及显示选项
            .showStubImage(R.drawable.icon_stub)            //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub)     //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub)       //设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		//设置图片以如何的编码方式显示
            .build();

    @Override
    public void initView() {
        iv_action_topImg = (ImageView)findViewById(R.id.iv_action_topImg);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
         tv_action_name = (TextView)findViewById(R.id.tv_action_name);
         tv_action_group_name = (TextView)findViewById(R.id.tv_action_group_name);
         tv_action_des = (TextView)findViewById(R.id.tv_action_des);
         join_action = (TextView)findViewById(R.id.join_action);
         tv_action_start_name = (TextView)findViewById(R.id.tv_action_start_name);
         tv_action_end_name = (TextView)findViewById(R.id.tv_action_end_name);
         tv_action_address = (TextView)findViewById(R.id.tv_action_address);
         tv_num_person = (TextView)findViewById(R.id.tv_num_person);
         recycler_member_img =(RecyclerView)findViewById(R.id.recycler_member_img);
         rb_step = (RadioButton)findViewById(R.id.rb_step);
         rb_miles = (RadioButton)findViewById(R.id.rb_miles);
        if(isJoin.equals("1")){
            // The join button is hidden on this path, so the join_action click, which reads
            // activityinfo2, can only happen when activityinfo2 was set.
            join_action.setVisibility(View.GONE);
            imageLoader.getInstance().displayImage(activityinfo1.getPictureRela(), iv_action_topImg, options);
            tv_action_name.setText(activityinfo1.getActivityTopic());
            tv_action_group_name.setText("主办方："+activityinfo1.getGroupName());
            tv_action_des.setText(activityinfo1.getActivityDescripe());
            tv_action_address.setText(activityinfo1.getActivityLocation());
            Log.e("ActivityMemberNum",""+activityinfo1.getActivityMemberNum());
            Log.e("ActivityMemberNum",""+activityinfo1.getActivityMemberNum());
            // On this path the head count shown comes from getActivityPepole, while the member
            // number is only logged.
            tv_num_person.setText(activityinfo1.getActivityPepole()+"");
            // Formatting as yyyy-MM-dd and then taking substring(5) drops the four-digit year and
            // its dash, so only MM-dd is displayed.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String startTime = formatter.format(activityinfo1.getActivityStartTime());
            String stopTime = formatter.format(activityinfo1.getActivityStopTime());
            tv_action_start_name.setText(startTime.substring(5));
            tv_action_end_name.setText(stopTime.substring(5));
            // A rule type of "1" checks the step button, and any other value checks the miles
            // button.
            if(activityinfo1.getActivityRuleType().equals("1")){
                rb_step.setChecked(true);
            }else{
                rb_miles.setChecked(true);
            }
            Activityuser activityuser = activityinfo1.getActivityuser();
            // The member picture strings feed a horizontal list through UnStartJoinTeamAdapter.
            List<String> userImage1 = activityuser.getUserImage1();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_member_img.setLayoutManager(layoutManager);
            recycler_member_img.setAdapter(new UnStartJoinTeamAdapter(this,userImage1));

        }else{
            // The join button is only visible and clickable on this path.
            join_action.setVisibility(View.VISIBLE);
            join_action.setOnClickListener(this);
            imageLoader.getInstance().displayImage(activityinfo2.getPictureRela(), iv_action_topImg, options);
            tv_action_name.setText(activityinfo2.getActivityTopic());
            tv_action_group_name.setText("主办方名称："+activityinfo2.getGroupName());
            tv_action_des.setText(activityinfo2.getActivityDescripe());
            tv_action_address.setText(activityinfo2.getActivityLocation());
            // Unlike the Activityinfo1 path, the head count here comes from getActivityMemberNum.
            tv_num_person.setText(activityinfo2.getActivityMemberNum()+"");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String startTime = formatter.format(activityinfo2.getActivityStartTime());
            String stopTime = formatter.format(activityinfo2.getActivityStopTime());
            tv_action_start_name.setText(startTime.substring(5));
            tv_action_end_name.setText(stopTime.substring(5));


            if(activityinfo2.getActivityRuleType().equals("1")){
                rb_step.setChecked(true);
            }else{
                rb_miles.setChecked(true);
            }
            Activityuser activityuser = activityinfo2.getActivityuser();
            List<String> userImage1 = activityuser.getUserImage1();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_member_img.setLayoutManager(layoutManager);
            recycler_member_img.setAdapter(new UnStartJoinTeamAdapter(this,userImage1));
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.join_action:
                // A TreeMap holds the request parameters in key order: activityId, runGroupId,
                // userId.
                Map<String,String> map = new TreeMap<String, String>();
                map.put("userId", userId);
                map.put("activityId",activityinfo2.getActivityId());
                map.put("runGroupId",runGroupId);
                // The request code 0x3fb is handed to NetUtil together with mHandler. The same
                // value is matched in handleMessage to pick up this reply.
                NetUtil.executeHttpRequest(this, map,"https://www.runservice.example/yqp/rest/"+ ServerInterfaceDefinition.OPT_APPLY_JOIN.getOpt(), mHandler, 0x3fb);

                break;

        }

    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * replies are handled on the UI thread, where views and toasts can be used.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x3fb:
                    // msg.obj must be a fastjson JSONObject. Its "message" string is shown, and
                    // the screen closes whatever the reply says.
                    JSONObject joinResult = (JSONObject) msg.obj;
                    ToastUtil.showShort(getApplicationContext(), joinResult.getString("message"));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
