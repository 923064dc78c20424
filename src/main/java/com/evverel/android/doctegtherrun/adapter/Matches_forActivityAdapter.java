/*
 * Binds OffMatch events into item_matches_for_activity rows: poster, topic, sign-up count, a
 * countdown split over day, hour and minute views, and a joined marker. getView reuses rows
 * through the ViewHolder tag and loads posters with the shared Universal Image Loader instance,
 * using MyFragment's static display options. It gets the countdown from getTimeDifference and
 * slices it by fixed offsets. The caller keeps the list, and the adapter reads it live.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.OffMatch;
import com.evverel.android.doctegtherrun.fragment.MyFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * Description:赛事列表
 *
 */
public class Matches_forActivityAdapter extends BaseAdapter {

	private Context context;
	private List<OffMatch> synGroups;

	public Matches_forActivityAdapter(Context context, List<OffMatch> synGroups) {
		this.context = context;
		this.synGroups = synGroups;
	}

	@Override
	public int getCount() {
		return synGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return synGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// The first use of a row inflates it and caches its views in the holder; after that,
		// getTag returns the same holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_matches_for_activity, null);
			holder = new ViewHolder();

			holder.iv_poster = (ImageView) convertView
					.findViewById(R.id.iv_poster);
			holder.iv_is_join = (ImageView) convertView
					.findViewById(R.id.iv_is_join);
			holder.tv_match_name = (TextView) convertView
					.findViewById(R.id.tv_match_name);
			holder.tv_countdown_day = (TextView) convertView
					.findViewById(R.id.tv_countdown_day);
			holder.tv_countdown_hour = (TextView) convertView
					.findViewById(R.id.tv_countdown_hour);
			holder.tv_countdown_min = (TextView) convertView
					.findViewById(R.id.tv_countdown_min);
			holder.join_person_num = (TextView) convertView
					.findViewById(R.id.join_person_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OffMatch data = synGroups.get(position);

		// The display options are a static field of MyFragment, so placeholders and caching match
		// that screen.
		ImageLoader.getInstance().displayImage(data.getPictureRela(), holder.iv_poster, MyFragment.options);
		holder.tv_match_name.setText(data.getActivityTopic());
		holder.join_person_num.setText("报名数：" + data.getActivityPepole());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String time = getTimeDifference(data.getActivityStartTime());
		// On the expired marker, all three fields show 00 instead of being sliced.
		if (time.equals("已过期")) {
			holder.tv_countdown_day.setText("00");
			holder.tv_countdown_hour.setText("00");
			holder.tv_countdown_min.setText("00");
		} else {
			// The countdown string is laid out as day(0-2), separator, hour(3-5), separator,
			// minutes(6-).
			holder.tv_countdown_day.setText(time.substring(0, 2));
			holder.tv_countdown_hour.setText(time.substring(3, 5));
			holder.tv_countdown_min.setText(time.substring(6));
		}

		// The joined marker shows only when the status string equals "1".
		if (data.getUserJoinStatus().equals("1")) {
			holder.iv_is_join.setVisibility(View.VISIBLE);
		} else {
			holder.iv_is_join.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public String getTimeDifference(long endTime) {

		String timeString = "";

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		// Truncates endTime to its calendar date by round-tripping through yyyy-MM-dd, so the
		// countdown targets that date's midnight.
		String CountTime = formatter.format(endTime);
		try {
			Date dateEnd = formatter.parse(CountTime);
			Date dateToday = new Date(System.currentTimeMillis());
			// Equal or earlier times fall to the expired branch.
			if (dateToday.getTime() < dateEnd.getTime()) {

				Date startDate = new Date(System.currentTimeMillis()); // 获取当前时间

				String CountTime1 = formatter.format(endTime);
				Date endDate = formatter.parse(CountTime1);
				long l = endDate.getTime() - startDate.getTime(); // 获取时间差

				// For a span of 90,060,000 ms: day = 1, hour = 25 - 24 = 1 and min = 1501 - 1440 -
				// 60 = 1, which gives "01:01：01".
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l / (60 * 60 * 1000) - day * 24);
				long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);

				String day1, hour1, min1;

				// Values under 10 get one leading zero, so each field is at least two chars wide.
				if (day < 10) {
					day1 = "0" + day;
				} else {
					day1 = day + "";
				}
				if (hour < 10) {
					hour1 = "0" + hour;
				} else {
					hour1 = hour + "";
				}
				if (min < 10) {
					min1 = "0" + min;
				} else {
					min1 = min + "";
				}
				timeString = day1 + ":" + hour1 + "：" + min1;

				Log.e("timeString", timeString + "");
				Log.e("timeString", timeString);
			} else {
				timeString = "已过期";

			}

		} catch (ParseException e) {

			// On a parse failure, timeString stays empty.
			e.printStackTrace();
		}

		return timeString;
	}

	public static class ViewHolder {
		ImageView iv_poster, iv_is_join;
		TextView tv_match_name, tv_countdown_day, tv_countdown_hour,
				tv_countdown_min, join_person_num;
	}
}
