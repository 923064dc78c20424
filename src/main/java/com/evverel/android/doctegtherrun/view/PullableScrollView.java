/*
 * A ScrollView that forwards every scroll offset change to one optional listener. Through
 * Pullable, it tells a pull container whether it sits at its top or bottom edge.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView，并回调滚动位置（用于标题栏渐变）
 */
public class PullableScrollView extends ScrollView implements Pullable {
    private OnScrollChangedListener onScrollChangedListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canPullDown() {
        // Only the exact top offset allows a pull down.
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // Bottom is reached when the offset is at least the child's height minus this view's
        // height. For example, a 1500 px child in an 800 px view needs an offset of 700 or more. A
        // child shorter than the view makes that difference negative, so a pull up is allowed at
        // any offset, and with no child there is none.
        return getChildCount() > 0 && getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
