/*
 * Shows RunMessage items as rows with a sender or system label, emoji-restored body text, a
 * yyyy-MM-dd HH:mm timestamp, a status label for some message types, and a rounded image. getView
 * reuses rows through a ViewHolder tag and passes names and bodies through
 * EmojiUtil.emojiRecovery. It picks the status text by message type and loads the image with
 * Universal Image Loader. Each adapter builds its own display options.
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
import com.evverel.android.doctegtherrun.been.RunMessage;
import com.evverel.android.doctegtherrun.emoji.EmojiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<RunMessage> runMessages;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Every image state (loading, empty URI, failure) uses the same default drawable, and images
	 * are drawn with a 90-pixel corner radius.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.yqp_register_default) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.yqp_register_default) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.yqp_register_default) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 是否緩存都內存中
			.cacheOnDisc(true) // 是否緩存到sd卡上
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.displayer(new RoundedBitmapDisplayer(90)) // 是否设置为圆角，弧度为多少
			.build(); // 创建配置过得DisplayImageOption对象

	public MessageAdapter(Context context, List<RunMessage> runMessages) {
		this.context = context;
		this.runMessages = runMessages;
	}

	@Override
	public int getCount() {
		return runMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return runMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message, null);
			holder = new ViewHolder();
			holder.tv_message_type = (TextView) convertView
					.findViewById(R.id.tv_message_type);
			holder.tv_message_cotent = (EmojiconTextView) convertView
					.findViewById(R.id.tv_message_cotent);
			holder.tv_message_time = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			holder.tv_message_status = (TextView) convertView
					.findViewById(R.id.tv_message_status);
			holder.iv_message_img = (ImageView) convertView
					.findViewById(R.id.iv_message_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RunMessage data = runMessages.get(position);

		// Type "1" always shows the fixed system label; other types show the sender name after
		// emoji restoration.
		if ("1".equals(data.getMessageType())) {// 系统消息
			holder.tv_message_type.setText("系统消息");
		} else {
			// emojiRecovery can throw UnsupportedEncodingException, which is only logged here.
			try {
				holder.tv_message_type.setText(EmojiUtil.emojiRecovery(data
						.getUserName()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		try {
			holder.tv_message_cotent.setText(EmojiUtil.emojiRecovery(data
					.getMessageBody()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The timestamp is formatted with minute precision in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String createTime = formatter.format(data.getCreateTime());
		holder.tv_message_time.setText(createTime);

		// Type "2" shows the server-provided status text as-is, while type "4" maps pkstatus 0/1/2
		// to refused/agreed/unprocessed labels.
		if ("2".equals(data.getMessageType())) {
			holder.tv_message_status.setVisibility(View.VISIBLE);
			holder.tv_message_status.setText(data.getStatus());
		} else if ("4".equals(data.getMessageType())) {
			String pkStatus = data.getPkstatus();
			holder.tv_message_status.setVisibility(View.VISIBLE);
			if (pkStatus.equals("0")) {
				holder.tv_message_status.setText("已拒绝");
			} else if (pkStatus.equals("1")) {
				holder.tv_message_status.setText("已同意");
			} else if (pkStatus.equals("2")) {
				holder.tv_message_status.setText("未处理");
			}

		} else {
			// Other types hide the status with INVISIBLE, which keeps its space so rows stay
			// aligned.
			holder.tv_message_status.setVisibility(View.INVISIBLE);
		}

		// Passes the message image path to the loader with the rounded-corner options.
		imageLoader.getInstance().displayImage(data.getImgpath(),
				holder.iv_message_img, options);
		return convertView;
	}

	public class ViewHolder {

		private TextView tv_message_type;
		private EmojiconTextView tv_message_cotent;
		private TextView tv_message_time;
		private TextView tv_message_status;
		private ImageView iv_message_img;

	}

}
