/*
 * Presents one calendar entry as a two-page dialog that the user can swipe, with a custom style
 * and window animation. onCreate sets the dialog_slide layout and gives its ViewPager the adapter
 * from createAdapter. createAdapter inflates a match page and a training page, fills both from the
 * CalendarInfo passed to the constructor, and wraps them in a SlideAdapter in that order. For the
 * match page, getTimeDifference turns the stop date into either a countdown or the expired text,
 * and that choice decides which labels are shown.
 */
package com.evverel.android.doctegtherrun.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.SlideAdapter;
import com.dsw.calendar.entity.CalendarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SlideDialog extends Dialog {

    private ViewPager mViewPager;
    private Context mContext;
    /**
     * Must be non-null before onCreate, since createAdapter reads it without checks.
     */
    private CalendarInfo calendarInfo;

    public SlideDialog(@NonNull Context context, CalendarInfo calendarInfo) {
        super(context, R.style.selfDefDialog);
        this.mContext = context;
        this.calendarInfo = calendarInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the popupAnimation style to the window's enter and exit animations.
        getWindow().setWindowAnimations(R.style.popupAnimation);
        setContentView(R.layout.dialog_slide);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        PagerAdapter adapter = createAdapter();
        mViewPager.setAdapter(adapter);
    }

    private PagerAdapter createAdapter() {
        List<View> adapterViews = new ArrayList<>();
        // Two passes build the pages, and list order sets pager position: index 0 is the match
        // page and index 1 the training page.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_active, null);
                ImageView iv_match = (ImageView) view.findViewById(R.id.iv_match);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_match_name = (TextView) view.findViewById(R.id.tv_match_name);
                TextView tv_is_end = (TextView) view.findViewById(R.id.tv_is_end);
                final TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
                adapterViews.add(view);

                tv_match_name.setText(calendarInfo.getMatchName());
                tv_date.setText("开始日期：" + calendarInfo.getMatchStartTime());
                tv_is_end.setText("结束日期：" + calendarInfo.getMatchStopTime());
                Glide.with(mContext).load(calendarInfo.getMatchImg()).into(new GlideDrawableImageViewTarget(iv_match));

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The stop time is treated as a yyyy-MM-dd date, and the appended midnight
                    // lets the full pattern parse it. A value in another form throws
                    // ParseException, so the date labels stay as set and the tip gets no
                    // countdown.
                    long ts = simpleDateFormat.parse(calendarInfo.getMatchStopTime() + " 00:00:00").getTime();
                    String result = getTimeDifference(ts);
                    // Comparing against the exact expired text picks the branch. An ended match
                    // keeps its stop-date line and shows the ended tip; otherwise the stop-date
                    // line becomes the countdown label and the tip shows the countdown.
                    if (result.equals("已过期")) {
                        tv_tip.setText("赛事已结束");
                    } else {
                        tv_is_end.setText("距离比赛日倒计时");
                        tv_tip.setText(result);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (i == 1) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_train, null);
                ImageView iv_match_icon = (ImageView) view.findViewById(R.id.iv_match_icon);
                TextView tv_train_name = (TextView) view.findViewById(R.id.tv_train_name);
                TextView tv_train_name_part = (TextView) view.findViewById(R.id.tv_train_name_part);
                TextView tv_train_des = (TextView) view.findViewById(R.id.tv_train_des);
                ImageView iv_is_complete = (ImageView) view.findViewById(R.id.iv_is_complete);
                adapterViews.add(view);

                tv_train_name.setText(calendarInfo.getTotalTrainName());
                tv_train_name_part.setText(calendarInfo.getTrainName());
                tv_train_des.setText(calendarInfo.getTrainDescription());
                Glide.with(mContext).load(calendarInfo.getTotalTrainImg()).into(new GlideDrawableImageViewTarget(iv_match_icon));
                // A value of 0 hides the completion icon and 1 shows it, while any other value
                // keeps the layout's declared visibility; getIsComplete must not return null here.
                if (calendarInfo.getIsComplete().equals("0")) {
                    iv_is_complete.setVisibility(View.GONE);
                } else if (calendarInfo.getIsComplete().equals("1")) {
                    iv_is_complete.setVisibility(View.VISIBLE);
                }
            }
        }

        return new SlideAdapter(adapterViews);
    }

    /**
     * 计算日期倒计时
     */
    public String getTimeDifference(long endTime) {
        String timeString = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The format and parse round trip truncates to local midnight, so the midnight timestamp
        // from createAdapter passes through unchanged.
        String CountTime = formatter.format(endTime);

        try {
            Date dateEnd = formatter.parse(CountTime);
            Date dateToday = new Date(System.currentTimeMillis());//获取当前时间
            // Example: stop date is tomorrow and now is 18:45, so diff is 5 h 15 min, giving days
            // 0, hours 5 and minutes 315-0-300=15, which produces 0天5小时15分. On the stop date
            // itself the result is already the expired text.
            if (dateToday.getTime() < dateEnd.getTime()) {
                Date date1 = new Date(System.currentTimeMillis());
                Date tempDate = formatter.parse(formatter.format(endTime));
                long diff = tempDate.getTime() - date1.getTime();//这样得到的差值是毫秒级别
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60)) - (days * 24);
                long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
                timeString = days + "天" + hours + "小时" + minutes + "分";
            } else {
                timeString = "已过期";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }
}
