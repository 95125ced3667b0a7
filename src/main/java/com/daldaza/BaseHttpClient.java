/*
 * Static HTTP helper over one shared AsyncHttpClient with a 30-second timeout and a persistent
 * cookie store, so cookies and proxy settings apply to every caller. Posts and the cache-aware
 * gets check network state first; when offline they report failure with "504 Gateway Timeout" and
 * show a no-network toast instead of sending. The cache-aware gets read HttpCache before the
 * network unless priori forces a fresh fetch while online. Requests sent with a Context can later
 * be cancelled for that Context, as BaseActivity.finish does.
 */
package com.daldaza;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.daldaza.cache.CacheHttpResponseHandler;
import com.daldaza.cache.GsonHttpResponseHandler;
import com.daldaza.cache.HttpCache;
import com.daldaza.util.Logger;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;

public class BaseHttpClient {
	private final static int REQUEST_TIMEOUT = 30*1000;
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookieStore;
	
	static { 
		// This runs once when the class loads, so BaseApplication.getApplication() must already
		// return the application by the first use of this class.
		client.setTimeout(REQUEST_TIMEOUT); 
		cookieStore = new PersistentCookieStore(BaseApplication.getApplication());
        client.setCookieStore(cookieStore);
	}
	
	public static List<Cookie> getCookies(){
		return cookieStore.getCookies();
	}
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		post(url, params, responseHandler, null);
	}
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler, Context context) {
		boolean isNetAvailable = BaseApplication.getApplication().isNetworkAvailable();
		if(isNetAvailable) {
			client.post(context, url, params, responseHandler);
		} else {
			// Failure is reported synchronously on the caller's thread with a null first argument,
			// before the toast; no request is sent.
			responseHandler.onFailure(null, "504 Gateway Timeout");
			Toast.makeText(BaseApplication.getApplication(), R.string.has_no_network, Toast.LENGTH_SHORT).show();
		}
	}
	public static <T> void post(String url, RequestParams params, GsonHttpResponseHandler<T> responseHandler) {
		post(url, params, responseHandler, (Context)null);
	}
	public static <T> void post(String url, RequestParams params, GsonHttpResponseHandler<T> responseHandler, Context context) {
		boolean isNetAvailable = BaseApplication.getApplication().isNetworkAvailable();
		if(isNetAvailable) {
			client.post(context, url, params, responseHandler);
		} else {
			responseHandler.onFailure(null, "504 Gateway Timeout");
			Toast.makeText(BaseApplication.getApplication(), R.string.has_no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * These plain gets skip both the network check and the cache.
	 */
	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}
	public static void get(String url, AsyncHttpResponseHandler responseHandler, Context context) {
		client.get(context, url, responseHandler);
	}
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	/**
	 * Sends every request through this HTTP proxy until clearProxy.
	 */
	public static void setProxy(String host, int port) {
		client.setProxy(host, port);
	}

	public static void clearProxy() {
		client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
	}
	public static void get(final String url, boolean priori, CacheHttpResponseHandler responseHandler) {
		get(url, priori, responseHandler,null);
	}
	public static void get(final String url, boolean priori, CacheHttpResponseHandler responseHandler,final Context context) {
		// The URL is set on the handler before any branch, so it is in place even for a cache hit.
		responseHandler.setCacheUrl(url);
		boolean isNetAvailable = BaseApplication.getApplication().isNetworkAvailable();
		// For example, priori true and online goes straight to the web; priori true but offline
		// still tries the cache, as priori false always does.
		if(priori && isNetAvailable) {
			Logger.i("Force get from web - " + url);
			client.get(context, url, null, responseHandler);
		} else {
			HttpCache httpCache = BaseApplication.getApplication().getHttpCache();
			String cacheData = httpCache.get(url, isNetAvailable);
			if(cacheData != null) {
				// A cache hit is passed on as status 304 without making any request.
				responseHandler.onSuccess(304, cacheData);
				Logger.i("Get data from cache - " + url);
			} else if(isNetAvailable) {
				Logger.i("Get data from web - " + url);
				client.get(context, url, null, responseHandler);
			} else {
				Logger.i("Get empty data - " + url);
				responseHandler.onFailure(null, "504 Gateway Timeout");
				Toast.makeText(BaseApplication.getApplication(), R.string.has_no_network, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static <T> void get(final String url, boolean priori, GsonHttpResponseHandler<T> responseHandler) {
		get(url, priori, responseHandler, null);
	}
	public static <T> void get(final String url, boolean priori, GsonHttpResponseHandler<T> responseHandler, Context context) {
		// The interceptor stores each successful response text in HttpCache under the URL,
		// skipping an empty URL or null text; this includes responses fetched because priori
		// forced a fresh fetch.
		responseHandler.setResponseInterceptor(new GsonHttpResponseHandler.ResponseInterceptor() {
			@Override
			public <E> void onSuccessResponse(int statusCode, Header[] headers, E typedClass, String rsp) {
				if(url != null && !url.equals("") && rsp != null) {
					HttpCache httpCache = BaseApplication.getApplication().getHttpCache();
					httpCache.set(url, rsp);
				}
			}
		});
		boolean isNetAvailable = BaseApplication.getApplication().isNetworkAvailable();
		if(priori && isNetAvailable) {
			Logger.i("[GSON]Force get from web - " + url);
			client.get(context, url, null, responseHandler);
		} else {
			HttpCache httpCache = BaseApplication.getApplication().getHttpCache();
			String cacheData = httpCache.get(url, isNetAvailable);
			if(cacheData != null) {
				// Cache hits go through the same handler with status 304 and no headers.
				responseHandler.onSuccess(304, null, cacheData);
				Logger.i("[GSON]Get data from cache - " + url);
			} else if(isNetAvailable) {
				Logger.i("[GSON]Get data from web - " + url);
				client.get(context, url, null, responseHandler);
			} else {
				Logger.i("[GSON]Get empty data - " + url);
				responseHandler.onFailure(null, "504 Gateway Timeout");
				Toast.makeText(BaseApplication.getApplication(), R.string.has_no_network, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void cancelRequest(Context context) {
		// Passing true lets requests that are already running be interrupted, not just queued
		// ones.
		client.cancelRequests(context, true);
	}
}
