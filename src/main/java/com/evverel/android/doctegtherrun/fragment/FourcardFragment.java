package com.evverel.android.doctegtherrun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.app.LoginReInfoSharedPrefHelper;
import com.evverel.android.doctegtherrun.app.SharedPrefHelper;

/**
 * 健康俱乐部 tab of NewBaseRunFragment for card holders (fourcard "1"): the holder's name and the
 * profile id that NewBaseRunFragment stored as TdfId before building this tab.
 */
public class FourcardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both texts are read once, when the view is created. A later change to the stored name or
        // TdfId shows only after the view is rebuilt.
        View view = inflater.inflate(R.layout.fragment_fourcard, container, false);
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(LoginReInfoSharedPrefHelper.getInstance(getActivity()).getLoginReInfo(getActivity()).getUserName());
        ((TextView) view.findViewById(R.id.tv_card_id)).setText("健康卡号：" + SharedPrefHelper.getInstance(getActivity()).getTdfId());
        return view;
    }
}
