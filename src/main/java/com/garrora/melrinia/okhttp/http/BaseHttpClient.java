/*
 * Static entry point for HTTP calls. Each request first passes checkURL, which needs a non-empty
 * URL and, when enabled, an app info check returning "1". It then passes checkNetWork and only
 * after that goes to the single shared engine. When a check fails and a handler is given, the
 * handler gets onFailure followed by onFinish, and nothing is sent. GET and file URLs get a _t
 * timestamp appended unless that is turned off; POST URLs never do. The remaining methods forward
 * cookie, proxy, header, user-agent and listener settings to the engine.
 */
package com.garrora.melrinia.okhttp.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.encrypt.KybEncryptUtil;
import com.melrinia.kybaseapp.KyBaseApp;
import com.garrora.melrinia.okhttp.R;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

public class BaseHttpClient
{
	/**
	 * Created once when the class loads, using the application context; every static method below
	 * delegates to this one engine.
	 */
	private static AbsHttpClient mClient = KOKHttpClient.getInstance(KyBaseApp.getContext());
	/** 是否在URL上添加随机时间戳参数 */
	private static boolean isAddUrlRandomParams = true;
	/** 网络接口是否校验KEY */
	public static boolean mIsCheckKey = true;
	/**
	 * Turning this off skips the app info check in checkURL for all later requests.
	 */
	public static void setIsCheckKey(boolean mIsCheckKey) {
		BaseHttpClient.mIsCheckKey = mIsCheckKey;
	}

	public static Context getContext()
	{
		return KyBaseApp.getContext();
	}

	public static List<HttpCookie> getCookies()
	{
		return mClient.getCookies();
	}

	public static HashMap<String, String> getHeaders()
	{
		return mClient.getHeaders();
	}

	public static void setCookies(HttpCookie cookie)
	{
		mClient.setCookies(cookie);
	}

	public static void clearCookies()
	{
		mClient.clearCookies();
	}

	public static void setProxy(String host, int port)
	{
		mClient.setProxy(host, port);
	}

	public static void removeProxy()
	{
		mClient.removeProxy();
	}

	/**
	 * The URL is sent unchanged, with no _t parameter. The URL and key checks run before the
	 * network check, so a missing URL is reported even when offline.
	 */
	public static void post(String tag, final String url, SimpleArrayMap<String, Object> params,
			final HttpLoadListener responseHandler)
	{
		if (!checkURL(url, responseHandler))
		{
			return;
		}
		if (!checkNetWork(responseHandler))
		{
			return;
		}
		mClient.post(tag, url, params, responseHandler);
	}

	/**
	 * GET 请求
	 *
	 * @param tag             TAG
	 * @param url             URL
	 * @param responseHandler handler
	 */
	public static void get(String tag, final String url, final HttpLoadListener responseHandler)
	{
		if (!checkURL(url, responseHandler))
		{
			return;
		}
		// The timestamp is added before the network check, but the new URL is used only if that
		// check passes.
		final String newUrl = setUrlRandomParams(url);

		if (!checkNetWork(responseHandler))
		{
			return;
		}
		HttpLoadListener httpLoadListener;
		// A null handler is replaced by a no-op String listener with error tips off, so the engine
		// always receives a listener; the checks above already accept null.
		if(responseHandler == null) {
			httpLoadListener = new HttpLoadListener<String>() {
				@Override
				public void onSuccess(int statusCode, String response) {}
			}.setIsShowErrorTip(false);
		} else {
			httpLoadListener = responseHandler;
		}
		mClient.get(tag, newUrl, httpLoadListener);
	}

	/**
	 * 获取文件请求
	 *
	 * @param tag             TAG
	 * @param url             URL
	 * @param responseHandler handler
	 */
	public static void getFile (String tag, final String url, final HttpLoadListener<File> responseHandler)
	{
		if (!checkURL(url, responseHandler))
		{
			return;
		}
		final String newUrl = setUrlRandomParams(url);
		if (!checkNetWork(responseHandler))
		{
			return;
		}
		mClient.getFile(tag, newUrl, responseHandler);
	}

	/**
	 * 带参数的 GET 请求
	 *
	 * @param tag             TAG
	 * @param url             URL
	 * @param params          PARAMS
	 * @param responseHandler HANDLER
	 */
	public static void get(String tag, final String url, SimpleArrayMap<String, Object> params,
			final HttpLoadListener responseHandler)
	{

		if (!checkURL(url, responseHandler))
		{
			return;
		}

		final String newUrl = setUrlRandomParams(url);

		if (!checkNetWork(responseHandler))
		{
			return;
		}
		// Unlike the three-argument GET, this overload passes a null handler to the engine
		// unchanged.
		mClient.get(tag, newUrl, params, responseHandler);
	}

	// 校验网链接
	private static boolean checkNetWork(final HttpLoadListener responseHandler)
	{
		// A handler that opts out of the check passes even when no network is connected.
		if (responseHandler!=null && responseHandler.getIsSkipCheckNet()) {
			return true;
		}

		boolean isAvailable = isNetworkAvailable();
		// With no handler, the method only returns false. With a handler, onFailure gets an empty
		// code and the no-network message, and then onFinish runs so callers still see an end
		// signal.
		if (!isAvailable && responseHandler != null)
		{
			responseHandler.onFailure("", KyBaseApp.getContext().getString(R.string.has_no_network));
			responseHandler.onFinish();
		}
		return isAvailable;
	}

	// 校验URL
	private static boolean checkURL(final String url, final HttpLoadListener responseHandler) {
		// Null or empty URLs fail here, before the key check runs.
		if (TextUtils.isEmpty(url)) {
			if (responseHandler != null) {
				responseHandler.onFailure("", KyBaseApp.getContext().getString(R.string.url_null_tip));
				responseHandler.onFinish();
			}
			return false;
		}

		// 校验应用信息
		if (mIsCheckKey) {
			// The app info check must return exactly "1"; any other value, including null, blocks
			// the request.
			KybEncryptUtil mKybEncryptUtil = new KybEncryptUtil();
			if (!"1".equals(mKybEncryptUtil.getKybValidInfo(KyBaseApp.getContext()))) {
				if (responseHandler != null) {
					responseHandler.onFailure("", KyBaseApp.getContext().getString(R.string.app_info_error));
					responseHandler.onFinish();
				}
				return false;
			}
		}
		return true;
	}

	// 添加请求参数 _t 当前时间戳
	private static String setUrlRandomParams(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		if (isAddUrlRandomParams) {
			// For example, /list becomes /list?_t= followed by the current milliseconds, and
			// /list?x=1 becomes /list?x=1&_t= followed by the same kind of value, so each call
			// gets a distinct URL.
			if (!url.contains("?")) {
				url += "?";
			} else {
				url += "&";
			}
			url += ("_t=" + System.currentTimeMillis());
		}
		return url;
	}

	// 网络请求取消
	public static void cancelRequest(Context context, String tag)
	{
		// Any exception from the engine is swallowed, so a failed cancel never reaches the caller.
		try
		{
			mClient.cancelRequest(tag, context);

		} catch (Exception ignored)
		{
		}
	}

	/**
	 * This affects only GET and file requests, because post never calls setUrlRandomParams.
	 */
	public static void setIsAddUriRequestRamdom(boolean isAddUriRequestRamdom)
	{
		isAddUrlRandomParams = isAddUriRequestRamdom;
	}

	public static void addHttpHeader(String headerName, String headerValue)
	{
		mClient.addHttpHeader(headerName, headerValue);
	}

	public static void setUserAgent(String agent)
	{
		mClient.setUserAgent(agent);
	}

	public static void setHttpCommonListener(AbsHttpClient.HttpCommonListener httpCommonListener)
	{
		mClient.setHttpCommonListener(httpCommonListener);
	}

	// 网络是否可用
	public static boolean isNetworkAvailable()
	{
		// The network counts as available if any interface listed by getAllNetworkInfo is
		// CONNECTED; a null manager counts as unavailable.
		ConnectivityManager mgr = (ConnectivityManager) KyBaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr != null)
		{
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			for (NetworkInfo anInfo : info)
			{
				if (anInfo.getState() == NetworkInfo.State.CONNECTED)
				{
					return true;
				}
			}
		}
		return false;
	}
	// 获取对象
	public static Object getHttpClient()
	{
		// Returns the engine's native client untyped, for callers that need engine-specific
		// features.
		return mClient.getHttpClient();
	}

	//设置无proxy模式
	public static void disableProxy()
	{
		mClient.disableProxy();
	}
}
