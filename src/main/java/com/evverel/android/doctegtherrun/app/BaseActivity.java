package com.evverel.android.doctegtherrun.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens. onCreate calls setContentLayout, dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView in that order; clicks go through onClick to onClickEvent.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected SoftApplication softApplication;
	private ProgressDialog progressDialog;
	private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();
	private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		softApplication = (SoftApplication) getApplication();
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * Runs allowableRunnable at once when the permission is held, else asks for it and runs the
	 * allowable or disallowable runnable from onRequestPermissionsResult.
	 */
	public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable disallowableRunnable) {
		if (allowableRunnable == null) {
			throw new IllegalArgumentException("allowableRunnable == null");
		}
		allowablePermissionRunnables.put(requestCode, allowableRunnable);
		if (disallowableRunnable != null) {
			disallowablePermissionRunnables.put(requestCode, disallowableRunnable);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		} else {
			allowableRunnable.run();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		runPermissionResult(allowablePermissionRunnables, disallowablePermissionRunnables, requestCode, grantResults);
	}

	/**
	 * Runs the runnable stored under requestCode in allowable when the permission was granted, else
	 * the one in disallowable; for the screens that keep these maps themselves.
	 */
	public static void runPermissionResult(Map<Integer, Runnable> allowable, Map<Integer, Runnable> disallowable, int requestCode, int[] grantResults) {
		Runnable runnable = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
				? allowable.get(requestCode) : disallowable.get(requestCode);
		if (runnable != null) {
			runnable.run();
		}
	}

	/**
	 * Registers a receiver of the app's own broadcasts so that other apps can't send to it: not
	 * exported from Android 13 (API 33) on, and below that open only to senders that hold the app's
	 * signature permission OWN_BROADCAST, which the app itself holds.
	 */
	public static Intent registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.OWN_BROADCAST", null);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍等");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
