/*
 * Builds a top-right popup menu with rows for finding friends, creating a group and scanning. The
 * constructor inflates popwindow_topright and binds all three rows to onClick. It also sizes the
 * window with the given width and height and sets its animation and background. onClick opens the
 * friend search screen, or starts the scanner for a result on the host activity.
 */
package com.evverel.android.doctegtherrun.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.activity.FindNewFriendActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

public class TopPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Passed to startActivityForResult below, so the scan result comes back to the activity.
     */
    public int REQUEST_CODE_SCAN = 1;
    private View mView;
    /**
     * Holds the activity given to the constructor, which lets onClick cast it back to Activity to
     * call startActivityForResult.
     */
    private Context context;

    private LinearLayout ll_popmenu_find_friends;
    private LinearLayout ll_popmenu_new_group;
    private LinearLayout ll_popmenu_scan;

    /**
     * 构造方法
     *
     * @param activity activity
     * @param Width    width
     * @param Height   height
     */
    public TopPopWindow(Activity activity, int Width, int Height) {
        mView = LayoutInflater.from(activity).inflate(R.layout.popwindow_topright, null); // 实例化布局文件
        ll_popmenu_find_friends = (LinearLayout) mView.findViewById(R.id.ll_popmenu_find_friends);
        ll_popmenu_new_group = (LinearLayout) mView.findViewById(R.id.ll_popmenu_new_group);
        ll_popmenu_scan = (LinearLayout) mView.findViewById(R.id.ll_popmenu_scan);

        // Listeners, content view, size, animation and background are set only when an activity is
        // supplied.
        if (activity != null) {
            context = activity;
            ll_popmenu_find_friends.setOnClickListener(this);
            ll_popmenu_new_group.setOnClickListener(this);
            ll_popmenu_scan.setOnClickListener(this);

            this.setContentView(mView);//设置视图
            this.setWidth(Width);//设置宽
            this.setHeight(Height);//设置高
            this.setAnimationStyle(R.style.AnimTools);//动画效果
            // A fully transparent color drawable as background, so only the inflated layout is
            // visible.
            this.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_popmenu_find_friends://查找新朋友
                context.startActivity(new Intent(context, FindNewFriendActivity.class));
                break;
            case R.id.ll_popmenu_scan://扫一扫
                Intent intent = new Intent(context, CaptureActivity.class);
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }
}
