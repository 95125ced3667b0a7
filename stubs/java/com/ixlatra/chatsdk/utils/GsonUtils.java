// Stand-in for the TAL chat SDK (com.ixlatra.chatsdk, not served by any registry): JSON through Gson.
package com.ixlatra.chatsdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
