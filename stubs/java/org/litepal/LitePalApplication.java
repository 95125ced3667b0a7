// Stand-in for LitePal 1.x (not served by any registry): holds the application context that LitePal works with.
package org.litepal;

import android.app.Application;
import android.content.Context;

import org.litepal.exceptions.DataSupportException;

public class LitePalApplication extends Application {

    static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * The context given to LitePal.initialize, or this application when it is the one running.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new DataSupportException("LitePal.initialize(Context) was not called");
        }
        return sContext;
    }
}
