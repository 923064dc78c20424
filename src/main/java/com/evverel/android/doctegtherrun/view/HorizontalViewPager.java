/*
 * Keeps a carousel's sideways swipes from being taken by a scrolling parent. On touch down it asks
 * every ancestor not to intercept, and it records the start point. It lifts that request once a
 * move has drifted further vertically than horizontally. Up, cancel and any other action release
 * the parents too, so the next gesture starts free.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图ViewPager：横向滑动时不让外层的列表或刷新控件抢走触摸事件
 */
public class HorizontalViewPager extends ViewPager {
    private float downX;
    private float downY;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Asked on down, so that no ancestor can claim the first moves before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly vertical drag is handed back to the parents so the page still scrolls.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
