/*
 * Draws a column of index letters spread evenly over its height and maps the finger's vertical
 * position to one of them. Touch down and each move pick an index, tint the bar and report that
 * letter to the listener. Lifting or cancelling clears the choice, removes the tint and asks the
 * listener to hide the letter. setLetter replaces the list whole; a null list would fail, since
 * drawing and touching both call isEmpty on it.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引栏，触摸时回调当前字母
 */
public class SideBar extends View {
    private List<String> letters = new ArrayList<>();
    private OnCurrentLetterListener onCurrentLetterListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter under the finger, -1 when the bar is not touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnCurrentLetterListener {
        void showCurrentLetter(String currentLetter);

        void hideCurrentLetter();
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener onCurrentLetterListener) {
        this.onCurrentLetterListener = onCurrentLetterListener;
    }

    /**
     * 设置要显示的字母，按给定顺序从上到下排列
     */
    public void setLetter(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice; for example, 26 letters on a 520 px bar get 20 px each.
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? 0xff418aff : 0xff888888);
            // Centres the glyph in its slice: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down by half the text height.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters the touch is refused, so the rest of the gesture is not sent to the bar.
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y = 250 on a 520 px bar with 26 letters gives 250 / 520 * 26 = 12.5,
                // truncated to 12.
                int index = (int) (event.getY() / getHeight() * letters.size());
                // Clamped because a drag can leave the bar above or below, which would give a
                // negative or too large index.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Reports only when the finger reaches another letter.
                if (index != choose) {
                    choose = index;
                    setBackgroundColor(0x22000000);
                    if (onCurrentLetterListener != null) {
                        onCurrentLetterListener.showCurrentLetter(letters.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                setBackgroundColor(0x00000000);
                if (onCurrentLetterListener != null) {
                    onCurrentLetterListener.hideCurrentLetter();
                }
                invalidate();
                return true;
        }
        // Any other action is still consumed, so the gesture stays with the bar.
        return true;
    }
}
