package com.garrora.melrinia.ui.photo;

/**
 * Receives PhotoManager's result: the request code it was started with and the chosen or taken
 * photos' file paths.
 */
public interface PhotoResultCallback {

    void onPhotoResult(int requestCode, String[] photoPaths);
}
