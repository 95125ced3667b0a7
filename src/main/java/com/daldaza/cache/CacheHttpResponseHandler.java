/*
 * Caches each successful string response in the application's HTTP cache under the URL given to
 * the constructor or setCacheUrl, and shows a short connection-failure toast when a request fails
 * with an error.
 */
package com.daldaza.cache;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseApplication;
import com.daldaza.R;

import org.apache.http.Header;

public class CacheHttpResponseHandler extends AsyncHttpResponseHandler {

	private BaseApplication app;
	private String url;
	
	public CacheHttpResponseHandler() {
		app = BaseApplication.getApplication();
	}
	
	public CacheHttpResponseHandler(String url) {
		app = BaseApplication.getApplication();
		setCacheUrl(url);
	}
	
	public void setCacheUrl(String url) {
		this.url = url;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		// The superclass callback runs first; nothing is cached when no URL was set, the URL is
		// empty or the body is null.
		if(url != null && !url.equals("") && responseBody != null){
			app.getHttpCache().set(url, responseBody);
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A failure with a null error shows no toast.
		if(error != null){
			Toast.makeText(app, R.string.connect_server_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
