/*
 * Shows medal groups as list rows, each holding a MyGridView. getView reuses the row's holder and
 * gives that grid a new Medal_Adapter built from the row's ListMedal medals.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.ListMedal;
import com.evverel.android.doctegtherrun.view.MyGridView;

import java.util.List;

/**
 * 
 * @ClassName: MedalListAdapter
 * @Description: 我的勋章列表
 */
public class MedalListAdapter extends BaseAdapter {

	private Context context;
	private List<ListMedal> myMedals;

	public MedalListAdapter(Context context, List<ListMedal> myMedals) {
		this.context = context;
		this.myMedals = myMedals;
	}

	@Override
	public int getCount() {
		return myMedals.size();
	}

	@Override
	public Object getItem(int position) {
		return myMedals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_medal_grid_item, null);
			holder = new ViewHolder();
			holder.gv_medal = (MyGridView) convertView
					.findViewById(R.id.gv_medal);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new grid adapter is made on every bind, so a recycled row shows the medals for its
		// current position.
		Medal_Adapter medal_adapter = new Medal_Adapter(context,
				myMedals.get(position).getMyMedals());
		holder.gv_medal.setAdapter(medal_adapter);
		return convertView;
	}

	class ViewHolder {
		TextView tx_name, tx_time;
		LinearLayout ll_content;
		MyGridView gv_medal;
	}

}
