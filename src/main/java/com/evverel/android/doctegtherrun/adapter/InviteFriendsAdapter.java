/*
 * Lists friends to invite, each with a name, a round avatar and a check box whose state lives in a
 * static map from row position to Boolean. The constructor replaces that map and fills every
 * position with false, and getView then reads it to set each check box. getView also marks as true
 * every friend whose isInvited is "1", scanning the whole list on each call. Because the map is
 * static, every instance and every caller of getIsSelected or setIsSelected share one map, and the
 * most recently constructed adapter resets it.
 */
package com.evverel.android.doctegtherrun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.been.FriendsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友的适配器
 */
public class InviteFriendsAdapter extends BaseAdapter {
	// 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelected;
	// 上下文
	private Context mContext;

	// 存储所有的好友的实体类
	private List<FriendsBean> friends;

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loading, empty-URI and failed images all show circle_avater; bitmaps are cached in memory
	 * and on disk and drawn with corners of radius 90.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.circle_avater)
			.showImageForEmptyUri(R.drawable.circle_avater)
			.showImageOnFail(R.drawable.circle_avater)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以如何的编码方式显示
			.displayer(new RoundedBitmapDisplayer(90))//设置成圆角图片
			.build();

	// 初始化数据
	private void initData() {
		// Keys run from 0 to size - 1, matching adapter positions; a position added to the list
		// later has no key.
		for (int i = 0; i < friends.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public InviteFriendsAdapter(Context mContext,
			List<FriendsBean> friends) {
		this.friends = friends;
		this.mContext = mContext;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initData();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		FriendHolder holder = null;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		if (view == null) {
			view = mInflater.inflate(R.layout.item_invite_friend, null);
			holder = new FriendHolder();
			holder.cb_check = (CheckBox) view.findViewById(R.id.check_box);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_friend_img = (ImageView) view
					.findViewById(R.id.iv_friend_img);
			view.setTag(holder);
		} else {
			holder = (FriendHolder) view.getTag();
		}
		holder.tv_name.setText(friends.get(position).getUserName());
		ImageLoader.getInstance().displayImage(friends.get(position)
				.getImgpath(), holder.iv_friend_img, options);
		// Invited friends are set to true on every bind but never back to false, so a false
		// written to the map for an invited friend is replaced on the next bind.
		for(int i = 0; i < friends.size(); i ++){
			if("1".equals(friends.get(i).getIsInvited())){
				isSelected.put(i,true);
			}
		}
		// get returns a Boolean that is unboxed here, so a position with no key throws
		// NullPointerException.
		holder.cb_check.setChecked(isSelected.get(position));
		return view;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		InviteFriendsAdapter.isSelected = isSelected;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static class FriendHolder {
		// 选择按钮
		public CheckBox cb_check;
		// 好友名称
		TextView tv_name;
		// 好友头像
		ImageView iv_friend_img;
	}
}
