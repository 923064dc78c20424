package com.evverel.android.doctegtherrun.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps itself and the open activities (quit finishes them all), sets up the
 * image loader, and holds the trace client that the run screens share.
 */
public class SoftApplication extends Application {
	public static SoftApplication softApplication;
	private final List<Activity> activities = new ArrayList<Activity>();

	// 轨迹服务
	public LBSTraceClient mClient;
	public Trace mTrace;
	public long serviceId = 0;
	public SharedPreferences trackConf;
	public boolean isRegisterReceiver = false;
	public boolean isTraceStarted = false;
	public boolean isGatherStarted = false;

	@Override
	public void onCreate() {
		super.onCreate();
		softApplication = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mClient = new LBSTraceClient(getApplicationContext());
		trackConf = getSharedPreferences("track_conf", MODE_PRIVATE);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static Context getContext() {
		return softApplication.getApplicationContext();
	}

	/** The name of the process with this pid, read from /proc; null when it can't be read. */
	public static String getProcessName(int pid) {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
			String processName = reader.readLine();
			return processName == null ? null : processName.split("\u0000")[0].trim();
		} catch (Exception e) {
			return null;
		}
	}

	/** 退出应用: finishes every open activity. */
	public void quit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
