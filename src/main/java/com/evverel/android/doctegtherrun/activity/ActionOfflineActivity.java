/*
 * Shows the details of one running-group event passed in through the Intent, and lets the user
 * apply to join it. setContentLayout reads the user id, the isJoin flag, the group id and a
 * serialized event object whose class depends on the flag. initView needs those fields, so it must
 * run after setContentLayout; it fills the header image, the texts, the date range, the head count
 * and a horizontal row of member pictures. Tapping the join button posts an apply request through
 * NetUtil with request code 1019, and mHandler answers that code by showing the server message and
 * closing the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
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

public class ActionOfflineActivity extends BaseActivity
{


    private ImageView iv_action_topImg;
    private ImageView iv_back;
    private TextView tv_action_name;
    private TextView tv_action_group_name;
    private TextView tv_action_des;
    private TextView join_action;
    private TextView tv_action_start_name;
    private TextView tv_action_end_name;
    private String userId;
    private TextView tv_action_address;
    private TextView tv_num_person;
    /**
     * Overwritten from the Intent in setContentLayout. The value "1" selects the Activityinfo1
     * layout without a join button; any other value selects the Activityinfo2 layout with the
     * button.
     */
    private String isJoin = "1";
    private RecyclerView recycler_member_img;
    /**
     * Only one of activityinfo1 and activityinfo2 is set, chosen by isJoin, and the other stays
     * null, so any code reading one must check the same flag.
     */
    private Activityinfo1 activityinfo1;
    private Activityinfo2 activityinfo2;
    /**
     * Group id taken from the Intent and sent unchanged in the join request.
     */
    private String runGroupId;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_action_offline);
        // Id of the logged-in user, read from the stored login info and sent as userId when
        // applying to join.
        userId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getUserId();
        isJoin = getIntent().getStringExtra("isJoin");
        runGroupId = getIntent().getStringExtra("runGroupId");
        // The "activityInfo" extra must be of the class matching isJoin, or the cast throws
        // ClassCastException.
        if (isJoin.equals("1"))
        {
            activityinfo1 = (Activityinfo1) getIntent().getSerializableExtra("activityInfo");
        }
        else
        {
            activityinfo2 = (Activityinfo2) getIntent().getSerializableExtra("activityInfo");
        }


    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView()
    {


        iv_action_topImg = (ImageView) findViewById(R.id.iv_action_topImg);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_action_name = (TextView) findViewById(R.id.tv_action_name);
        tv_action_group_name = (TextView) findViewById(R.id.tv_action_group_name);
        tv_action_des = (TextView) findViewById(R.id.tv_action_des);
        join_action = (TextView) findViewById(R.id.join_action);
        tv_action_start_name = (TextView) findViewById(R.id.tv_action_start_name);
        tv_action_end_name = (TextView) findViewById(R.id.tv_action_end_name);

        tv_action_address = (TextView) findViewById(R.id.tv_action_address);
        tv_num_person = (TextView) findViewById(R.id.tv_num_person);

        recycler_member_img = (RecyclerView) findViewById(R.id.recycler_member_img);

        // Branches on the same flag as setContentLayout, so only the non-null info object is read.
        if (isJoin.equals("1"))
        {
            // Events in this branch hide the join button. The count shown here comes from
            // getActivityPepole, while the other branch uses getActivityMemberNum.
            join_action.setVisibility(View.GONE);
            Glide.with(this).load(activityinfo1.getPictureRela()).into(iv_action_topImg);
            tv_action_name.setText(activityinfo1.getActivityTopic());
            tv_action_group_name.setText("主办方名称：" + activityinfo1.getGroupName());
            tv_action_des.setText(activityinfo1.getActivityDescripe());
            tv_action_address.setText(activityinfo1.getActivityLocation());

            // The formatter uses the device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String start = formatter.format(activityinfo1.getActivityStartTime());
            String end = formatter.format(activityinfo1.getActivityStopTime());


            // substring(5) drops the four-digit year and its dash from the yyyy-MM-dd text,
            // leaving MM-dd, so no year is displayed.
            tv_action_start_name.setText(start.substring(5));
            tv_action_end_name.setText(end.substring(5));
            // Appending "" makes the argument a String. If the count were passed as an int,
            // setText(int) would treat it as a string resource id.
            tv_num_person.setText(activityinfo1.getActivityPepole() + "");



            Activityuser activityuser = activityinfo1.getActivityuser();

            List<String> userImage1 = activityuser.getUserImage1();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Horizontal orientation puts the member pictures in one scrolling row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_member_img.setLayoutManager(linearLayoutManager);
            recycler_member_img.setAdapter(new UnStartJoinTeamAdapter(this,userImage1));

        }
        else
        {
            // Events in this branch show the join button and register the click that sends the
            // apply request.
            join_action.setVisibility(View.VISIBLE);
            join_action.setOnClickListener(this);
            Glide.with(this).load(activityinfo2.getPictureRela()).into(iv_action_topImg);
            tv_action_name.setText(activityinfo2.getActivityTopic());
            tv_action_group_name.setText("主办方名称：" + activityinfo2.getGroupName());
            tv_action_des.setText(activityinfo2.getActivityDescripe());
            tv_action_address.setText(activityinfo2.getActivityLocation());

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String start = formatter.format(activityinfo2.getActivityStartTime());
            String end = formatter.format(activityinfo2.getActivityStopTime());


            tv_action_start_name.setText(start.substring(5));
            tv_action_end_name.setText(end.substring(5));
            tv_num_person.setText(activityinfo2.getActivityMemberNum() + "");

            Activityuser activityuser = activityinfo2.getActivityuser();

            List<String> userImage1 = activityuser.getUserImage1();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_member_img.setLayoutManager(linearLayoutManager);
            recycler_member_img.setAdapter(new UnStartJoinTeamAdapter(this,userImage1));



        }

    }

    @Override
    public void dealLogicAfterInitView()
    {

    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.join_action:
                // TreeMap keeps the parameters sorted by key, in the order activityId, runGroupId,
                // userId.
                Map<String, String> params = new TreeMap<>();
                params.put("userId",userId);
                // activityinfo2 is set only when isJoin is not "1", which is also the only case
                // where the join button is visible and clickable.
                params.put("activityId",activityinfo2.getActivityId());
                params.put("runGroupId",runGroupId);
                // Request code 1019 comes back as msg.what in mHandler, which ties this request to
                // its result case.
                NetUtil.executeHttpRequest(this, params, "https://www.server.example/yqp/rest/" + ServerInterfaceDefinition.OPT_APPLY_JOIN.getOpt(), mHandler, 1019);
                break;
        }
    }

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub).showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may show toasts and finish the activity.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message codes other than 1019 are ignored.
            switch (msg.what)
            {
                // result of the join request
                case 1019:
                   // msg.obj must be the parsed response as a fastjson JSONObject. Its "message"
                   // field is shown whatever the outcome, and then the screen closes.
                   JSONObject jsonObject=(JSONObject) msg.obj;
                    ToastUtil.showShort(getApplicationContext(),jsonObject.getString("message"));
                    finish();

                    break;
            }
        }
    };


}
