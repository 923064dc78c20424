/*
 * Caches the praise avatar ImageView, found once by id in the row's view, so PraiseAdapter binds
 * images without repeated lookups.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evverel.android.doctegtherrun.R;

class PraiseHodler extends RecyclerView.ViewHolder {
    public ImageView iv_praise;
    public PraiseHodler(View itemView) {
        super(itemView);
        iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
    }
}
