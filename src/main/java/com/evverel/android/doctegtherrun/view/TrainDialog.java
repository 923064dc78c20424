/*
 * Shows one training entry from a CalendarInfo as a dialog that closes when its container is
 * tapped. onCreate inflates dialog_train and passes it to bindItemClickEvent. That method fills in
 * the names and description, loads the training image with Glide and sets the visibility of the
 * completion icon. It also makes this dialog the container's click listener, so onClick can
 * dismiss it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evverel.android.doctegtherrun.R;
import com.dsw.calendar.entity.CalendarInfo;

/**
 * 自定义训练提示的dialog
 */
public class TrainDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private CalendarInfo calendarInfo;

    public TrainDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public TrainDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * bindItemClickEvent reads calendarInfo during onCreate without a null check, and this is the
     * only constructor that supplies it.
     */
    public TrainDialog(Context context, int theme, CalendarInfo calendarInfo) {
        super(context, theme);
        this.mContext = context;
        this.calendarInfo = calendarInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater
                .inflate(R.layout.dialog_train, null);
        bindItemClickEvent(layout);
        setContentView(layout);
    }

    /**
     * 绑定监听
     */
    private void bindItemClickEvent(View layout) {
        RelativeLayout rl_view = (RelativeLayout) layout.findViewById(R.id.rl_view);
        TextView tv_train_name = (TextView) layout.findViewById(R.id.tv_train_name);
        TextView tv_train_name_part = (TextView) layout.findViewById(R.id.tv_train_name_part);
        TextView tv_train_des = (TextView) layout.findViewById(R.id.tv_train_des);
        ImageView iv_match_icon = (ImageView) layout.findViewById(R.id.iv_match_icon);
        ImageView iv_is_complete = (ImageView) layout.findViewById(R.id.iv_is_complete);

        tv_train_name.setText(calendarInfo.getTotalTrainName());
        tv_train_name_part.setText(calendarInfo.getTrainName());
        tv_train_des.setText(calendarInfo.getTrainDescription());
        // Glide loads the image asynchronously and delivers it into the icon through a drawable
        // view target.
        Glide.with(mContext).load(calendarInfo.getTotalTrainImg()).into(new GlideDrawableImageViewTarget(iv_match_icon));
        // A value of 0 hides the completion icon and 1 shows it, while other values keep the
        // layout's own visibility; a null from getIsComplete would throw here.
        if (calendarInfo.getIsComplete().equals("0")) {
            iv_is_complete.setVisibility(View.GONE);
        } else if (calendarInfo.getIsComplete().equals("1")) {
            iv_is_complete.setVisibility(View.VISIBLE);
        }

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
}
