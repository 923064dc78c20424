/*
 * Saves one login record to the private preference file named by SP_FILE_NAME and rebuilds it on
 * demand. getInstance creates a single shared instance, and its constructor opens the file into a
 * static handle. setLoginReInfo and clearSharedPrefHelper write through that handle and commit
 * synchronously. getLoginReInfo reopens the file by a literal name from the context it receives,
 * so reads and writes reach the same file only while that literal matches SP_FILE_NAME.
 */
package com.evverel.android.doctegtherrun.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evverel.android.doctegtherrun.been.LoginReInfoBeenAll;

public class LoginReInfoSharedPrefHelper {
	private static final String SP_FILE_NAME = "LOGINREINFO";
	/**
	 * Created once and then returned to every caller; the context passed on later calls is
	 * ignored.
	 */
	private static LoginReInfoSharedPrefHelper sharedPrefHelper = null;
	private static SharedPreferences sharedPreferences = null;
	private Context mContext;

	/***
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static LoginReInfoSharedPrefHelper getInstance(Context context) {
		if (sharedPrefHelper == null) {
			// The lock object is the SharedPrefHelper class, so this creation and
			// SharedPrefHelper's own creation wait on the same monitor.
			synchronized (SharedPrefHelper.class) {
				// Checked again inside the lock so that two threads which both saw null create
				// only one instance.
				if (sharedPrefHelper == null) {
					sharedPrefHelper = new LoginReInfoSharedPrefHelper(context);
				}
			}
		}
		return sharedPrefHelper;
	}

	/***
	 * 构造函数
	 * 
	 * @param context
	 */
	private LoginReInfoSharedPrefHelper(Context context) {
		mContext = context;
		sharedPreferences = mContext.getSharedPreferences(SP_FILE_NAME,
				Context.MODE_PRIVATE); // 存储的文件名和文件的读写权限
	}

	public void clearSharedPrefHelper() {
		// Removes every key in the file, not only the ones setLoginReInfo writes; commit blocks
		// until the write is done.
		sharedPreferences.edit().clear().commit();
	}
	
	/***
	 * 设置登录用户信息
	 */
	public void setLoginReInfo(LoginReInfoBeenAll mReInfoBeenAll) {
		// A null record returns early and leaves the stored values as they were.
		if (mReInfoBeenAll == null) {
			return;
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Concatenating with "" turns a null value into the text "null", and getLoginReInfo
		// returns that text unchanged. For example, a null openid is read back as "null", not "".
		editor.putString("userId", mReInfoBeenAll.getUserId() + "");
		editor.putString("userName", mReInfoBeenAll.getUserName());
		editor.putString("openid", mReInfoBeenAll.getOpenid() + "");
		editor.putString("telphone", mReInfoBeenAll.getTelphone());
		editor.putString("imgpath", mReInfoBeenAll.getImgpath());
		editor.putString("enable", mReInfoBeenAll.getEnable());
		editor.putString("roleType", mReInfoBeenAll.getRoleType() + "");
		editor.putString("address", mReInfoBeenAll.getAddress() + "");
		editor.putString("createTime", mReInfoBeenAll.getCreateTime() + "");
		editor.putString("updateTime", mReInfoBeenAll.getUpdateTime() + "");
		editor.putString("createUser", mReInfoBeenAll.getCreateUser() + "");
		editor.putString("updateUser", mReInfoBeenAll.getUpdateUser() + "");
		editor.putString("qqid", mReInfoBeenAll.getQqid() + "");
		editor.putString("weiboid", mReInfoBeenAll.getWeiboid() + "");
		editor.putString("tdfid", mReInfoBeenAll.getTdfid() + "");
		editor.commit();
	}

	
	public LoginReInfoBeenAll getLoginReInfo(Context con) {
		LoginReInfoBeenAll mReInfoBeenAll = new LoginReInfoBeenAll();
		SharedPreferences sp = con.getSharedPreferences("LOGINREINFO",
				Context.MODE_PRIVATE);
		// A key that was never written reads as "". Only twelve keys are read back: enable,
		// createTime and updateTime are written by setLoginReInfo but stay unset on the returned
		// object.
		mReInfoBeenAll.setUserId(sp.getString("userId", ""));
		mReInfoBeenAll.setOpenid(sp.getString("openid", ""));
		mReInfoBeenAll.setTelphone(sp.getString("telphone", ""));
		mReInfoBeenAll.setImgpath(sp.getString("imgpath", ""));
		mReInfoBeenAll.setRoleType(sp.getString("roleType", ""));
		mReInfoBeenAll.setAddress(sp.getString("address", ""));
		mReInfoBeenAll.setCreateUser(sp.getString("createUser", ""));
		mReInfoBeenAll.setUpdateUser(sp.getString("updateUser", ""));
		mReInfoBeenAll.setUserName(sp.getString("userName", ""));
		mReInfoBeenAll.setQqid(sp.getString("qqid", ""));
		mReInfoBeenAll.setWeiboid(sp.getString("weiboid", ""));
		mReInfoBeenAll.setTdfid(sp.getString("tdfid", ""));
		return mReInfoBeenAll;
	}

}
