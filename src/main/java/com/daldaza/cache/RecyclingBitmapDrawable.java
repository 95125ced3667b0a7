package com.daldaza.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheRefCount;
    private int displayRefCount;
    private boolean displayed;

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                displayed = true;
            } else {
                displayRefCount--;
            }
        }
        // Check to see if recycle() can be called
        recycleIfUnused();
    }

    /**
     * Recycles the bitmap once it has been displayed and is no longer referenced.
     */
    private synchronized void recycleIfUnused() {
        if (cacheRefCount <= 0 && displayRefCount <= 0 && displayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }

    /**
     * Whether the drawable holds a bitmap that has not been recycled yet.
     */
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

}
