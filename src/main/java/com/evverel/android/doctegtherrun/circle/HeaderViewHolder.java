/*
 * Holds the feed header row's horizontal image pager and the layout for its page indicator dots.
 * Both are looked up once from the item view.
 */
package com.evverel.android.doctegtherrun.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.ADInfo;
import com.evverel.android.doctegtherrun.view.HorizontalViewPager;

import java.util.List;

/**
 * 运动圈头部
 */

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HorizontalViewPager viewpager_topimage;
    public LinearLayout ll_picture_points;
    private List<ADInfo> picLists;
    /**
     * Only the two views are looked up here. picLists is not assigned in this class.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
        viewpager_topimage=(HorizontalViewPager)itemView.findViewById(R.id.viewpager_topimage);
        ll_picture_points = (LinearLayout) itemView.findViewById(R.id.ll_picture_points);
    }
}
