// Stands in for com.zhouwei.mzbanner.MZBannerView (not served by any registry): a FrameLayout with one
// page per item made through the holder, one page shown at a time; it turns every 3 s while started,
// turns on a sideways swipe, and reports page clicks.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * Holds one child view per item and shows only the current one, moving on every 3 s while started
 * and on a sideways swipe past the touch slop; unlike the library's ViewPager-based banner, pages
 * switch with no sliding animation and no page indicator is drawn.
 */
public class MZBannerView<T> extends FrameLayout {

    private static final int DELAY = 3000;

    private final int slop;
    private BannerPageClickListener clickListener;
    private boolean running;
    private int current;
    private float downX;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("unchecked")
    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            final int position = i;
            page.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onPageClick(v, position);
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
    }

    private void show(int page) {
        int n = getChildCount();
        if (n == 0) return;
        current = (page % n + n) % n;
        for (int i = 0; i < n; i++) getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        clickListener = bannerPageClickListener;
    }

    public void start() {
        if (running) return;
        running = true;
        postDelayed(turn, DELAY);
    }

    public void pause() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > slop) show(current + (dx < 0 ? 1 : -1));
        return true;
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
