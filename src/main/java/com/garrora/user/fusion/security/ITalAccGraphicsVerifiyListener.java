/*
 * The web view calls cancel when its page closes; the native view calls loading, then
 * loadingSucess or fail, after each request.
 */
package com.garrora.user.fusion.security;

import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * What a verification view tells its dialog.
 */
public interface ITalAccGraphicsVerifiyListener<T> {
    void success(T data);

    void fail(TalAccErrorMsg errorMsg);

    void cancel();

    void loading(boolean show);

    void close();

    void reLoad();

    void loadingSucess();
}
