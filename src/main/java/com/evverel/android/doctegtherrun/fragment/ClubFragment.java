package com.evverel.android.doctegtherrun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.android.doctegtherrun.R;

/**
 * 健康俱乐部 tab of NewBaseRunFragment for users without a card (fourcard not "1"); nothing is
 * offered to them yet, so it only says so.
 */
public class ClubFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.fragment_club, container, false);
    }
}
