/*
 * Shows the runner's level ladder, from levels 1 to 5, and highlights the level passed in through
 * the intent extra "gradeOrders". The user id comes from the stored login info, and the level
 * string comes from the intent. These two values drive both the static restyling in
 * dealLogicAfterInitView and a network request whose reply reaches mHandler. The code relies on
 * the hooks running in order: the user id and level must be read before initView sends the
 * request, and the views must be found before dealLogicAfterInitView or the handler touch them.
 * The reply's "list" entries become SameGrade objects, and up to six of their avatars fill the
 * current level's row.
 */
package com.evverel.android.doctegtherrun.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.been.SameGrade;
import com.evverel.android.doctegtherrun.network.NetUtil;
import com.evverel.android.doctegtherrun.network.ServerInterfaceDefinition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 跑者阶层预览
 */
public class RunnerLevelActivity extends BaseActivity {

    /**
     * Background containers for levels 1 to 4. Each one gets the completed background once the
     * user's level is above it.
     */
    private RelativeLayout rl_bg_one, rl_bg_two1, rl_bg_three1, rl_bg_four1;
    /**
     * One "current" label per level from 1 to 5, and one "next" label for levels 1 to 4. Labels
     * for levels below the current one are hidden.
     */
    private TextView tv_current_one, tv_current_two, tv_current_three, tv_current_four, tv_current_five, tv_next_one, tv_next_two, tv_next_three, tv_next_four;
    /**
     * Avatar rows for levels 2 to 5. Level 1 has no row, so nothing shows same-grade users at
     * level 1.
     */
    private LinearLayout ll_person_two, ll_person_three, ll_person_four, ll_person_five;
    private ScrollView scroll_view;
    /**
     * Select marks exist for levels 1 to 4 and badges for levels 1 to 5. Each of levels 2 to 5 has
     * six avatar slots. The iv_el_two1 to iv_el_five1 views are the scroll targets used in
     * dealLogicAfterInitView.
     */
    private ImageView iv_back, iv_select_one, iv_select_two, iv_select_three, iv_select_four, iv_five_person1, iv_five_person2, iv_five_person3, iv_five_person4, iv_five_person5,
            iv_five_person6, iv_level_one, iv_level_two, iv_level_three, iv_level_four, iv_level_five, iv_two_person1, iv_two_person2, iv_two_person3, iv_two_person4, iv_two_person5,
            iv_two_person6, iv_three_person1, iv_three_person2, iv_three_person3, iv_three_person4, iv_three_person5, iv_three_person6, iv_four_person1, iv_four_person2,
            iv_four_person3, iv_four_person4, iv_four_person5, iv_four_person6, iv_el_one, iv_el_two1,iv_el_two2,iv_el_three1,iv_el_three2,iv_el_four1,iv_el_four2,iv_el_five1,iv_el_five2;
    /**
     * Replaced by a newly parsed list each time a successful reply with a non-empty "list"
     * arrives.
     */
    private List<SameGrade> sameGradeList=new ArrayList<SameGrade>();
    /**
     * curLever holds the level as a string from "1" to "5". Every branch compares it with
     * String.equals, so any other value leaves the screen in its layout defaults and loads no
     * avatars.
     */
    private String userId,curLever;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Options shared by every avatar load in mHandler. The same placeholder drawable covers
     * loading, an empty URI and a failure. RoundedBitmapDisplayer rounds the corners of each
     * avatar.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yqp_register_default)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.yqp_register_default)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.yqp_register_default)// 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))// 设置成圆角图片
            .build();

    @Override
    public void setContentLayout() {
        // Inflates the layout that holds every view looked up by id in initView.
        setContentView(R.layout.activity_runner_level);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Must be set before initView, because loadData sends this id as both request parameters.
        userId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getUserId();
        // This string picks the scroll target, the restyled badges and labels, and the avatar row
        // filled by mHandler.
        curLever = getIntent().getStringExtra("gradeOrders");
    }

    @Override
    public void initView() {
        // Every field below must be assigned here before dealLogicAfterInitView or mHandler runs,
        // since both use these views without further lookups.
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_select_one = (ImageView) findViewById(R.id.iv_select_one);
        iv_select_two = (ImageView) findViewById(R.id.iv_select_two);
        iv_select_three = (ImageView) findViewById(R.id.iv_select_three);
        iv_select_four = (ImageView) findViewById(R.id.iv_select_four);
        iv_level_one = (ImageView) findViewById(R.id.iv_level_one);
        iv_level_two = (ImageView) findViewById(R.id.iv_level_two);
        iv_level_three = (ImageView) findViewById(R.id.iv_level_three);
        iv_level_four = (ImageView) findViewById(R.id.iv_level_four);
        iv_level_five = (ImageView) findViewById(R.id.iv_level_five);
        rl_bg_one = (RelativeLayout) findViewById(R.id.rl_bg_one);
        rl_bg_two1 = (RelativeLayout) findViewById(R.id.rl_bg_two1);
        rl_bg_three1 = (RelativeLayout) findViewById(R.id.rl_bg_three1);
        rl_bg_four1 = (RelativeLayout) findViewById(R.id.rl_bg_four1);
        tv_current_one = (TextView) findViewById(R.id.tv_current_one);
        tv_current_two = (TextView) findViewById(R.id.tv_current_two);
        tv_current_three = (TextView) findViewById(R.id.tv_current_three);
        tv_current_four = (TextView) findViewById(R.id.tv_current_four);
        tv_current_five = (TextView) findViewById(R.id.tv_current_five);
        tv_next_one = (TextView) findViewById(R.id.tv_next_one);
        tv_next_two = (TextView) findViewById(R.id.tv_next_two);
        tv_next_three = (TextView) findViewById(R.id.tv_next_three);
        tv_next_four = (TextView) findViewById(R.id.tv_next_four);
        ll_person_two = (LinearLayout) findViewById(R.id.ll_person_two);
        ll_person_three = (LinearLayout) findViewById(R.id.ll_person_three);
        ll_person_four = (LinearLayout) findViewById(R.id.ll_person_four);
        ll_person_five = (LinearLayout) findViewById(R.id.ll_person_five);
        iv_two_person1 = (ImageView) findViewById(R.id.iv_two_person1);
        iv_two_person2 = (ImageView) findViewById(R.id.iv_two_person2);
        iv_two_person3 = (ImageView) findViewById(R.id.iv_two_person3);
        iv_two_person4 = (ImageView) findViewById(R.id.iv_two_person4);
        iv_two_person5 = (ImageView) findViewById(R.id.iv_two_person5);
        iv_two_person6 = (ImageView) findViewById(R.id.iv_two_person6);
        iv_three_person1 = (ImageView) findViewById(R.id.iv_three_person1);
        iv_three_person2 = (ImageView) findViewById(R.id.iv_three_person2);
        iv_three_person3 = (ImageView) findViewById(R.id.iv_three_person3);
        iv_three_person4 = (ImageView) findViewById(R.id.iv_three_person4);
        iv_three_person5 = (ImageView) findViewById(R.id.iv_three_person5);
        iv_three_person6 = (ImageView) findViewById(R.id.iv_three_person6);
        iv_four_person1 = (ImageView) findViewById(R.id.iv_four_person1);
        iv_four_person2 = (ImageView) findViewById(R.id.iv_four_person2);
        iv_four_person3 = (ImageView) findViewById(R.id.iv_four_person3);
        iv_four_person4 = (ImageView) findViewById(R.id.iv_four_person4);
        iv_four_person5 = (ImageView) findViewById(R.id.iv_four_person5);
        iv_four_person6 = (ImageView) findViewById(R.id.iv_four_person6);
        iv_five_person1 = (ImageView) findViewById(R.id.iv_five_person1);
        iv_five_person2 = (ImageView) findViewById(R.id.iv_five_person2);
        iv_five_person3 = (ImageView) findViewById(R.id.iv_five_person3);
        iv_five_person4 = (ImageView) findViewById(R.id.iv_five_person4);
        iv_five_person5 = (ImageView) findViewById(R.id.iv_five_person5);
        iv_five_person6 = (ImageView) findViewById(R.id.iv_five_person6);
        iv_el_one = (ImageView) findViewById(R.id.iv_el_one);
        iv_el_two1 = (ImageView) findViewById(R.id.iv_el_two1);
        iv_el_two2 = (ImageView) findViewById(R.id.iv_el_two2);
        iv_el_three1 = (ImageView) findViewById(R.id.iv_el_three1);
        iv_el_three2 = (ImageView) findViewById(R.id.iv_el_three2);
        iv_el_four1 = (ImageView) findViewById(R.id.iv_el_four1);
        iv_el_four2 = (ImageView) findViewById(R.id.iv_el_four2);
        iv_el_five1 = (ImageView) findViewById(R.id.iv_el_five1);
        iv_el_five2 = (ImageView) findViewById(R.id.iv_el_five2);
        // Clicks on the back arrow go to onClickEvent, which handles the iv_back id.
        iv_back.setOnClickListener(this);
        // Sent last, so every avatar slot already exists when the reply is handled in mHandler.
        loadData();
    }

    /**
     * Sends one request for the logged-in user's own info. The reply is delivered to mHandler with
     * what = 1048, which is the only case the handler acts on.
     */
    private void loadData() {
        // TreeMap keeps the parameter keys sorted, so they go to NetUtil in alphabetical order.
        Map<String, String> map1 = new TreeMap<String, String>();
        map1.put("userId", userId);
        // friendId is set to the user's own id, so the request asks about the current user.
        map1.put("friendId", userId);
        NetUtil.executeHttpRequest(RunnerLevelActivity.this, map1, "https://www.runclub.example/yqp/rest/"
                + ServerInterfaceDefinition.OPT_GET_USER_INFOR.getOpt(), mHandler, 1048);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Posted so the scroll runs after layout. Before layout, getTop on the anchor views would
        // still be 0 and scrollTo would not move.
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                // Level "1" has no branch, so the view stays at the top. Levels 2 to 5 scroll to
                // the first iv_el view of that level, at its top offset within its parent.
                if (curLever.equals("2")) {
                    scroll_view.scrollTo(0, iv_el_two1.getTop());
                } else if (curLever.equals("3")) {
                    scroll_view.scrollTo(0, iv_el_three1.getTop());
                } else if (curLever.equals("4")) {
                    scroll_view.scrollTo(0, iv_el_four1.getTop());
                } else if (curLever.equals("5")) {
                    scroll_view.scrollTo(0, iv_el_five1.getTop());
                }
            }
        });
        // One wrap-content params object, applied only to the current level's badge.
        // setLayoutParams replaces the params the layout gave that badge, including any size,
        // margins or rules set there.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For level 1, only the badge changes. The labels, backgrounds and select marks keep their
        // layout state.
        if (curLever.equals("1")) {
            iv_level_one.setLayoutParams(layoutParams1);
        }
        // Each branch for level n hides the current and next labels of every lower level. It gives
        // rl_bg of levels 1 to n−1 the completed background and turns on select marks 1 to n−1. It
        // shows level n's current label and avatar row and sizes level n's badge. For example,
        // with level "3", levels 1 and 2 are marked done, their labels and row two are hidden, and
        // tv_current_three and ll_person_three become visible.
        if (curLever.equals("2")) {
            // Level 1 has no avatar row, so hiding its two labels is enough to clear its
            // current-level look.
            tv_current_one.setVisibility(View.GONE);
            tv_next_one.setVisibility(View.GONE);
            rl_bg_one.setBackgroundResource(R.drawable.level_background_cpt);
            tv_current_two.setVisibility(View.VISIBLE);
            ll_person_two.setVisibility(View.VISIBLE);
            iv_level_two.setLayoutParams(layoutParams1);
            iv_select_one.setImageResource(R.drawable.yqp_run_pitch_on_yes);
        } else if (curLever.equals("3")) {
            tv_current_one.setVisibility(View.GONE);
            tv_next_one.setVisibility(View.GONE);
            rl_bg_one.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_two1.setBackgroundResource(R.drawable.level_background_cpt);
            tv_next_two.setVisibility(View.GONE);
            tv_current_two.setVisibility(View.GONE);
            ll_person_two.setVisibility(View.GONE);
            tv_current_three.setVisibility(View.VISIBLE);
            ll_person_three.setVisibility(View.VISIBLE);
            iv_level_three.setLayoutParams(layoutParams1);
            iv_select_one.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_two.setImageResource(R.drawable.yqp_run_pitch_on_yes);
        } else if (curLever.equals("4")) {
            tv_current_one.setVisibility(View.GONE);
            tv_next_one.setVisibility(View.GONE);
            rl_bg_one.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_two1.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_three1.setBackgroundResource(R.drawable.level_background_cpt);
            tv_next_two.setVisibility(View.GONE);
            tv_current_two.setVisibility(View.GONE);
            ll_person_two.setVisibility(View.GONE);
            tv_current_three.setVisibility(View.GONE);
            ll_person_three.setVisibility(View.GONE);
            tv_next_three.setVisibility(View.GONE);
            tv_current_four.setVisibility(View.VISIBLE);
            ll_person_four.setVisibility(View.VISIBLE);
            iv_level_four.setLayoutParams(layoutParams1);
            iv_select_one.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_two.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_three.setImageResource(R.drawable.yqp_run_pitch_on_yes);
        } else if (curLever.equals("5")) {
            tv_current_one.setVisibility(View.GONE);
            tv_next_one.setVisibility(View.GONE);
            rl_bg_one.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_two1.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_three1.setBackgroundResource(R.drawable.level_background_cpt);
            rl_bg_four1.setBackgroundResource(R.drawable.level_background_cpt);
            tv_next_two.setVisibility(View.GONE);
            tv_current_two.setVisibility(View.GONE);
            ll_person_two.setVisibility(View.GONE);
            tv_current_three.setVisibility(View.GONE);
            ll_person_three.setVisibility(View.GONE);
            tv_next_three.setVisibility(View.GONE);
            tv_current_four.setVisibility(View.GONE);
            ll_person_four.setVisibility(View.GONE);
            tv_next_four.setVisibility(View.GONE);
            tv_current_five.setVisibility(View.VISIBLE);
            ll_person_five.setVisibility(View.VISIBLE);
            iv_level_five.setLayoutParams(layoutParams1);
            iv_select_one.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_two.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_three.setImageResource(R.drawable.yqp_run_pitch_on_yes);
            iv_select_four.setImageResource(R.drawable.yqp_run_pitch_on_yes);
        }
    }
    /**
     * Created as a field on the activity's thread, so messages are handled on the main thread.
     * This lets the view calls below run directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1048:
                    // NetUtil is expected to put the parsed reply object in msg.obj for what 1048.
                    // The cast assumes a fastjson JSONObject.
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    // Avatars load only when "success" is true and "statusCode" is the string "1".
                    // Any other reply is ignored with no message to the user.
                    if (jsonObject1.getBoolean("success").equals(true) && jsonObject1.getString("statusCode").equals("1")) {
                        // Wraps the "data" object in a new fastjson JSONObject before reading its
                        // "list" array.
                        JSONObject data1 = new JSONObject(jsonObject1.getJSONObject("data"));
                        JSONArray jsonArray = data1.getJSONArray("list");
                        // An empty list leaves every avatar slot with its layout image and keeps
                        // the previous sameGradeList.
                        if (jsonArray.size() > 0) {
                            // Round-trips the array through its JSON text so fastjson can bind
                            // each entry to a SameGrade. Only getUserImg is read from the results.
                            sameGradeList = JSON.parseArray(jsonArray.toString(), SameGrade.class);
                            Log.e("sameGradeList", "" + sameGradeList.size());
                            // For level 2, an array of k entries, with k from 1 to 6, fills slots
                            // iv_two_person1 to iv_two_personk in list order. A larger array
                            // matches none of the size checks, so no avatar is loaded. For
                            // example, 4 entries fill person1 to person4 and leave person5 and
                            // person6 untouched.
                            if (curLever.equals("2")) {
                                if (jsonArray.size() == 1) {
                                    // Each call starts an asynchronous load into the given slot
                                    // using the shared rounded-avatar options.
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                }
                                if (jsonArray.size() == 2) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_two_person2, options);
                                }
                                if (jsonArray.size() == 3) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_two_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_two_person3, options);
                                }
                                if (jsonArray.size() == 4) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_two_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_two_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_two_person4, options);
                                }
                                if (jsonArray.size() == 5) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_two_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_two_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_two_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_two_person5, options);
                                }
                                // Six is the largest size handled, matching the six slots each row
                                // has.
                                if (jsonArray.size() == 6) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_two_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_two_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_two_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_two_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_two_person5, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(5).getUserImg(), iv_two_person6, options);
                                }
                            }
                            // Same size-to-slot mapping as level 2, written into the level 3 row.
                            // A reply with 3 entries fills iv_three_person1 to iv_three_person3.
                            if (curLever.equals("3")) {
                                if (jsonArray.size() == 1) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                }
                                if (jsonArray.size() == 2) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_three_person2, options);
                                }
                                if (jsonArray.size() == 3) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_three_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_three_person3, options);
                                }
                                if (jsonArray.size() == 4) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_three_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_three_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_three_person4, options);
                                }
                                if (jsonArray.size() == 5) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_three_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_three_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_three_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_three_person5, options);
                                }
                                if (jsonArray.size() == 6) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_three_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_three_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_three_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_three_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_three_person5, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(5).getUserImg(), iv_three_person6, options);
                                }
                            }
                            // Same mapping for the level 4 row. Only the first k slots receive
                            // images, where k is the array size from 1 to 6.
                            if (curLever.equals("4")) {
                                if (jsonArray.size() == 1) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                }
                                if (jsonArray.size() == 2) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_four_person2, options);
                                }
                                if (jsonArray.size() == 3) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_four_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_four_person3, options);
                                }
                                if (jsonArray.size() == 4) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_four_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_four_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_four_person4, options);
                                }
                                if (jsonArray.size() == 5) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_four_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_four_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_four_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_four_person5, options);
                                }
                                if (jsonArray.size() == 6) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_four_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_four_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_four_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_four_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_four_person5, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(5).getUserImg(), iv_four_person6, options);
                                }
                            }
                            // Same mapping for the level 5 row. There is no block for level "1",
                            // so a level-1 user's reply loads no avatars.
                            if (curLever.equals("5")) {
                                if (jsonArray.size() == 1) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                }
                                if (jsonArray.size() == 2) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_five_person2, options);
                                }
                                if (jsonArray.size() == 3) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_five_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_five_person3, options);
                                }
                                if (jsonArray.size() == 4) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_five_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_five_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_five_person4, options);
                                }
                                if (jsonArray.size() == 5) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_five_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_five_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_five_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_five_person5, options);
                                }
                                if (jsonArray.size() == 6) {
                                    imageLoader.getInstance().displayImage(sameGradeList.get(0).getUserImg(), iv_five_person1, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(1).getUserImg(), iv_five_person2, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(2).getUserImg(), iv_five_person3, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(3).getUserImg(), iv_five_person4, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(4).getUserImg(), iv_five_person5, options);
                                    imageLoader.getInstance().displayImage(sameGradeList.get(5).getUserImg(), iv_five_person6, options);
                                }
                            }
                        }
                    }
                    // Other message codes fall through without action. Only the 1048 request from
                    // loadData is handled here.
                    break;
            }
        }
    };

    /**
     * Closes the screen when the back arrow is tapped. No other view in this activity registers a
     * click listener.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
