/*
 * Adapts the forum module's image cell to ImageSelectListener. Each of the four base callbacks is
 * forwarded to the matching listener method. Add and delete report this wrapper rather than the
 * view that the base callback passes.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;

import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.ui.view.CreateThreadSelectImgView;

/**
 * 发帖页的一个图片格子：CreateThreadSelectImgView，回调为 ImageSelectListener
 */
public class CreateThreadImageView extends CreateThreadSelectImgView {

    public CreateThreadImageView(Context context, BaseDataProvider dataProvider) {
        super(context, dataProvider);
    }

    public void setCreateThreadSelectImageListener(final ImageSelectListener listener) {
        // A null listener clears the base listener instead of being wrapped.
        super.setCreateThreadSelectImageListener(listener == null ? null : new CreateThreadSelectImageListener() {
            @Override
            public void onImageAddClick(CreateThreadSelectImgView view) {
                // Passes CreateThreadImageView.this, so the listener receives the subclass type it
                // declares.
                listener.onAddClick(CreateThreadImageView.this);
            }

            @Override
            public void onImageDelClick(CreateThreadSelectImgView view) {
                listener.onDeleteClick(CreateThreadImageView.this);
            }

            @Override
            public void onIamgeSetFinish() {
                // The base's finish callback maps to onImageLoaded and its fail callback to
                // onImageFailed.
                listener.onImageLoaded();
            }

            @Override
            public void onImageSetFail() {
                listener.onImageFailed();
            }
        });
    }

    public interface ImageSelectListener {
        void onImageLoaded();

        void onAddClick(CreateThreadImageView item);

        void onDeleteClick(CreateThreadImageView item);

        void onImageFailed();
    }
}
