package com.daldaza.cache;

/**
 * A GsonHttpResponseHandler whose parsed answer goes on from onSuccess to onResponse and then
 * onResult, so a caller overrides the one it needs.
 */
public abstract class ResponseCallback<T> extends GsonHttpResponseHandler<T> {

    @Override
    public void onSuccess(T typedClass) {
        onResponse(typedClass);
    }

    public void onResponse(T response) {
        onResult(response);
    }

    public void onResult(T result) {
    }
}
