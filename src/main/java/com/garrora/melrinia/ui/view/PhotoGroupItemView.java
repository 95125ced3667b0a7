/*
 * Draws one cell of a photo-picking grid from a PhotoItemModel, either a fixed camera tile or a
 * thumbnail with an optional select mark. Thumbnails load through ImageLoader, and a bitmap it
 * returns straight away is shown at once. A later result finds its target by searching the
 * GridView for the view tagged with the loaded key, so a cell now tagged with a different path is
 * left alone. Each measured image size is written into the Point given by the caller, and
 * setChecked and toggle keep the select mark in step with the checked flag.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.photo.PhotoItemModel;
import com.garrora.melrinia.utils.ImageLoader;

public class PhotoGroupItemView extends BaseDataLayout implements Checkable {
    private RelativeLayout rootView;
    private SquareImageView imageView;
    private ImageView selectIcon;
    /**
     * The caller's Point, overwritten with the image's measured width and height each time it
     * measures.
     */
    private Point size;
    private GridView gridView;
    /**
     * When false, photo cells keep the select mark hidden.
     */
    private boolean selectable;
    /**
     * Changed only by setChecked and toggle; initData draws the mark from the model's isSelected,
     * not from this flag.
     */
    private boolean checked;

    public PhotoGroupItemView(Context context, Point size, GridView gridView, boolean selectable) {
        super(context, null);
        this.size = size;
        this.gridView = gridView;
        this.selectable = selectable;
    }

    /**
     * Sets only the root height, so passing the column width gives a square cell; it needs
     * rootView, which initViews sets.
     */
    public void setItemLayoutParam(int witdh) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = witdh;
        rootView.setLayoutParams(params);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_photo_group_item, this);
        imageView = (SquareImageView) findViewById(R.id.item_image);
        selectIcon = (ImageView) findViewById(R.id.select_iamge);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
    }

    @Override
    public void initData() {
        PhotoItemModel photoItemModel = null;
        if (dataProvider instanceof PhotoItemModel) {
            photoItemModel = (PhotoItemModel) dataProvider;
        }
        if (photoItemModel != null) {
            // the first cell of the grid is the camera entry
            if (TextUtils.equals(photoItemModel.imagePath, "FIRST_IAMGE")) {
                // Clearing the tag keeps a late load result for an earlier path from finding this
                // cell through findViewWithTag.
                imageView.setTag(null);
                selectIcon.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.melrinia_camera);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundResource(R.color.photo_select);
            } else {
                // Photo cells reset the scale type here and the background below because a reused
                // cell may have been the camera tile.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The listener is replaced on every bind and writes into the shared Point, not
                // into this view.
                imageView.sizeListener = new SquareImageView.SizeMeasuredListener() {

                    @Override
                    public void onSizeMeasured(int width, int height) {
                        size.set(width, height);
                    }
                };
                if (selectable) {
                    selectIcon.setVisibility(View.VISIBLE);
                    if (photoItemModel.isSelected) {
                        selectIcon.setImageResource(R.drawable.melrinia_photo_select);
                    } else {
                        selectIcon.setImageResource(R.drawable.melrinia_photo_unselect);
                    }
                } else {
                    selectIcon.setVisibility(View.GONE);
                }

                imageView.setBackgroundResource(0);
                // The default picture stays until a bitmap arrives.
                imageView.setImageResource(R.drawable.melrinia_newsitem_default);
                String url = null;
                // The thumbnail is used when present, otherwise the full image path.
                if (photoItemModel.thumbnailPath != null) {
                    url = photoItemModel.thumbnailPath;
                } else {
                    url = photoItemModel.imagePath;
                }
                Bitmap bitmap = null;
                if (url != null) {
                    // The load callback looks views up inside gridView by its key, so the tag is
                    // set before loading starts.
                    imageView.setTag(url);
                    bitmap = ImageLoader.getInstance().loadImage(url, imageView.getImageSize(), new ImageLoader.ImageLoadCallback() {

                        @Override
                        public void onImageLoaded(Bitmap bitmap, String key) {
                            // findViewWithTag returns null when no cell in the grid holds this tag
                            // any more, and the result is then skipped.
                            ImageView view = (ImageView) gridView.findViewWithTag(key);
                            if (bitmap != null && view != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }

                    });
                    // A non-null return is shown straight away without waiting for the callback.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }

                }

            }
        }
    }

    public void setOnImageClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // The mark image changes even when selectable is false, but it stays hidden then.
        this.checked = checked;
        if (this.checked) {
            selectIcon.setImageResource(R.drawable.melrinia_photo_select);
        } else {
            selectIcon.setImageResource(R.drawable.melrinia_photo_unselect);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
