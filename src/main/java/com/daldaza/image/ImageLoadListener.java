package com.daldaza.image;

/**
 * Callback for loadImage and loadImage2, reporting the decoded resource or a failure.
 */
public interface ImageLoadListener {
    /**
     * The method to be called in case of a complete load
     *
     * @param resource The loaded resource.
     */
    void onResourceReady(Object resource);

    /**
     * Called when a load fails.
     */
    void onLoadFailed();
}
