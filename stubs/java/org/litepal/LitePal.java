// Stand-in for LitePal 1.x (not served by any registry): the entry point that hands LitePal the application context.
package org.litepal;

import android.content.Context;

public class LitePal {

    /**
     * Keeps the application context for the database. Call it once from Application.onCreate.
     */
    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }
}
