package com.garrora.qz.network.utils;

/**
 * The same store as com.cyledex.basecommon.utils.BaseQZSharedPreUtil, under the name some
 * callers import.
 */
public class BaseQZSharedPreUtil extends com.cyledex.basecommon.utils.BaseQZSharedPreUtil {

    private BaseQZSharedPreUtil() {
        super(null);
    }
}
