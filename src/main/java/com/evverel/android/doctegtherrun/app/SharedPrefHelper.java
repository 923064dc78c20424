/*
 * Stores app-wide values in the private preference file named by SP_FILE_NAME: the login id, step
 * counting, the running session, team mode and the team's Tdf fields. getInstance builds one
 * shared instance whose constructor opens that file into a static handle, and every getter and
 * setter goes through that handle. Each setter commits at once and synchronously. Each clear
 * method writes the getter's default back instead of removing the key, so a cleared key reads the
 * same as one never set. clearRun resets the running-session keys together in one call.
 */
package com.evverel.android.doctegtherrun.app;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
	/**
	 * Every key in this class lives in this one file.
	 */
	private static final String SP_FILE_NAME = "APPLICATION_SP";
	private static SharedPrefHelper sharedPrefHelper = null;
	/**
	 * Opened once by the constructor and used by all instance methods.
	 */
	private static SharedPreferences sharedPreferences = null;
	private Context mContext;

	/***
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPrefHelper getInstance(Context context) {
		if (sharedPrefHelper== null) {
			synchronized (SharedPrefHelper.class) {
				// The second check under the lock stops two racing callers from each building an
				// instance.
				if (sharedPrefHelper== null) {
					sharedPrefHelper= new SharedPrefHelper(context);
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
	private SharedPrefHelper(Context context) {
		this.mContext = context;
		// MODE_PRIVATE is a static constant, reached here through the instance; it limits the file
		// to this app.
		sharedPreferences = mContext.getSharedPreferences(SP_FILE_NAME,
				mContext.MODE_PRIVATE); // 存储的文件名和文件的读写权限
	}
	
	//当前计步
	public void setStepNum(String StepNum) {
		// The key "StepNum" is separate from the "Step" key that setUserStep and getUserStep use.
		sharedPreferences.edit().putString("StepNum",StepNum).commit();
	}
	//拍照图片存储地址
	public void setPhotopath(String Photopath) {
		sharedPreferences.edit().putString("Photopath",Photopath).commit();
	}
	public String getPhotopath(){
		// Returns "" when no path has been stored and after clearPhotopath.
		return sharedPreferences.getString("Photopath", "");
		
	}
	public void clearPhotopath(){
		sharedPreferences.edit().putString("Photopath","").commit();
		
	}
	
	//截取图片存储地址
	public void setSavebitmapPath(String Photopath) {
		// Writes the "bitmapPath" key, which is separate from "Photopath" even though the
		// parameter has that name.
		sharedPreferences.edit().putString("bitmapPath",Photopath).commit();
	}
	public String getSavebitmapPath(){
		return sharedPreferences.getString("bitmapPath","");
		
	}
	
	//用户登录id
	public void setUserId(String Photopath) {
		sharedPreferences.edit().putString("UserId",Photopath).commit();
	}
	public String getUserId(){
		return sharedPreferences.getString("UserId", "");
		
	}
	public void clearUserId(){
		sharedPreferences.edit().putString("UserId","").commit();
		
	}
	
	
	//判断是否能够开始计步
	public void setState(boolean is) {
		// The value written is the one passed in.
		sharedPreferences.edit().putBoolean("State",is).commit();
	}
	public boolean getState(){
		// Defaults to false, so this reads false until setState(true) has been committed.
		return sharedPreferences.getBoolean("State",false);
		
	}
	public void clearState(){
		sharedPreferences.edit().putBoolean("State", false).commit();
		
	}
		
	
		//用户头像
		public void setUserPhoto(String photo) {
			sharedPreferences.edit().putString("photo",photo).commit();
		}
		
		public String getUserPhoto() {
			return sharedPreferences.getString("photo", "");
		}
		
	
		//用户当天总步数
		public void setUserStep(String Step) {
			sharedPreferences.edit().putString("Step",Step).commit();
		}
		
		public String getUserStep() {
			return sharedPreferences.getString("Step", "");
		}
		public void clearStep() {
			sharedPreferences.edit().putString("Step","").commit();
		}
		
		
		//是否参加团队，若有团队名则不为空
		public void setIsJoin(String IsJoin) {
			sharedPreferences.edit().putString("IsJoin",IsJoin).commit();
		}
		
		public String getIsJoin() {
			return sharedPreferences.getString("IsJoin", "");
		}
		public void clearIsJoin(){
			sharedPreferences.edit().putString("IsJoin","").commit();
			
		}
		//参加团队的log和name	
		public void setRunning(String IsJoin) {
			sharedPreferences.edit().putString("Running",IsJoin).commit();
		}
		
		public String getRunning() {
			return sharedPreferences.getString("Running", "");
		}
		public void clearRunning(){
			sharedPreferences.edit().putString("Running","").commit();
			
		}
		
		//用户是否处在跑步中的状态，以便重新进入app时同步数据
		public void setRunStar(int IsJoin) {
			// Stored as an int. getRunStar returns 0 when it is unset, after clearRunStar and
			// after clearRun.
			sharedPreferences.edit().putInt("RunStar",IsJoin).commit();
		}
		
		public int getRunStar() {
			return sharedPreferences.getInt("RunStar", 0);
		}
		public void clearRunStar(){
			sharedPreferences.edit().putInt("RunStar",0).commit();
			
		}
		
		
		//跑步界面组队log和name，是否存在数据库中以上传请求
		public void setRunid(String IsJoin) {
			sharedPreferences.edit().putString("Runid",IsJoin).commit();
		}
		
		public String getRunid() {
			return sharedPreferences.getString("Runid", "");
		}
		public void clearRun(){
			// Each of the five resets is its own edit and commit, so they are written one after
			// another rather than as a single write. Mode, ModeNum and the Tdf keys are left as
			// they are.
			sharedPreferences.edit().putString("Runid","").commit();
			sharedPreferences.edit().putInt("RunStar",0).commit();
			sharedPreferences.edit().putString("Running","").commit();
			sharedPreferences.edit().putString("RunDataid","").commit();
			sharedPreferences.edit().putString("RunData","").commit();
		}
		
		//无组队模式还是组队模式
		public void setMode(int IsJoin) {
			sharedPreferences.edit().putInt("Mode",IsJoin).commit();
		}
		
		public int getMode() {
			// Returns 0 both when unset and after clearMode, so a stored 0 cannot be told apart
			// from no value.
			return sharedPreferences.getInt("Mode", 0);
		}
		public void clearMode() {
			sharedPreferences.edit().putInt("Mode",0).commit();
		}
		
		//无组队模式组队人数
		public void setModeNum(String IsJoin) {
			sharedPreferences.edit().putString("ModeNum",IsJoin).commit();
		}
		
		public String getModeNum() {
			return sharedPreferences.getString("ModeNum", "");
		}
		public void clearNum(){
			sharedPreferences.edit().putString("ModeNum","").commit();
		}
		
		
		//无组队运动数据，log
		public void setRunData(String IsJoin) {
			sharedPreferences.edit().putString("RunData",IsJoin).commit();
		}
		
		public String getRunData() {
			return sharedPreferences.getString("RunData", "");
		}
		public void clearRunData(){
			sharedPreferences.edit().putString("RunData","").commit();
		}
		//数据库中运动数据id
		public void setRunDataid(String IsJoin) {
			// RunDataid and RunData are also reset to "" by clearRun, not only by their own clear
			// methods.
			sharedPreferences.edit().putString("RunDataid",IsJoin).commit();
		}
		
		public String getRunDataid() {
			return sharedPreferences.getString("RunDataid", "");
		}
		public void clearRunDataid(){
			sharedPreferences.edit().putString("RunDataid","").commit();
		}
		
		//当前组队凭证
		public void setTdfPhone(String Tdf) {
			// The four Tdf keys (TdfPhone, Tdfname, Tdfava, TdfId) are reset only through their
			// own clear methods; clearRun and the other clears do not touch them.
			sharedPreferences.edit().putString("TdfPhone",Tdf).commit();
		}
		
		public String getTdfPhone() {
			return sharedPreferences.getString("TdfPhone", "");
		}

		public void clearTdfPhone(){
			sharedPreferences.edit().putString("TdfPhone","").commit();
		}

		//teamDoctorMessage
				public void setTdfname(String Tdf) {
					sharedPreferences.edit().putString("Tdfname",Tdf).commit();
				}
				
				public String getTdfname() {
					return sharedPreferences.getString("Tdfname", "");
				}

				public void clearTdfname(){
					sharedPreferences.edit().putString("Tdfname","").commit();
				}
				
				//teamDoctorMessage
				public void setTdfava(String Tdf) {
					sharedPreferences.edit().putString("Tdfava",Tdf).commit();
				}
				
				public String getTdfava() {
					return sharedPreferences.getString("Tdfava", "");
				}

				public void clearTdfava(){
					sharedPreferences.edit().putString("Tdfava","").commit();
				}
				
				//teamDoctorId
				public void setTdfId(String Id) {
					// Same pattern as the keys above: put and commit in one blocking call, with ""
					// as the read default.
					sharedPreferences.edit().putString("TdfId",Id).commit();
				}
				
				public String getTdfId() {
					return sharedPreferences.getString("TdfId", "");
				}

				public void clearTdfId(){
					sharedPreferences.edit().putString("TdfId","").commit();
				}
}
