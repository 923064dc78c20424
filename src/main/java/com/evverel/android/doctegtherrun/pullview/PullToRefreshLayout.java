package com.evverel.android.doctegtherrun.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.view.Pullable;

/**
 * 下拉刷新、上拉加载的布局。内容是布局中实现了Pullable的子View，由它判断能否下拉或上拉。
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    private OnRefreshListener mListener;
    private TextView mHeadView;
    private TextView mFootView;
    /**
     * Distance a pull must reach to refresh or load, also the height of the head and foot.
     */
    private int mTriggerDistance;
    private float mLastY;
    private float mPullDownY;
    private float mPullUpY;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mCancelSent;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeadView = addTip(RelativeLayout.ALIGN_PARENT_TOP);
        mFootView = addTip(RelativeLayout.ALIGN_PARENT_BOTTOM);
        move();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

        void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The listener is given this layout, so it can call refreshFinish/loadmoreFinish when done.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.setPullToRefreshLayout(this);
        }
    }

    public void refreshFinish(int refreshResult) {
        mRefreshing = false;
        mHeadView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        mPullDownY = 0;
        move();
    }

    public void loadmoreFinish(int loadResult) {
        mLoading = false;
        mFootView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        mPullUpY = 0;
        move();
    }

    private TextView addTip(int rule) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(0xff999999);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTriggerDistance);
        params.addRule(rule);
        addView(tip, params);
        return tip;
    }

    private Pullable getPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    private void move() {
        mHeadView.setTranslationY(mPullDownY - mTriggerDistance);
        mFootView.setTranslationY(mTriggerDistance - mPullUpY);
        Pullable content = getPullable();
        if (content != null) {
            ((View) content).setTranslationY(mPullDownY - mPullUpY);
        }
        if (!mRefreshing && mPullDownY > 0) {
            mHeadView.setText(mPullDownY >= mTriggerDistance ? "释放立即刷新" : "下拉刷新");
        }
        if (!mLoading && mPullUpY > 0) {
            mFootView.setText(mPullUpY >= mTriggerDistance ? "释放立即加载" : "上拉加载更多");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable content = getPullable();
        if (content == null || mRefreshing || mLoading) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mCancelSent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // The pull moves half as far as the finger.
                if (mPullDownY > 0 || (mPullUpY == 0 && dy > 0 && content.canPullDown())) {
                    mPullDownY = Math.max(0, mPullDownY + dy / 2);
                } else if (mPullUpY > 0 || (dy < 0 && content.canPullUp())) {
                    mPullUpY = Math.max(0, mPullUpY - dy / 2);
                } else {
                    break;
                }
                move();
                // The content stops handling this gesture once the pull has begun.
                if (!mCancelSent) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mCancelSent = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDownY == 0 && mPullUpY == 0) {
                    break;
                }
                if (mPullDownY >= mTriggerDistance) {
                    mRefreshing = true;
                    mPullDownY = mTriggerDistance;
                    mHeadView.setText("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (mPullUpY >= mTriggerDistance) {
                    mLoading = true;
                    mPullUpY = mTriggerDistance;
                    mFootView.setText("正在加载...");
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    mPullDownY = 0;
                    mPullUpY = 0;
                }
                move();
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
