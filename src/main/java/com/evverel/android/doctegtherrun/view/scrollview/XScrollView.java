/*
 * Wraps its content in a vertical stack of header, content and footer, the one child of the scroll
 * view. A pull at the top grows the header with the drag. On release, the header either settles at
 * the refresh height and calls onRefresh, or collapses. A downward scroll that reaches the bottom,
 * or a tap on the footer, calls onLoadMore. mPullRefreshing and mPullLoading hold each request
 * open until stopRefresh or stopLoadMore clears it, and no load starts during a refresh or during
 * another load.
 */
package com.evverel.android.doctegtherrun.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ScrollView。内容用setView放入（或在布局里作为唯一子View）。
 */
public class XScrollView extends ScrollView {
    /**
     * The header grows by the finger's move divided by this, so it feels heavier than the page.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Its height is the full scroll range, used to tell when the bottom is in view.
     */
    private LinearLayout mLayout;
    private FrameLayout mContentLayout;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Header height a pull must reach to refresh.
     */
    private int mRefreshHeight;
    /**
     * -1 marks that no event of the current gesture has been counted yet.
     */
    private float mLastY = -1;
    private float mDownY;
    private int mTouchSlop;
    private boolean mEnablePullRefresh = true;
    /**
     * True from a released full pull until stopRefresh. It freezes the header and blocks further
     * pulls and loads.
     */
    private boolean mPullRefreshing = false;
    /**
     * True from startLoadMore until stopLoadMore; further bottom scrolls and footer taps are
     * ignored meanwhile.
     */
    private boolean mPullLoading = false;
    private IXScrollViewListener mListener;

    public XScrollView(Context context) {
        super(context);
        init(context);
        // Built in code there is no inflation, so the stack is added here; the inflating
        // constructor leaves this to onFinishInflate.
        addView(mLayout);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(0xff999999);
        mContentLayout = new FrameLayout(context);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(0xff999999);
        mFooterView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The header starts at zero height, and its layout height is what a pull changes and
        // getHeaderHeight reads.
        mLayout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayout.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child written in the layout becomes the content.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Detached first, because a ScrollView takes one child and the stack is added next.
            removeView(child);
            setView(child);
        }
        addView(mLayout);
    }

    public void setView(View content) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header, including one held open by a refresh that is still running.
            setHeaderHeight(0);
        }
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private int getHeaderHeight() {
        // Reads the layout params rather than the measured height, so a change shows at once,
        // before the next layout pass.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // Clamped at zero because an upward drag subtracts from the height.
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
        // During a refresh the text set on release stays; otherwise it shows whether letting go
        // now would refresh.
        if (!mPullRefreshing) {
            mHeaderView.setText(params.height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    private void startLoadMore() {
        if (mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pull down at the top is taken from the children even when the content is too short
        // to scroll, so it can start on a clickable row.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates, so that this method and onTouchEvent measure in one frame.
            mDownY = ev.getRawY();
            mLastY = mDownY;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mEnablePullRefresh && !mPullRefreshing
                && getScrollY() == 0 && ev.getRawY() - mDownY > mTouchSlop) {
            // Taking the move here sends the rest of the gesture to onTouchEvent, which grows the
            // header.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event may have gone to a child, so the first move starts the count.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, so each move adds only its own step.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An open header also shrinks on upward moves; a closed one opens only on a
                // downward move.
                if (mEnablePullRefresh && !mPullRefreshing && getScrollY() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: with a 120 px refresh height (60 dp at density 2), a 216 px drag
                    // gives 216 / 1.8 = 120 and reaches it.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Returning before the base call keeps the page from scrolling while the
                    // header moves.
                    return true;
                }
                break;
            default:
                // Up and cancel end the gesture, so the next one counts from its own first event.
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() >= mRefreshHeight) {
                        mPullRefreshing = true;
                        // Holds the header at exactly the refresh height until stopRefresh.
                        setHeaderHeight(mRefreshHeight);
                        mHeaderView.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling down to the bottom loads the next page.
        if (t > oldt && t + getHeight() >= mLayout.getHeight()) {
            // Example: a 2000 px stack in an 800 px view loads once the offset reaches 1200. Later
            // callbacks near the bottom are ignored by startLoadMore while that load is pending.
            startLoadMore();
        }
    }
}
