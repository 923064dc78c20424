/*
 * Shows the details of a step-count match between two groups, using a ThreeMatch object that the
 * launching Intent carries under the key "threeMatch". setContentLayout reads that object, and
 * initView depends on it already being set. initView fills in the group names, step totals, dates,
 * organiser, rules and up to four avatars for each side. When both totals are known it also
 * divides the progress bar and the line between the two groups in proportion to their steps. The
 * back button closes the screen.
 */
package com.evverel.android.doctegtherrun.activity;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.ThreeMatch;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.evverel.android.doctegtherrun.view.BorderImageView;
import com.evverel.android.doctegtherrun.view.ScaleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;

public class PkDetailActivity extends BaseActivity implements View.OnClickListener {
    private String rule = "活动规则\n1、入夜渐微凉 繁花落地成霜\n2、你在远方眺望 耗尽所有暮光\n3、不思量 自难相忘 夭夭桃花凉\n4、 前世你怎舍下 这一海心茫茫 还故作不疼不痒不牵强 都是假象";
    private ImageView iv_back;
    private TextView tv_pk_time, tv_action_name, tv_action_group_name, tv_rule, tv_action_start_name, tv_action_end_name, tv_small_person_width;
    private TextView run_name_my, run_name_orther, run_step_my, run_step_orther;
    private ScaleView scale_view;
    /**
     * Match data read from the Intent; initView uses it with no null check, so the screen fails if
     * the extra is missing.
     */
    private ThreeMatch threeMatch;
    private BorderImageView iv_my_group_one, iv_my_group_two, iv_my_group_three, iv_my_group_four, iv_other_group_one, iv_other_group_two, iv_other_group_three, iv_other_group_four;
    private ImageView iv_pk_line;

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Every avatar request uses these options: a stub icon while loading, for an empty URI and on
     * failure, caching in memory and on disk, and corners rounded by 90 so the icons appear round.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(90))// 圆角
            .build(); // 创建配置过得DisplayImageOption对象

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pk_detail);
        // The value is cast straight to ThreeMatch, so the extra must hold that type; if it is
        // absent this gives null and initView later throws.
        threeMatch = (ThreeMatch) getIntent().getSerializableExtra("threeMatch");
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //我方
        iv_my_group_one = (BorderImageView) findViewById(R.id.iv_my_group_one);
        iv_my_group_two = (BorderImageView) findViewById(R.id.iv_my_group_two);
        iv_my_group_three = (BorderImageView) findViewById(R.id.iv_my_group_three);
        iv_my_group_four = (BorderImageView) findViewById(R.id.iv_my_group_four);
        //敌方
        iv_other_group_one = (BorderImageView) findViewById(R.id.iv_other_group_one);
        iv_other_group_two = (BorderImageView) findViewById(R.id.iv_other_group_two);
        iv_other_group_three = (BorderImageView) findViewById(R.id.iv_other_group_three);
        iv_other_group_four = (BorderImageView) findViewById(R.id.iv_other_group_four);
        iv_pk_line = (ImageView) findViewById(R.id.iv_pk_line);
        iv_back.setOnClickListener(this);
        run_name_my = (TextView) findViewById(R.id.run_name_my);
        run_step_my = (TextView) findViewById(R.id.run_step_my);
        run_name_orther = (TextView) findViewById(R.id.run_name_orther);
        run_step_orther = (TextView) findViewById(R.id.run_step_orther);
        scale_view = (ScaleView) findViewById(R.id.scale_view);
        tv_pk_time = (TextView) findViewById(R.id.tv_pk_time);
        tv_action_name = (TextView) findViewById(R.id.tv_action_name);
        tv_action_group_name = (TextView) findViewById(R.id.tv_action_group_name);
        tv_action_start_name = (TextView) findViewById(R.id.tv_action_start_name);
        tv_action_end_name = (TextView) findViewById(R.id.tv_action_end_name);
        tv_small_person_width = (TextView) findViewById(R.id.tv_small_person_width);

        // emojiRecovery can throw UnsupportedEncodingException; when it does, only the stack trace
        // is printed and the name view keeps its layout text.
        try {
            run_name_my.setText(EmojiUtil.emojiRecovery(threeMatch.getPkMyGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The total is a string and is shown as it is; the same string is parsed as a number
        // further down to split the bar.
        run_step_my.setText(threeMatch.getPkMyGroupTotalStep());
        try {
            run_name_orther.setText(EmojiUtil.emojiRecovery(threeMatch.getPkOtherGroupName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        run_step_orther.setText(threeMatch.getPkOtherGroupTotalStep());
        tv_action_name.setText(threeMatch.getPkActivityName());
        try {
            tv_action_group_name.setText("活动主办方：" + EmojiUtil.emojiRecovery(threeMatch.getPkZbfName()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // formatter.format takes an Object, so the start and stop values must be a Date or a
        // Number; other types throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = formatter.format(threeMatch.getPkActivityStartTime());
        String stopTime = formatter.format(threeMatch.getPkActivityStopTime());
        tv_pk_time.setText("活动时间：" + startTime + "至" + stopTime);
        // For a ten-character yyyy-MM-dd string, substring(5) drops the year and the dash and
        // keeps the final MM-dd.
        tv_action_start_name.setText(startTime.substring(5));
        tv_action_end_name.setText(stopTime.substring(5));
        //我方和敌方pk图片
        List<String> myUserImageList = threeMatch.getPkMyUserImageList();
        Log.e("myUserImageList", myUserImageList.size() + "");
        Log.e("myUserImageList", myUserImageList.size() + "");
        List<String> otherUserImageList = threeMatch.getPkOtherUserImageList();
        Log.e("otherUserImageList", otherUserImageList.size() + "");
        Log.e("otherUserImageList", otherUserImageList.size() + "");
        // The cascade shows the first min(size, 4) avatars in slots one to four, in order, and
        // sets the rest to INVISIBLE, which keeps their space in the layout. For example, a size
        // of 2 loads entries 0 and 1 into slots one and two and hides three and four; any entries
        // after the fourth are never shown.
        if (myUserImageList.size() > 3) {
            Log.e("myUserImageList", "my图片大于3");
            iv_my_group_one.setVisibility(View.VISIBLE);
            iv_my_group_two.setVisibility(View.VISIBLE);
            iv_my_group_three.setVisibility(View.VISIBLE);
            iv_my_group_four.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(myUserImageList.get(0), iv_my_group_one, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(1), iv_my_group_two, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(2), iv_my_group_three, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(3), iv_my_group_four, options);
        } else if (myUserImageList.size() > 2) {
            Log.e("myUserImageList", "my图片大于2");
            iv_my_group_one.setVisibility(View.VISIBLE);
            iv_my_group_two.setVisibility(View.VISIBLE);
            iv_my_group_three.setVisibility(View.VISIBLE);
            iv_my_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(myUserImageList.get(0), iv_my_group_one, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(1), iv_my_group_two, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(2), iv_my_group_three, options);
        } else if (myUserImageList.size() > 1) {
            Log.e("myUserImageList", "my图片大于1");
            iv_my_group_one.setVisibility(View.VISIBLE);
            iv_my_group_two.setVisibility(View.VISIBLE);
            iv_my_group_three.setVisibility(View.INVISIBLE);
            iv_my_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(myUserImageList.get(0), iv_my_group_one, options);
            imageLoader.getInstance().displayImage(myUserImageList.get(1), iv_my_group_two, options);
        } else if (myUserImageList.size() > 0) {
            Log.e("myUserImageList", "my图片大于0");
            iv_my_group_one.setVisibility(View.VISIBLE);
            iv_my_group_two.setVisibility(View.INVISIBLE);
            iv_my_group_three.setVisibility(View.INVISIBLE);
            iv_my_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(myUserImageList.get(0), iv_my_group_one, options);
        } else {
            iv_my_group_one.setVisibility(View.INVISIBLE);
            iv_my_group_two.setVisibility(View.INVISIBLE);
            iv_my_group_three.setVisibility(View.INVISIBLE);
            iv_my_group_four.setVisibility(View.INVISIBLE);
        }
        //敌方图标
        if (otherUserImageList.size() > 3) {
            Log.e("otherUserImageList", "other图片大于3");
            iv_other_group_one.setVisibility(View.VISIBLE);
            iv_other_group_two.setVisibility(View.VISIBLE);
            iv_other_group_three.setVisibility(View.VISIBLE);
            iv_other_group_four.setVisibility(View.VISIBLE);
            imageLoader.getInstance().displayImage(otherUserImageList.get(0), iv_other_group_one, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(1), iv_other_group_two, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(2), iv_other_group_three, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(3), iv_other_group_four, options);
        } else if (otherUserImageList.size() > 2) {
            Log.e("otherUserImageList", "other图片大于2");
            iv_other_group_one.setVisibility(View.VISIBLE);
            iv_other_group_two.setVisibility(View.VISIBLE);
            iv_other_group_three.setVisibility(View.VISIBLE);
            iv_other_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(otherUserImageList.get(0), iv_other_group_one, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(1), iv_other_group_two, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(2), iv_other_group_three, options);
        } else if (otherUserImageList.size() > 1) {
            Log.e("otherUserImageList", "other图片大于1");
            iv_other_group_one.setVisibility(View.VISIBLE);
            iv_other_group_two.setVisibility(View.VISIBLE);
            iv_other_group_three.setVisibility(View.INVISIBLE);
            iv_other_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(otherUserImageList.get(0), iv_other_group_one, options);
            imageLoader.getInstance().displayImage(otherUserImageList.get(1), iv_other_group_two, options);
        } else if (otherUserImageList.size() > 0) {
            Log.e("otherUserImageList", "other图片大于0");
            iv_other_group_one.setVisibility(View.VISIBLE);
            iv_other_group_two.setVisibility(View.INVISIBLE);
            iv_other_group_three.setVisibility(View.INVISIBLE);
            iv_other_group_four.setVisibility(View.INVISIBLE);
            imageLoader.getInstance().displayImage(otherUserImageList.get(0), iv_other_group_one, options);
        } else {
            iv_other_group_one.setVisibility(View.INVISIBLE);
            iv_other_group_two.setVisibility(View.INVISIBLE);
            iv_other_group_three.setVisibility(View.INVISIBLE);
            iv_other_group_four.setVisibility(View.INVISIBLE);
        }

        // The bar and line are resized only when both totals are non-empty. If either is empty
        // they keep their layout sizes. A non-numeric total makes Double.valueOf throw
        // NumberFormatException.
        if (!threeMatch.getPkMyGroupTotalStep().equals("") && !threeMatch.getPkOtherGroupTotalStep().equals("")) {
            Double TwoTotalStep = Double.valueOf(threeMatch.getPkMyGroupTotalStep()) + Double.valueOf(threeMatch.getPkOtherGroupTotalStep());
            // The zero check prevents dividing by a zero sum. For example, 300 own steps and 100
            // opposing steps give a sum of 400, so myScale is 0.75 and ortherScale is 0.25.
            if (TwoTotalStep != 0) {
                double myScale = Double.valueOf(threeMatch.getPkMyGroupTotalStep()) / TwoTotalStep;
                Log.e("myScale", myScale + "");
                double ortherScale = Double.valueOf(threeMatch.getPkOtherGroupTotalStep()) / TwoTotalStep;
                Log.e("ortherScale", ortherScale + "");
                // The shares are passed with the opposing group first and the own group second;
                // together they add up to 1.
                scale_view.setScales(new double[]{ortherScale, myScale});

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int heightPixels = dm.heightPixels;

                // This cast needs the view's parent to be a LinearLayout; with any other parent it
                // throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_small_person_width.getLayoutParams();
                // The width is the screen width minus 30 pixels, scaled by the own share and
                // truncated by the cast. For example, a 1080-pixel screen and a share of 0.75 give
                // 1050 × 0.75 = 787.5, which becomes 787.
                params.width = (int) ((width - 30) * myScale);
                tv_small_person_width.setLayoutParams(params);

                // The line's parent must be a RelativeLayout for this cast. The line gets the same
                // width as the spacer above, so the two stay aligned.
                RelativeLayout.LayoutParams paramsTv = (RelativeLayout.LayoutParams) iv_pk_line.getLayoutParams();
                paramsTv.width = (int) ((width - 30) * myScale);
                iv_pk_line.setLayoutParams(paramsTv);

            } else {
                // When both totals are zero, the whole bar goes to the own-group slot and the
                // dividing line is hidden.
                scale_view.setScales(new double[]{0, 1});
                iv_pk_line.setVisibility(View.INVISIBLE);
            }

        }
        // The rules text comes from the match data.
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setText(threeMatch.getPkActivityRules());


    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        // Only the back button is handled; it closes the screen without setting a result.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
