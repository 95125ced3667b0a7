package com.garrora.melrinia.iInterface;

/** The answer to one exam request: success with the parsed object, or failure. */
public interface RequestCallback {
    void onSuccess(int statusCode, String responseString, Object response, String tag);

    void onFailure(int statusCode, Throwable throwable, String responseString, Object response, String tag);
}
