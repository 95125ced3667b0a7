/*
 * Abstract contract for the underlying HTTP engine. Requests carry a tag that is later used to
 * cancel them, and GET, POST and file downloads report back through an HttpLoadListener. The
 * contract also covers proxy, cookie, header and user-agent settings. BaseHttpClient holds one
 * instance of it and forwards its static calls to that instance.
 */
package com.garrora.melrinia.okhttp.http;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbsHttpClient
{
	/**
	 * Callback the engine uses to hand over cookies it has judged invalid; it is registered
	 * through setHttpCommonListener.
	 */
	public interface HttpCommonListener
	{
		public void onCookieMakeInvalid(ArrayList<HttpCookie> invalidCookies);
	}

	/**
	 * Returns the engine's own client object as a plain Object, so callers must cast it to the
	 * concrete type.
	 */
	public abstract Object getHttpClient();

	public abstract HashMap<String, String> getHeaders();

	protected abstract <T> void post(String tag, String url, SimpleArrayMap<String, Object> params,
			HttpLoadListener<T> responseHandler);

	protected abstract <T> void get(String tag, final String url, HttpLoadListener<T> responseHandler);

	protected abstract <T> void getFile(String tag, final String url, HttpLoadListener<T> responseHandler);

	protected abstract <T> void get(String tag, String url, SimpleArrayMap<String, Object> params,
			HttpLoadListener<T> responseHandler);

	protected abstract void setProxy(String host, int port);

	protected abstract void removeProxy();

	protected abstract void disableProxy();

	/**
	 * cancel request by tag name
	 *
	 * @param tag    tag
	 */
	protected abstract void cancelRequest(String tag, Context context);

	protected abstract List<HttpCookie> getCookies();

	protected abstract void setCookies(HttpCookie cookie);

	protected abstract void clearCookies();

	public abstract void setHttpCommonListener(HttpCommonListener httpCommonListener);

	protected abstract void addHttpHeader(String headerName, String headerValue);

	protected abstract void setUserAgent(String userAgent);

	public abstract String getUserAgent();

}
