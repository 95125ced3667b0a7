package com.daldaza.photo;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures (gallery or camera, cropped and compressed as the model says) for a page and
 * hands them to a callback, through a page-less fragment that receives the picker's answer.
 */
public class PhotoPickManager {

    private static final String FRAGMENT_TAG = "com.daldaza.photo.PhotoPickManager";
    private static final int REQUEST_CODE = 0x7A11;

    public interface OnPhotoResult {
        void onResult(boolean isSuccess, List<LocalMedia> selectList);
    }

    private final FragmentActivity activity;
    private final ResultFragment fragment;

    public PhotoPickManager(FragmentActivity activity) {
        this.activity = activity;
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof ResultFragment) {
            fragment = (ResultFragment) found;
        } else {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * A selection for pictures of this mime type (PictureMimeType), to be set up by the caller and
     * given to startImage.
     */
    public PictureSelectionModel buildPictureSelectionModel(int mimeType) {
        return PictureSelector.create(fragment).openGallery(mimeType);
    }

    /**
     * Opens the picker; the callback hears whether the user picked and what.
     */
    public void startImage(PictureSelectionModel model, OnPhotoResult callback) {
        fragment.callback = callback;
        model.forResult(REQUEST_CODE);
    }

    /**
     * Deletes the copies, crops and compressed pictures the picker left in the app's cache.
     */
    public void clearCache() {
        deleteFiles(new File(activity.getCacheDir(), "picture_selector"));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    public static class ResultFragment extends Fragment {
        OnPhotoResult callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            OnPhotoResult result = callback;
            callback = null;
            if (resultCode == Activity.RESULT_OK) {
                result.onResult(true, PictureSelector.obtainMultipleResult(data));
            } else {
                result.onResult(false, new ArrayList<LocalMedia>());
            }
        }
    }
}
