/*
 * A LinearLayout subclass that adds nothing to LinearLayout beyond its two standard constructors,
 * so it lays out children exactly as LinearLayout does.
 */
package com.evverel.android.doctegtherrun.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 九宫格图片的容器。运动圈的图片现由FiveImageView显示，这里只保留view holder中声明的字段类型。
 */
public class MultiImageView extends LinearLayout {

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
