/*
 * Parses each successful response body with Gson into the type argument T fixed by a subclass,
 * then passes the object down a chain of onSuccess overloads. Subclasses override whichever
 * overload carries the detail they need. An optional interceptor then sees both the parsed object
 * and the raw body, and malformed JSON is routed to onFailure instead.
 */
package com.daldaza.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

public class GsonHttpResponseHandler<T> extends AsyncHttpResponseHandler {

	private static final Gson gson = getGsonInstance();
	private Type genericType;
	private ResponseInterceptor interceptor;
	
	private static Gson getGsonInstance() {
		return new GsonBuilder().create();
	}

	public GsonHttpResponseHandler() {
		super();
		// T is read from the generic superclass, so the handler must be a subclass naming a
		// concrete type, e.g. new GsonHttpResponseHandler<Foo>(){}; otherwise the superclass is
		// not a ParameterizedType and the cast throws.
		Type superType = getClass().getGenericSuperclass();
		genericType = ((ParameterizedType) superType).getActualTypeArguments()[0];
	}
	
	public void setResponseInterceptor(ResponseInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public void onSuccess(T typedClass) {
	}

	public void onSuccess(int statusCode, T typedClass) {
		onSuccess(typedClass);
	}

	/**
	 * Each overload falls through to the next, shorter one, so a subclass can override any single
	 * level and still receive the parsed object.
	 */
	public void onSuccess(int statusCode, Header[] headers, T typedClass) {
		onSuccess(statusCode, typedClass);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			T typedClass = gson.fromJson(responseBody, genericType);
			onSuccess(statusCode, headers, typedClass);
			if(interceptor != null){
				interceptor.onSuccessResponse(statusCode, headers, typedClass, responseBody);
			}
		} catch (JsonSyntaxException e) {
			onFailure(e, responseBody);
		}
	}
	
	public interface ResponseInterceptor {
		public <T> void onSuccessResponse(int statusCode, Header[] headers, T typedClass, String responseBody);
	}
}
