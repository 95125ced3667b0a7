// Stand-in for Android-PullToRefresh, custom fork (not served by any registry): the labels and background of the
// header and footer that a pull shows.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    /** A second line under the label, such as the time of the last refresh; null or empty hides it. */
    void setLastUpdatedLabel(CharSequence label);

    /** The fork's name for setting the background of the header and footer. */
    void setBackGroudColor(Drawable drawable);
}
