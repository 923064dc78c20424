package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;

import com.evverel.android.doctegtherrun.been.Medal;

import java.util.List;

/**
 * 我的奖励: rewards are medals of another kind and are shown as the medal list shows them.
 */
public class RewardAdapter extends MedalAdapter {

    /**
     * Takes the list as it is; rows look exactly like MedalAdapter's.
     */
    public RewardAdapter(Context context, List<Medal> rewards) {
        super(context, rewards);
    }
}
