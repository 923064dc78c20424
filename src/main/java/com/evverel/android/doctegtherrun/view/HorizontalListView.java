/*
 * Lays out every adapter item side by side in one row from x 0 and scrolls the content sideways
 * with a GestureDetector. setAdapter or the data observer sets mDataChanged and requests layout.
 * The next onMeasure then rebuilds all children from the adapter, and onLayout places them and
 * records the total width that bounds scrolling. onInterceptTouchEvent takes sideways drags away
 * from clickable items, and onTouchEvent feeds the detector for scrolls and taps.
 */
package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滑动的列表：条目从左到右排开，手指左右拖动浏览
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged = true;
    private final GestureDetector mGesture;
    private final int mTouchSlop;
    private float mDownX;
    /**
     * Width of all items together; scrolling stops when their right edge reaches the view's.
     */
    private int mContentWidth;

    /**
     * Both change and invalidation only mark the data stale; the children are rebuilt on the next
     * measure pass.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without true here the detector would report no scroll or tap for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag to the left gives a positive distanceX, raising scrollX and showing items
                // further right; scrollBy passes through the clamped scrollTo below.
                scrollBy((int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Adding scrollX turns the tap's view coordinate into the children's layout
                    // coordinates, which start at 0.
                    float x = e.getX() + getScrollX();
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Child index equals adapter position, because onMeasure adds one child
                        // per item in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            // Every item is made once per data change; the lists shown here are short.
            removeAllViewsInLayout();
            int count = mAdapter == null ? 0 : mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Fixed widths are kept, while WRAP_CONTENT and MATCH_PARENT both measure to content,
            // so items never stretch to the list's width.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // E.g. AT_MOST 200 with a tallest item of 150 gives 150; with one of 250 it gives 200.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Widths 100, 120 and 80 give left edges 0, 100 and 220 and a content width of 300.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        mContentWidth = left;
        scrollTo(getScrollX(), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Content 300 wide in a 200-wide view allows scrollX from 0 to 100, and content narrower
        // than the view allows only 0; onLayout calls this again, so a shrunken list does not stay
        // scrolled past its end.
        int max = Math.max(0, mContentWidth - getWidth());
        super.scrollTo(Math.max(0, Math.min(x, max)), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Items may be clickable themselves; a sideways drag still scrolls the list.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The detector also gets the down event, so a drag taken over later has its start
                // point.
                mDownX = ev.getX();
                mGesture.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop stay with the child so its click still works; past
                // it, the parent is asked not to intercept, so an enclosing scroller cannot take
                // the drag.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events land here after interception or when no child takes them; the detector turns them
        // into scrolls and taps.
        return mGesture.onTouchEvent(event);
    }
}
