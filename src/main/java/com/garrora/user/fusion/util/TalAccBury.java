package com.garrora.user.fusion.util;

import android.view.View;

import com.garrora.user.fusion.ums.TalAccUmsManager;

/**
 * Page-view events of the SDK's pages: each time the page's view is shown (attached to a window)
 * a "pv" event with the page's key and name goes to TalAccUmsManager.
 */
public class TalAccBury {

    public static void pv(View view, final PvInfo info) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                TalAccUmsManager.getInstance().onSystem(null, "pv_" + info.key, info.name);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static class PvInfo {
        final String key;
        final String name;

        public PvInfo(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }
}
