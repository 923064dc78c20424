// Stands in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.0, not served by any registry):
// a vertical LinearLayout with a header above its content. Pulling the content down from its top
// shows the header; letting go past the threshold calls the OnRefreshListener, finishRefresh hides it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    /**
     * The threshold and header height are raw pixels that are not scaled by screen density,
     * whereas SmartRefreshLayout measures its header height in dp.
     */
    private static final int THRESHOLD = 150;

    private final TextView header;
    private final int slop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff888888);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        pull(0);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    /** This layout has no load-more footer, so there is nothing to load automatically either way. */
    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > slop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return true;
        int dy = (int) Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pull(dy);
                header.setText(dy >= THRESHOLD ? "释放立即刷新" : "下拉可以刷新");
                break;
            case MotionEvent.ACTION_UP:
                if (dy >= THRESHOLD) {
                    refreshing = true;
                    pull(THRESHOLD);
                    header.setText("正在刷新...");
                    if (listener != null) listener.onRefresh(this);
                } else {
                    pull(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pull(0);
                break;
        }
        return true;
    }

    private void pull(int height) {
        header.getLayoutParams().height = height;
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        header.requestLayout();
    }
}
