/*
 * Wraps a Context, optionally tied to a fragment, so callers can check whether it is still usable
 * before using it and fetch strings from it.
 */
package com.garrora.melrinia.ui.base;

import android.content.Context;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.base.NewBaseFragment;

public class KYContext {
    private Context context;
    private NewBaseActivity activity;
    private NewBaseFragment fragment;

    /**
     * Picks the check in isAlive: 2 means the fragment must still be added, 3 means a bare Context
     * that is always reported alive.
     */
    private int contextType;

    public KYContext(NewBaseFragment fragment) {
        // The context is taken once here, so if the fragment is not attached yet it can be null
        // and getString would then throw.
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.contextType = 2;
    }

    public KYContext(Context context) {
        this.context = context;
        this.contextType = 3;
    }

    public boolean isAlive() {
        switch (contextType) {
            case 1:
                if (activity != null) {
                    return !activity.isFinishing();
                }
                return false;
            case 2:
                if (fragment != null) {
                    return fragment.isAdded();
                }
                return false;
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
