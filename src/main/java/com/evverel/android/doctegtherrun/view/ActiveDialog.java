/*
 * Shows a match-activity prompt as a dialog that closes when its container is tapped. onCreate
 * inflates the dialog_active layout and passes it to bindItemClickEvent, which makes this dialog
 * the click listener of the rl_view container; the layout then becomes the content, and onClick
 * dismisses the dialog on that container. getTimeDifference is a separate helper that turns an end
 * timestamp into a day, hour and minute countdown string.
 */
package com.evverel.android.doctegtherrun.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义活动提示的dialog
 */
public class ActiveDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by both constructors and used in onCreate to get the layout inflater.
     */
    private Context mContext;

    public ActiveDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public ActiveDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root element's layout_ attributes of dialog_active are
        // not applied.
        View layout = inflater
                .inflate(R.layout.dialog_active, null);
        bindItemClickEvent(layout);
        setContentView(layout);
    }

    /**
     * 绑定监听
     */
    private void bindItemClickEvent(View layout) {
        RelativeLayout rl_view = (RelativeLayout) layout.findViewById(R.id.rl_view);
        TextView tv_match_name = (TextView) layout.findViewById(R.id.tv_match_name);
        TextView tv_date = (TextView) layout.findViewById(R.id.tv_date);
        TextView tv_is_end = (TextView) layout.findViewById(R.id.tv_is_end);
        TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);
        ImageView iv_match = (ImageView) layout.findViewById(R.id.iv_match);

        // The container is the only click target, so a tap anywhere on it reaches onClick and
        // closes the dialog.
        rl_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view:
                this.dismiss();
                break;
        }
    }

    /**
     * 计算日期倒计时
     */
    public String getTimeDifference(long endTime) {
        String timeString = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, so dateEnd is local
        // midnight at the start of the end day.
        String CountTime = formatter.format(endTime);

        try {
            Date dateEnd = formatter.parse(CountTime);
            Date dateToday = new Date(System.currentTimeMillis());//获取当前时间
            // Counts down only while now is before that midnight; from the first moment of the end
            // day onward, the result is the expired text.
            if (dateToday.getTime() < dateEnd.getTime()) {
                Date date1 = new Date(System.currentTimeMillis());
                Date tempDate = formatter.parse(formatter.format(endTime));
                long diff = tempDate.getTime() - date1.getTime();//这样得到的差值是毫秒级别
                // Example: now 10:30 and end day two days later gives diff 37.5 h, so days 1,
                // hours 37-24=13, minutes 2250-1440-780=30, giving 1天13小时30分.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60)) - (days * 24);
                long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
                timeString = days + "天" + hours + "小时" + minutes + "分";
            } else {
                timeString = "已过期";
            }
        } catch (ParseException e) {
            // On a parse failure the method returns the initial empty timeString.
            e.printStackTrace();
        }

        return timeString;
    }
}
