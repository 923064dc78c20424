/*
 * Short toasts and one progress dialog shared by all callers.
 */
package com.evverel.android.doctegtherrun.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the one shared progress dialog.
 */
public class Utils {
	private static ProgressDialog progressDialog;

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Context context, String message) {
		// Closes any earlier dialog first, else overwriting the field would leave it on screen
		// with no reference.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so its Context is not kept.
		progressDialog = null;
	}
}
