/*
 * A null-safe emptiness check: a null list counts as empty.
 */
package com.elbevio.basedatasupport.utils;

import java.util.List;

public class Util {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
