/*
 * Holds the picture and name views of one run_group_item cell for FirstRunGroupAdapter. Each view
 * is looked up once, when the holder is built, so binding only has to set content.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

class FirstRunViewHodler extends RecyclerView.ViewHolder {
    public ImageView iv_run_img; //跑酷图片
    public TextView tv_run_name; //跑酷图名称
    public FirstRunViewHodler(View itemView) {
        super(itemView);

        iv_run_img = (ImageView)itemView.findViewById(R.id.iv_run_img);
        tv_run_name = (TextView) itemView.findViewById(R.id.tv_run_name);
    }
}
