/*
 * Lists Activityinfo1 group activities as rows with a topic, member count, a start-stop time
 * range, a join status text and a rounded picture. getView reuses rows through a ViewHolder tag
 * and formats both times with one yyyy-MM-dd HH:mm formatter. It loads the picture through
 * Universal Image Loader with options held by each adapter instance.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.Activityinfo1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 
 * Description:我的跑团--活动列表
 * 
 */
public class MyGroupActionAdapter extends BaseAdapter {

	private Context context;
	private List<Activityinfo1> activityinfo1s;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The stub drawable covers loading, empty-URI and failure cases, and pictures get a 10-pixel
	 * corner radius.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.icon_stub) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_stub) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 是否緩存都內存中
			.cacheOnDisc(true) // 是否緩存到sd卡上
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.displayer(new RoundedBitmapDisplayer(10)) // 是否设置为圆角，弧度为多少
			.build(); // 创建配置过得DisplayImageOption对象

	public MyGroupActionAdapter(Context context,
			List<Activityinfo1> activityinfo1s) {
		this.context = context;
		this.activityinfo1s = activityinfo1s;
	}

	@Override
	public int getCount() {
		return activityinfo1s.size();
	}

	@Override
	public Object getItem(int position) {
		return activityinfo1s.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; reused rows read them from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_item_group_action, null);
			holder = new ViewHolder();
			holder.tv_run_name = (TextView) convertView
					.findViewById(R.id.tv_run_name);
			holder.tv_person_num = (TextView) convertView
					.findViewById(R.id.tv_person_num);
			holder.tv_action_time = (TextView) convertView
					.findViewById(R.id.tv_action_time);
			holder.tv_is_join = (TextView) convertView
					.findViewById(R.id.tv_is_join);
			holder.iv_run_img = (ImageView) convertView
					.findViewById(R.id.iv_run_img);
			holder.tv_run_group_name = (TextView) convertView
					.findViewById(R.id.tv_run_group_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Activityinfo1 data = activityinfo1s.get(position);

		holder.tv_run_name.setText(data.getActivityTopic());
		// For example, 12 members gives "参加人数：12人".
		holder.tv_person_num.setText("参加人数：" + data.getActivityMemberNum() + "人");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Both times are formatted in the default time zone, for example "2020-05-01
		// 08:00-2020-05-01 10:00".
		String startTime = formatter.format(data.getActivityStartTime());
		String stopTime = formatter.format(data.getActivityStopTime());

		holder.tv_action_time.setText("活动时间：" + startTime + "-" + stopTime);
		// The join status string from the data is shown unchanged.
		holder.tv_is_join.setText(data.getJoinStatus());

		// Loads the activity picture through the loader instance with the rounded stub options.
		imageLoader.getInstance().displayImage(data.getPictureRela(),
				holder.iv_run_img, options);
		return convertView;
	}

	public class ViewHolder {

		private TextView tv_run_name;
		private TextView tv_person_num;
		private TextView tv_action_time;
		private TextView tv_is_join;
		private ImageView iv_run_img;
		private TextView tv_run_group_name;
	}

}
