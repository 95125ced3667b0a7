// Stand-in for com.lw.banner (no registry serves it): makes a page's view and shows one image path in it.
package com.lw.banner;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
