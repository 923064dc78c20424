/*
 * Binds a list of ChallengeActivities to item_online rows, showing each event's name, its start
 * and stop dates, the count from getAddNum, and either an ended flag or a countdown. getView
 * reuses recycled rows through ViewHolder tags. It then asks getTimeDifference, which compares the
 * current clock with local midnight of the start date, and picks the branch by whether the answer
 * is "已过期". The adapter keeps the caller's list itself rather than a copy, so later changes to
 * that list are what it reads.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.ChallengeActivities;
import com.evverel.android.doctegtherrun.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 线上赛的adapter
 */
public class GroupQualifyingAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 所有的赛事信息
	 */
	private List<ChallengeActivities> userInfos;

	ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_stub)
            .showImageForEmptyUri(R.drawable.icon_stub)
            .showImageOnFail(R.drawable.icon_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以如何的编码方式显示
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

	@Override
	public int getCount() {
		return userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id belongs to a slot, not to an event, and
		// changes if the list is reordered.
		return position;
	}

	/**
	 * 线上赛的adapter的构造方法
	 * @param context
	 * @param userInfos
	 */
	public GroupQualifyingAdapter(Context context, List<ChallengeActivities> userInfos) {
		this.context = context;
		this.userInfos = userInfos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when the list view has none to recycle; its views are looked up
		// once and stored as a ViewHolder tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_online, null);
			holder = new ViewHolder();
			holder.tx_member_name = (TextView) convertView.findViewById(R.id.tx_member_name);
			holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
			holder.tx_num = (TextView) convertView.findViewById(R.id.tx_num);
			holder.tx_describe = (TextView) convertView.findViewById(R.id.tx_describe);
			holder.tx_activity_flag= (TextView) convertView.findViewById(R.id.tx_activity_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChallengeActivities userInfo = userInfos.get(position);
		holder.tx_member_name.setText(userInfo.getActivityName());
		// Only the first ten characters of each time string are shown, so both start and stop
		// times must hold at least ten characters or substring throws.
		String startTime = userInfo.getActivityStartTime().substring(0, 10);
		String endTime = userInfo.getActivityStopTime().substring(0, 10);
		holder.tx_time.setText("赛事日期:" + startTime +"-" + endTime);
		holder.tx_num.setText("跑团数量："+ userInfo.getAddNum());

		// The state is chosen from the start time, not the stop time: once the clock passes
		// midnight at the start of the start day, getTimeDifference returns "已过期" and the row
		// shows as ended.
		if(getTimeDifference(DateUtils.getStringToDate(userInfo.getActivityStartTime().substring(0, 10))).equals("已过期")){
			holder.tx_activity_flag.setText("活动已结束");
			// tx_describe is hidden here and made visible again in the other branch, since a
			// recycled row may arrive hidden.
			holder.tx_describe.setVisibility(View.GONE);
		}else{
			// A recycled row may still show the ended flag, so the layout's "报名中" is set back.
			holder.tx_activity_flag.setText("报名中");
			holder.tx_describe.setVisibility(View.VISIBLE);
			// getTimeDifference is called a second time here and reads the clock again; the text
			// is a days:hours：minutes countdown such as 02:03：05.
			holder.tx_describe.setText("离比赛开始还剩" + getTimeDifference(DateUtils.getStringToDate(userInfo.getActivityStartTime().substring(0, 10))));
		}
		return convertView;
	}

	/**
	 * 计算倒计时
	 * @param  endTime
	 * @return
	 */
	public String getTimeDifference(long endTime) {
		String timeString = "";
		// Formatting endTime and parsing it back with the same day-only pattern drops the time of
		// day, so the target becomes local midnight at the start of that day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String CountTime = formatter.format(endTime);
		try {
			Date dateEnd = formatter.parse(CountTime);
			Date dateToday = new Date(System.currentTimeMillis());
			// Only a target still in the future gives a countdown; an equal or earlier target
			// gives "已过期".
			if(dateToday.getTime() < dateEnd.getTime()){
				Date date1 = new Date(System.currentTimeMillis());
				Date date2 = formatter.parse(formatter.format(endTime));
				// For a difference of 183,900,000 ms, d = 2, h = 51 - 48 = 3 and m = 3065 - 2880 -
				// 180 = 5: whole days, then leftover hours, then leftover minutes, with seconds
				// dropped by integer division.
				long diff = date2.getTime() - date1.getTime();//时间差的毫秒数
				long d = diff / (24 * 60 * 60 * 1000);//天
				long h = diff / (60 * 60 * 1000) - d * 24;//小时
				long m = diff / (60 * 1000) - d * 24 * 60 - h * 60;//分钟
				String day = "";
				String hour = "";
				String min = "";
				// Each part is padded to two digits below ten; a count of 100 days or more prints
				// with three digits.
				if(d < 10){
					day = "0" + d;
				}else{
					day = d + "";
				}
				if(h < 10){
					hour = "0" + h;
				}else{
					hour = h + "";
				}
				if(m < 10){
					min = "0" + m;
				}else{
					min = m + "";
				}
				// Days and hours are joined by an ASCII colon but hours and minutes by a
				// full-width one, so the example above becomes 02:03：05.
				timeString = day + ":" + hour + "：" + min;
				Log.e("timeString",timeString);
				Log.e("timeString",timeString);
			}else{
				timeString = "已过期";
			}
		} catch (ParseException e) {
			// On a parse failure timeString keeps its initial value, so the caller's equals check
			// fails and it takes the countdown branch.
			e.printStackTrace();
		}
		return timeString;
	}

	/**
	 * 线上赛的viewholder
	 */
	public class ViewHolder {
		/**
		 * 活动的名字
 		 */
		private TextView tx_member_name;
		private TextView tx_num;
		/**
		 * 活动的时间
		 */
		private TextView tx_time;
		/**
		 * 活动的描述
		 */
		private TextView tx_describe;
		private TextView tx_activity_flag;
	}
}
