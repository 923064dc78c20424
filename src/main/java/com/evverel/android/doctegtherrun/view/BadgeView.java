package com.evverel.android.doctegtherrun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.utils.RunUtil;

/**
 * 图标右上角的数字提醒
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.view_badge_bg);
        // At least 16 dp each way. Longer counts make it wider, with 4 dp padding on each side.
        int size = RunUtil.dip2px(context, 16);
        setMinWidth(size);
        setMinHeight(size);
        setPadding(RunUtil.dip2px(context, 4), 0, RunUtil.dip2px(context, 4), 0);
        // Hidden until a count is known; the callers show it for counts above zero.
        setVisibility(View.GONE);
    }

    public void setBadgeCount(int count) {
        // Only sets the text and leaves visibility to the caller, so a visible badge shows "0" for
        // zero.
        setText(String.valueOf(count));
    }

    /**
     * Places the badge over the top right corner of the target. Calling it again moves the badge,
     * it is never added twice.
     */
    public void setTargetView(ImageView target) {
        // Detach from any earlier target first, so the badge never has two parents.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // With no target, or a parent that is not a ViewGroup, the badge stays detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            // Siblings of a RelativeLayout may refer to the target's id, so the target stays where
            // it is and the badge is aligned to it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP, target.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            parent.addView(this, params);
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // In a FrameLayout the badge sits at the parent's top right, which is the target's corner
        // only if the target fills the frame.
        if (parent instanceof FrameLayout) {
            parent.addView(this, params);
            return;
        }
        // Any other parent: the target is wrapped in a FrameLayout that takes its place.
        int index = parent.indexOfChild(target);
        // Keep the index and layout params so the wrapper takes the target's exact place and size.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The target fills the wrapper, whose size comes from the target's old params.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, params);
    }
}
