package com.daldaza.http.okhttp;

/**
 * Another name of OkHttpEngine for the code that only needs its OkHttpClient.
 */
public class OkHttpManager {

    private static final OkHttpManager INSTANCE = new OkHttpManager();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * The OkHttpClient that Http's requests go through (with its cookies and headers).
     */
    public Object getClient() {
        return OkHttpEngine.getInstance().getOkHttpClient();
    }
}
