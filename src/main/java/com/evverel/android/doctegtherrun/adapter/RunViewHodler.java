/*
 * Holds the picture and name views of one run_group_item row. They are found once per holder so
 * RunGroupAdapter can fill them on each bind.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;

class RunViewHodler extends RecyclerView.ViewHolder {
    public ImageView iv_run_img;
    public TextView tv_run_name;


    public RunViewHodler(View itemView) {
        super(itemView);

        iv_run_img = (ImageView) itemView.findViewById(R.id.iv_run_img);
        tv_run_name = (TextView) itemView.findViewById(R.id.tv_run_name);
    }
}
