package com.evverel.android.doctegtherrun.circle;

import android.support.v7.widget.RecyclerView;

/**
 * 运动圈列表适配器的基类；数据列表由子类（CircleAdapter、GroupCircleAdapter）各自持有
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
