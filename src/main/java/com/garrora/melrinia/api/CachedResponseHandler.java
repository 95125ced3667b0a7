/*
 * Connects the async HTTP client to a PageContract listener. Each JSON reply is parsed with Gson
 * into the subclass's type argument. Success and failure go to the listener along with the
 * original url. On success the raw reply is also stored in CacheCourseInfo, keyed by the url plus
 * its query parameters.
 */
package com.garrora.melrinia.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garrora.melrinia.callback.PageContract;
import com.garrora.melrinia.utils.CacheCourseInfo;

import java.lang.reflect.ParameterizedType;

import org.apache.http.Header;

public abstract class CachedResponseHandler <T> extends BaseJsonHttpResponseHandler<T> {

	private PageContract listener = null;
	private String url = null;
	private String fullUrl = null;
	private Context context;
	
	public CachedResponseHandler(String url, PageContract listener) {
		super("UTF-8");
		this.listener = listener;
		this.url = url;
	}
	
	/**
	 * Only this constructor sets fullUrl and context, so only handlers built with it write to the
	 * cache.
	 */
	public CachedResponseHandler(String url, PageContract listener, Context context, RequestParams params) {
		super("UTF-8");
		this.listener = listener;
		this.url = url;
		fullUrl = url;
		if (params != null){
			String paramsStr = params.toString().trim();
			// Params follow "&" if the url already has a query, otherwise "?"; for example,
			// "/list?page=1" plus "size=10" gives "/list?page=1&size=10". Blank params, or params
			// that are just "?", leave the url unchanged.
			if (!paramsStr.equals("") && !paramsStr.equals("?")){
				if (fullUrl.contains("?")){
					fullUrl += "&";
				}else{
					fullUrl += "?";
				}
				fullUrl += paramsStr;
			}
		}
		Log.d("request", "url = " + fullUrl);
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, T response) {
		listener.onRequestFailure(statusCode, headers, throwable, rawJsonData, response, url);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, T response) {
		// Cache the raw response under the full request url
		if (fullUrl != null && !fullUrl.equals("") ){
			// A null parse result, as Gson gives for an empty or "null" body, skips caching, but
			// the listener still hears of the success.
			if (response != null){
				new CacheCourseInfo(context).saveCourseInfo("url_data", fullUrl, rawJsonResponse);
			}
		}
		// The listener receives the base url without parameters, not fullUrl.
		listener.onRequestSuccess(statusCode, headers, rawJsonResponse, response, url);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T parseResponse(String rawJsonData) throws Throwable {
		return parseResponse(rawJsonData, false);
	}

	@SuppressWarnings("unchecked")
	protected T parseResponse(String rawJsonData, boolean isFailure)
			throws Throwable {
		T parsedResponse = null;
		Log.d("request", "result = " + rawJsonData);
		// No parsing is tried for failures, so onFailure always gets a null response.
		if (!isFailure) {
			// The response type is the type argument of the concrete subclass
			Class<T> type = (Class<T>)
		            ((ParameterizedType)getClass().getGenericSuperclass())
		                    .getActualTypeArguments()[0];
			Gson gson = new Gson();
			parsedResponse = gson.fromJson(rawJsonData, type);
		}
		return parsedResponse;
	}
}
