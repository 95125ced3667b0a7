/*
 * Opens the suggestion page in the shared H5 web view activity, tagging the launch with
 * GO_SUGGEST_REQUEST (101) so a result can be matched to it.
 */
package com.melrinia.kynews.util;

import android.app.Activity;

import com.melrinia.kybaseapp.ArouterTurn;

public class UserUtil {
    public static final int GO_SUGGEST_REQUEST = 101;

    public static void goSuggest(Activity activity, String from, String title) {
        ArouterTurn.goToH5WebViewActivity(activity, from, false, title, GO_SUGGEST_REQUEST);
    }

}
