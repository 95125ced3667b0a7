package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Test helper: hands ARouter a ready provider instance for a route's destination class. */
public final class TestProviders {

    private TestProviders() {
    }

    public static void put(Class<?> destination, IProvider provider) {
        Warehouse.providers.put(destination, provider);
    }
}
