/*
 * Shows one two-team running activity, with each side's name, check-in flag and up to four member
 * avatars, and lets a user who has not yet joined apply to join it. setContentLayout reads the
 * intent extras, and the "isJoin" value decides which of two serializable activity beans gets
 * loaded. initView reads that bean and those fields, so it must run after setContentLayout. A
 * click on the join view sends userId, activityId and runGroupId through NetUtil with request code
 * 1019. The reply comes back on mHandler, which shows the server's message and closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.Activityinfo1;
import com.evverel.android.doctegtherrun.been.Activityinfo2;
import com.evverel.android.doctegtherrun.been.Activityuser;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.evverel.android.doctegtherrun.utils.ToastUtil;
import com.evverel.android.doctegtherrun.view.BorderImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Activity screen driven by the BaseActivity hooks; the two display paths differ only in which
 * bean they read and whether the join view is shown.
 */
public class ActionPkActivity extends BaseActivity {

    private TextView join_action;
    private ImageView iv_back;
    private LinearLayout ll_match;
    /**
     * Shown only when the activity user's flag1 equals 1; iv_my_flag2 follows flag2 the same way.
     */
    private ImageView iv_my_flag1; // 打卡标志
    private ImageView iv_my_flag2;

    /**
     * The four slots on each side are filled in order from the first four entries of that side's
     * image list; unused slots are set INVISIBLE.
     */
    private BorderImageView iv_my_group_one; // 我方跑友标志
    private BorderImageView iv_my_group_two; // 我方跑友标志
    private BorderImageView iv_my_group_three; // 我方跑友标志
    private BorderImageView iv_my_group_four; // 我方跑友标志

    private BorderImageView iv_other_group_one; // 对方跑友标志
    private BorderImageView iv_other_group_two; // 对方跑友标志
    private BorderImageView iv_other_group_three; // 对方跑友标志
    private BorderImageView iv_other_group_four; // 对方跑友标志

    private TextView tv_action_name; // 活动名称

    private TextView tv_action_group_name; // 主办方名称

    private TextView tv_action_des; // 活动描述

    private TextView tv_action_start_name; // 开始时间

    private TextView tv_action_end_name; // 结束时间

    /**
     * Filled from groupName1 of the activity user; run_name_orther takes groupName2.
     */
    private TextView run_name_my; // 我方跑团名称
    private TextView run_name_orther; // 对方跑团名称

    /**
     * Read from the stored login info and sent as a parameter of the join request.
     */
    private String userId;
    /**
     * Taken from the intent extra and used only as a join request parameter.
     */
    private String runGroupId;
    /**
     * Only one of activityinfo1 and activityinfo2 is assigned, chosen by isJoin; the other stays
     * null, so each later use must match the same branch.
     */
    private Activityinfo1 activityinfo1;
    private Activityinfo2 activityinfo2;


    /**
     * Overwritten in setContentLayout by the "isJoin" intent extra, so this initial value is not
     * what initView compares.
     */
    private String isJoin = "1"; // 1代表已经参加的活动，否则为未参加活动进来的

    /**
     * Sets the layout, then copies the intent extras and the logged-in user id into fields before
     * any view work.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_action_pk);
        // The extra must be present, because initView calls equals on this value directly.
        isJoin = getIntent().getStringExtra("isJoin");
        runGroupId =  getIntent().getStringExtra("runGroupId");
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();

        // The "activityInfo" extra is cast to Activityinfo1 when isJoin is "1" and to
        // Activityinfo2 otherwise; the sender must put the matching class under that key or the
        // cast fails.
        if(isJoin.equals("1"))
            activityinfo1 = (Activityinfo1) getIntent().getSerializableExtra("activityInfo");
        else
            activityinfo2 = (Activityinfo2) getIntent().getSerializableExtra("activityInfo");
    }


    /**
     * Hook left empty; this screen needs nothing before the views are looked up.
     */
    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * Looks up every view, then fills them from whichever bean setContentLayout loaded; the two
     * branches repeat the same steps except for the join view.
     */
    @Override
    public void initView() {
        iv_my_flag1 = (ImageView) findViewById(R.id.iv_my_flag1);
        iv_my_flag2 = (ImageView) findViewById(R.id.iv_my_flag2);
        run_name_my = (TextView) findViewById(R.id.run_name_my);
        run_name_orther = (TextView) findViewById(R.id.run_name_orther);
        iv_my_group_one = (BorderImageView) findViewById(R.id.iv_my_group_one);
        iv_my_group_two = (BorderImageView) findViewById(R.id.iv_my_group_two);
        iv_my_group_three = (BorderImageView) findViewById(R.id.iv_my_group_three);
        iv_my_group_four = (BorderImageView) findViewById(R.id.iv_my_group_four);
        iv_other_group_one = (BorderImageView) findViewById(R.id.iv_other_group_one);
        iv_other_group_two = (BorderImageView) findViewById(R.id.iv_other_group_two);
        iv_other_group_three = (BorderImageView) findViewById(R.id.iv_other_group_three);
        iv_other_group_four = (BorderImageView) findViewById(R.id.iv_other_group_four);
        tv_action_name = (TextView) findViewById(R.id.tv_action_name);
        tv_action_group_name = (TextView) findViewById(R.id.tv_action_group_name);
        tv_action_start_name = (TextView) findViewById(R.id.tv_action_start_name);
        tv_action_end_name = (TextView) findViewById(R.id.tv_action_end_name);
        tv_action_des = (TextView) findViewById(R.id.tv_action_des);

        join_action = (TextView) findViewById(R.id.join_action);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Back clicks go to onClickEvent, which closes the activity.
        iv_back.setOnClickListener(this);


        ll_match = (LinearLayout) findViewById(R.id.ll_match);

        // "1" means the user already takes part, so the data comes from activityinfo1 and no join
        // action is offered.
        if (isJoin.equals("1")){

            // GONE rather than INVISIBLE, so the join view takes no space in the layout.
            join_action.setVisibility(View.GONE);

            tv_action_name.setText(activityinfo1.getActivityTopic());
            tv_action_group_name.setText("主办方名称：" + activityinfo1.getGroupName());
            tv_action_des.setText(activityinfo1.getActivityDescripe());

            // Both dates are formatted as year-month-day before the year is cut off below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            String startTime = formatter.format(activityinfo1.getActivityStartTime());
            String stopTime = formatter.format(activityinfo1.getActivityStopTime());

            // substring(5) drops the four-digit year and its hyphen, the first 5 characters of a
            // yyyy-MM-dd string, leaving only MM-dd.
            tv_action_start_name.setText(startTime.substring(5));
            tv_action_end_name.setText(stopTime.substring(5));

            Activityuser activityuser = activityinfo1.getActivityuser();

            run_name_my.setText(activityuser.getGroupName1());
            run_name_orther.setText(activityuser.getGroupName2());

            // Any value other than 1 gives INVISIBLE, which hides the flag but keeps its space so
            // the layout does not shift.
            if(activityuser.getFlag1() == 1)
                iv_my_flag1.setVisibility(View.VISIBLE);
            else
                iv_my_flag1.setVisibility(View.INVISIBLE);

            if(activityuser.getFlag2() == 1)
                iv_my_flag2.setVisibility(View.VISIBLE);
            else
                iv_my_flag2.setVisibility(View.INVISIBLE);

            // List 1 feeds the "my" side slots and list 2 the other side's; both lists are used
            // without a null check.
            List<String> userImage1 = activityuser.getUserImage1();
            List<String> userImage2 = activityuser.getUserImage2();

            // Checked from the largest size down, so exactly one branch runs. For example, size 6
            // takes this branch and only entries 0 to 3 are shown, while size 2 falls to the "> 1"
            // branch, showing two slots and hiding slots three and four.
            if (userImage1.size() > 3){
                Log.e("userImage1","my图片大于3");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.VISIBLE);
                iv_my_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
                imageLoader.getInstance().displayImage(userImage1.get(2), iv_my_group_three, options);
                imageLoader.getInstance().displayImage(userImage1.get(3), iv_my_group_four, options);
            } else if (userImage1.size() > 2){
                Log.e("userImage1","my图片大于2");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.VISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
                imageLoader.getInstance().displayImage(userImage1.get(2), iv_my_group_three, options);
            } else if (userImage1.size() > 1){
                Log.e("userImage1","my图片大于1");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
            } else if (userImage1.size() > 0){
                Log.e("userImage1","my图片大于0");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.INVISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
            } else {
                iv_my_group_one.setVisibility(View.INVISIBLE);
                iv_my_group_two.setVisibility(View.INVISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
            }

            // Same cascade as above for the other team's avatars.
            if (userImage2.size() > 3){
                Log.e("userImage2","other图片大于3");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.VISIBLE);
                iv_other_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
                imageLoader.getInstance().displayImage(userImage2.get(2), iv_other_group_three, options);
                imageLoader.getInstance().displayImage(userImage2.get(3), iv_other_group_four, options);
            } else if (userImage2.size() > 2){
                Log.e("userImage2","other图片大于2");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.VISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
                imageLoader.getInstance().displayImage(userImage2.get(2), iv_other_group_three, options);
            } else if (userImage2.size() > 1){
                Log.e("userImage2","other图片大于1");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
            } else if (userImage2.size() > 0){
                Log.e("userImage2","other图片大于0");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.INVISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
            } else {
                iv_other_group_one.setVisibility(View.INVISIBLE);
                iv_other_group_two.setVisibility(View.INVISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
            }
        }else{

            // The user has not joined, so the join view is shown and wired to onClickEvent; the
            // data below comes from activityinfo2.
            join_action.setVisibility(View.VISIBLE);
            join_action.setOnClickListener(this);


            tv_action_name.setText(activityinfo2.getActivityTopic());
            tv_action_group_name.setText("主办方名称：" + activityinfo2.getGroupName());
            tv_action_des.setText(activityinfo2.getActivityDescripe());

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            String startTime = formatter.format(activityinfo2.getActivityStartTime());
            String stopTime = formatter.format(activityinfo2.getActivityStopTime());

            // Same year-stripping as the joined branch, so both paths show MM-dd.
            tv_action_start_name.setText(startTime.substring(5));
            tv_action_end_name.setText(stopTime.substring(5));

            Activityuser activityuser = activityinfo2.getActivityuser();

            run_name_my.setText(activityuser.getGroupName1());
            run_name_orther.setText(activityuser.getGroupName2());

            // Same flag rule as the joined branch: 1 shows the marker, anything else hides it but
            // keeps its space.
            if(activityuser.getFlag1() == 1)
                iv_my_flag1.setVisibility(View.VISIBLE);
            else
                iv_my_flag1.setVisibility(View.INVISIBLE);

            if(activityuser.getFlag2() == 1)
                iv_my_flag2.setVisibility(View.VISIBLE);
            else
                iv_my_flag2.setVisibility(View.INVISIBLE);

            List<String> userImage1 = activityuser.getUserImage1();
            List<String> userImage2 = activityuser.getUserImage2();

            // Same largest-first cascade as the joined branch, this time reading the Activityinfo2
            // user lists.
            if (userImage1.size() > 3){
                Log.e("userImage1","my图片大于3");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.VISIBLE);
                iv_my_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
                imageLoader.getInstance().displayImage(userImage1.get(2), iv_my_group_three, options);
                imageLoader.getInstance().displayImage(userImage1.get(3), iv_my_group_four, options);
            } else if (userImage1.size() > 2){
                Log.e("userImage1","my图片大于2");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.VISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
                imageLoader.getInstance().displayImage(userImage1.get(2), iv_my_group_three, options);
            } else if (userImage1.size() > 1){
                Log.e("userImage1","my图片大于1");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.VISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
                imageLoader.getInstance().displayImage(userImage1.get(1), iv_my_group_two, options);
            } else if (userImage1.size() > 0){
                Log.e("userImage1","my图片大于0");
                iv_my_group_one.setVisibility(View.VISIBLE);
                iv_my_group_two.setVisibility(View.INVISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage1.get(0), iv_my_group_one, options);
            } else {
                iv_my_group_one.setVisibility(View.INVISIBLE);
                iv_my_group_two.setVisibility(View.INVISIBLE);
                iv_my_group_three.setVisibility(View.INVISIBLE);
                iv_my_group_four.setVisibility(View.INVISIBLE);
            }

            // Other-side slots use the same size thresholds, so at most four avatars appear on
            // each side.
            if (userImage2.size() > 3){
                Log.e("userImage2","other图片大于3");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.VISIBLE);
                iv_other_group_four.setVisibility(View.VISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
                imageLoader.getInstance().displayImage(userImage2.get(2), iv_other_group_three, options);
                imageLoader.getInstance().displayImage(userImage2.get(3), iv_other_group_four, options);
            } else if (userImage2.size() > 2){
                Log.e("userImage2","other图片大于2");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.VISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
                imageLoader.getInstance().displayImage(userImage2.get(2), iv_other_group_three, options);
            } else if (userImage2.size() > 1){
                Log.e("userImage2","other图片大于1");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.VISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
                imageLoader.getInstance().displayImage(userImage2.get(1), iv_other_group_two, options);
            } else if (userImage2.size() > 0){
                Log.e("userImage2","other图片大于0");
                iv_other_group_one.setVisibility(View.VISIBLE);
                iv_other_group_two.setVisibility(View.INVISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
                imageLoader.getInstance().displayImage(userImage2.get(0), iv_other_group_one, options);
            } else {
                iv_other_group_one.setVisibility(View.INVISIBLE);
                iv_other_group_two.setVisibility(View.INVISIBLE);
                iv_other_group_three.setVisibility(View.INVISIBLE);
                iv_other_group_four.setVisibility(View.INVISIBLE);
            }
        }



    }




    /**
     * Field initializers run before any lifecycle method, so this loader and the options below are
     * ready by the time initView calls displayImage.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    // Here we create a custom Display Options. We'll use rounded bitmaps
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();











    /**
     * Hook left empty; everything is filled in initView.
     */
    @Override
    public void dealLogicAfterInitView() {


    }

    /**
     * Dispatches clicks by view id; only the back view and the join view have this activity as
     * their listener.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.join_action:
                // TreeMap keeps the parameters ordered by key name: activityId, runGroupId,
                // userId.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("userId", userId);
                // activityinfo2 is set here, because the join view only gets a listener in the
                // not-yet-joined branch, which also loads activityinfo2.
                map.put("activityId", activityinfo2.getActivityId());
                map.put("runGroupId", runGroupId);
                // The request code 1019 passed here is the msg.what value mHandler matches for the
                // reply.
                NetUtil.executeHttpRequest(this, map, "https://www.server.example/app/rest/"
                        + ServerInterfaceDefinition.OPT_APPLY_JOIN.getOpt(), mHandler , 1019);
                break;
        }

    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * looper of that thread; messages with any code other than 1019 are ignored.
     */
    private Handler mHandler= new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1019:
                    // The reply object is expected to be a fastjson JSONObject; its "message"
                    // string is shown as a short toast.
                    JSONObject joinResult = (JSONObject) msg.obj;

                    // The screen closes after showing the message, whatever the message says, so
                    // the user goes back to the previous screen after any join reply.
                    ToastUtil.showShort(getApplicationContext(), joinResult.getString("message"));
                    finish();
                    break;
            }
        }
    };
}
