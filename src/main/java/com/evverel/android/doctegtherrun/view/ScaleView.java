package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * PK比例条：按各方所占比例分段着色
 */
public class ScaleView extends View {
    /**
     * Colours by slot: the callers pass {other side, my side}, so the other side is orange and my
     * side is blue.
     */
    private static final int[] COLORS = {0xffff7e3a, 0xff418aff};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Before setScales, the first share is empty and the whole bar takes the second colour.
     */
    private double[] mScales = {0, 1};

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shares that add up to 1. They are laid from the right end, so the last one starts at the
     * left edge, where the callers line up a marker as wide as my (last) share.
     */
    public void setScales(double[] scales) {
        mScales = scales;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth();
        for (int i = 0; i < mScales.length; i++) {
            // The last share always starts at 0, absorbing rounding and any total other than 1.
            // With width 300 and {0.4, 0.6}, the first spans 180 to 300 and the second 0 to 180.
            float left = (i == mScales.length - 1) ? 0 : right - (float) (getWidth() * mScales[i]);
            // Colours repeat when there are more than two shares.
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(left, 0, right, getHeight(), mPaint);
            right = left;
        }
    }
}
