package com.evverel.android.doctegtherrun.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form fields to the backend off the main thread and hands the reply, parsed into a fastjson
 * JSONObject, to the caller's Handler as msg.what = what, msg.obj = the object. A request that
 * fails, or a reply that is no JSON object, arrives as what = Constant.UPFAILE (1000).
 * When the system property yqp.server is set (e.g. http://127.0.0.1:8090), each request goes to that
 * scheme, host and port, the path kept.
 */
public class NetUtil {
	/**
	 * One client for all calls, so requests share its connection pool and threads.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void executeHttpRequest(Context context, Map<String, String> params, String url, Handler handler, int what) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Entries with a null value are left out of the form rather than sent empty.
			if (entry.getValue() != null) {
				body.add(entry.getKey(), entry.getValue());
			}
		}
		send(body.build(), url, handler, what);
	}

	/** Posts the params and the file as multipart/form-data, the file under the part name fileKey. */
	public static void executeHttpRequestFile(Context context, Map<String, String> params, File file, String fileKey, String url, Handler handler, int what) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				body.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}
		body.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
		send(body.build(), url, handler, what);
	}

	private static void send(RequestBody body, String url, final Handler handler, final int what) {
		// The callbacks run on a background thread; the handler carries the result to its own
		// thread. A url that URI cannot parse throws here, on the caller's thread.
		client.newCall(new Request.Builder().url(serverUrl(url)).post(body).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendMessage(Message.obtain(handler, Constant.UPFAILE, e.getMessage()));
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// Any HTTP status reaches here, and an error page is parsed like a reply; if
					// it is not JSON it ends as UPFAILE.
					handler.sendMessage(Message.obtain(handler, what, JSON.parseObject(response.body().string())));
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, Constant.UPFAILE, e.getMessage()));
				}
			}
		});
	}

	/** The url with scheme, host and port taken from the yqp.server setting, when it is set. */
	static String serverUrl(String url) {
		String server = System.getProperty("yqp.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		URI uri = URI.create(url);
		return server.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	public static boolean isNetDeviceAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which is read as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetDeviceAvailable(context);
	}
}
