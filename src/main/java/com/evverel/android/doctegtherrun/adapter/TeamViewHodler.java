/*
 * Holds the single avatar image view of a team_member_item row, looked up once so
 * TeamMemberAdapter can set it on each bind.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evverel.android.doctegtherrun.R;

class TeamViewHodler extends RecyclerView.ViewHolder {
    public ImageView iv_team_img;

    public TeamViewHodler(View itemView) {
        super(itemView);

        iv_team_img = (ImageView) itemView.findViewById(R.id.iv_team_img);
    }
}
