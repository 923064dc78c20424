/*
 * A CircleImageView with a 2 dp border, white unless setBorderColor changes it.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evverel.android.doctegtherrun.utils.RunUtil;

/**
 * 带白色描边的圆形头像（PK双方的跑友头像）
 */
public class BorderImageView extends CircleImageView {

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dip2px turns 2 dp into pixels, e.g. 6 at density 3.
        setBorderWidth(RunUtil.dip2px(context, 2));
    }
}
