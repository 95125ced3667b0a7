package com.garrora.melrinia.bean;

import android.content.Context;

/**
 * Base of the app's chat settings: it keeps the context its contact store works in.
 */
public abstract class DefaultHXSDKModel extends HXSDKModel {

    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }
}
