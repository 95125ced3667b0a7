package com.garrora.qz.network.params;

/**
 * A reply of the qz gateway parsed by Gson: {"status": "200", "message": ..., "result": T}.
 * KotlinOkHttpUtils adds the url asked for and the raw body text.
 */
public class BaseResponseResult<T> {

    public String status;
    public String message;
    public T result;
    public String resultString;
    public String url;
}
