package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;

import com.evverel.android.doctegtherrun.been.Medal;

import java.util.List;

/**
 * 推荐勋章: the recommended medals, shown as the medal list shows them.
 */
public class RecommendedPlanAdapter extends MedalAdapter {

    /**
     * Takes the list as it is; rows look exactly like MedalAdapter's.
     */
    public RecommendedPlanAdapter(Context context, List<Medal> medals) {
        super(context, medals);
    }
}
