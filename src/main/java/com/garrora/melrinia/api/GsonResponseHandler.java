/*
 * Parses a JSON reply into the subclass's type argument with Gson and passes the outcome to two
 * abstract callbacks. handleSuccess gets the parsed object and the raw text. handleFailure gets
 * only the status and the error.
 */
package com.garrora.melrinia.api;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;

import org.apache.http.Header;

public abstract class GsonResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

	@Override
	protected T parseResponse(String rawJsonData) throws Throwable {
		return parseResponse(rawJsonData, false);
	}

	@SuppressWarnings("unchecked")
	protected T parseResponse(String rawJsonData, boolean isFailure)
			throws Throwable {
		T parsedResponse = null;
		if (!isFailure) {
			// The response type is the type argument of the concrete subclass
			Class<T> type = (Class<T>)
		            ((ParameterizedType)getClass().getGenericSuperclass())
		                    .getActualTypeArguments()[0];
			// The casts above work only when the concrete class directly extends this one with a
			// plain class as T, such as an anonymous subclass with a bean type. A generic T or a
			// deeper subclass throws there instead.
			Gson gson = new Gson();
			parsedResponse = gson.fromJson(rawJsonData, type);
		}
		return parsedResponse;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String rawJsonData, T response) {
		// Headers and the raw failure body are dropped here.
		handleFailure(statusCode, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
			T response) {
		handleSuccess(statusCode, response, rawJsonResponse);
	}
	
	public abstract void handleFailure(int statusCode, Throwable throwable);
	
	public abstract void handleSuccess(int statusCode, T response, String rawJsonResponse);
}
