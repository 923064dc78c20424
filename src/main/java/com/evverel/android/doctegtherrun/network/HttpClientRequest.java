/*
 * Lazily created, process-wide helper that sends asynchronous POST requests through one xUtils
 * HttpUtils and hands results to the caller's RequestCallBack. getInstance builds the instance
 * under the class lock, and relese drops it so the next getInstance builds a new one. httpRequest
 * sends map entries as form fields and signs them in a SIGN header; httpSendFile sends one file
 * part plus plain fields and adds no headers.
 */
package com.evverel.android.doctegtherrun.network;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class HttpClientRequest {

	private static String urlHost;
	private static HttpClientRequest httpClientRequest;
	protected HttpUtils httpUtils;

	public HttpClientRequest(Context context) {
		httpUtils = new HttpUtils();
	}

	public static HttpClientRequest getInstance(Context context) {
		urlHost = "https://service.example/yqp/rest/";
		if (httpClientRequest == null) {
			synchronized (HttpClientRequest.class) {
				if (httpClientRequest == null) {
					httpClientRequest = new HttpClientRequest(context);
				}
			}
		}
		return httpClientRequest;
	}

	/**
	 * 
	* 功能描述:  手机端请求参数签名并发送POST请求<br>
	 */
	public void httpRequest(Map<String, String> map,String url,RequestCallBack<Object> callBack) {
		StringBuffer signatrue = new StringBuffer();				// 签名
		RequestParams requestParams = new RequestParams();
		Iterator<?> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator.next();
			requestParams.addBodyParameter(mapEntry.getKey(), mapEntry.getValue());
			// Entries join in the map's iteration order, so the same pairs in a different order
			// give a different signature; two entries build "k1=v1&k2=v2&", where keys first pass
			// through Utils.parseUpperTo_Lower.
			signatrue.append(Utils.parseUpperTo_Lower(mapEntry.getKey()) + "=" + mapEntry.getValue());
			signatrue.append("&");
		}
		// An empty map gets no SIGN header, and the check also stops deleteCharAt(-1) from
		// throwing on an empty buffer.
		if (map.size() > 0) {
			// Removes the trailing "&" left by the loop before hashing.
			signatrue.deleteCharAt(signatrue.length() - 1);
			requestParams.setHeader("SIGN",MD5Util.getMD5Code(signatrue.toString().trim()));
		}
		// The ACCESS header goes on every request, signed or not.
		requestParams.setHeader("ACCESS","TDFAPP");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
	}
	
	/**
	 * 
	* 功能描述:  手机端执行文件上传功能<br>
	 */
	public void httpSendFile(Map<String, String> map,File sendFile,String fileName,String url,RequestCallBack<Object> callBack){
		RequestParams requestParams = new RequestParams();					// request请求参数
		// The file goes under the form field named by fileName and is always labelled image/png,
		// whatever the file holds.
		requestParams.addBodyParameter(fileName, sendFile, "image/png");	// 传递的File文件
		Iterator<?> iterator = map.entrySet().iterator();					
		while (iterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator.next();
			requestParams.addBodyParameter(mapEntry.getKey(), mapEntry.getValue());
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
	}
	
	/**
	 * Only clears the static reference; callers still holding the old instance can keep using it.
	 */
	public void relese(){
		httpClientRequest = null;
	}
	
}
