package com.daldaza.http.callback;

/**
 * A ResultCallback whose success goes to handleResponse, for callers that only handle the answer.
 */
public abstract class RequestCallback<T> extends ResultCallback<T> {

    @Override
    public void onSuccess(int statusCode, T response) {
        handleResponse(statusCode, response);
    }

    public void handleResponse(int statusCode, T response) {
    }
}
