package com.daldaza.http.handler;

import com.daldaza.http.callback.ResultCallback;

/**
 * Another name of ResultCallback for requests of Http.
 */
public abstract class ResponseCallback<T> extends ResultCallback<T> {
}
