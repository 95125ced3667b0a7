package com.daldaza.http.callback;

/**
 * Another name of ResultCallback: hears a request of Http start, succeed with the parsed answer,
 * fail, and finish.
 */
public abstract class HttpCallback<T> extends ResultCallback<T> {
}
