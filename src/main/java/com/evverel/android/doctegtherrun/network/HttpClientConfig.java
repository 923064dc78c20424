/*
 * Holds the REST base URL, which ends in a slash; both isDeDug branches give the same address.
 */
package com.evverel.android.doctegtherrun.network;

/**
 * 与服务器端的连接配置
 */
public class HttpClientConfig {

	// 测试环境
	public static final boolean isDeDug = false;
	public static final String SERVER_BASE_URL_API_HOST = isDeDug ? "https://server.example/yqp/rest/" : "https://server.example/yqp/rest/";
}
