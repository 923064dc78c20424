/*
 * Adds divHeight pixels below each item of a RecyclerView, except the item at adapter position 0
 * when hasHead is set.
 */
package com.evverel.android.doctegtherrun.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目之间的分隔空白
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {
    private int divHeight;
    private boolean hasHead;

    /**
     * @param divHeight 条目下方的空白高度（像素）
     * @param hasHead   第0项是头部时，头部下方不留空白
     */
    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), and such a view still gets the gap.
        int position = parent.getChildAdapterPosition(view);
        if (hasHead && position == 0) {
            return;
        }
        outRect.bottom = divHeight;
    }
}
