// Stand-in for PictureSelector v2 (only v3 is served, with another API): the options of one pick, and forResult, which opens the system's picture picker (Intent.ACTION_GET_CONTENT) and camera (MediaStore.ACTION_IMAGE_CAPTURE). The system picker shows no preview, grid or minimum count, so previewImage, imageSpanCount and minSelectNum change nothing; pictures given to selectionMedia come back first in the result.
package com.luck.picture.lib;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /** The options of the last forResult, which obtainMultipleResult applies to the answer. */
    private static PictureSelectionModel sPending;

    private final PictureSelector selector;
    private final Context context;
    private final boolean cameraOnly;

    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean isCamera = true;
    private boolean isGif;
    private boolean enableCrop;
    private int cropWidth;
    private int cropHeight;
    private int cropQuality = 90;
    private boolean compress;
    private int compressQuality = 80;
    private int minimumCompressSizeKb = 100;
    private String compressSavePath;
    private final List<LocalMedia> selectionMedia = new ArrayList<>();
    private Uri cameraOutputUri;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean cameraOnly) {
        this.selector = selector;
        Context ctx = selector.getContext();
        this.context = ctx == null ? null : ctx.getApplicationContext();
        this.cameraOnly = cameraOnly;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    /** Offers the camera beside the picker. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    /** Cuts each picture to the cropWH shape; the copy's path is getCutPath(). */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    /** JPEG quality of the cropped copy. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        this.cropQuality = quality;
        return this;
    }

    /** JPEG quality of the cropped copy. */
    public PictureSelectionModel cutOutQuality(int quality) {
        this.cropQuality = quality;
        return this;
    }

    /** Compresses each picture (its cropped copy when cropping); the copy's path is getCompressPath(). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        this.compressQuality = quality;
        return this;
    }

    /** Pictures of at most this many KB are not compressed: getCompressPath() is then the picture itself. */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        this.minimumCompressSizeKb = sizeKb;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        this.compressSavePath = path;
        return this;
    }

    /** Pictures already chosen; they come back first in the result. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia.clear();
        if (selectionMedia != null) {
            this.selectionMedia.addAll(selectionMedia);
        }
        return this;
    }

    /** Opens the picker; its answer comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        if (context == null) {
            return;
        }
        sPending = this;
        cameraOutputUri = null;
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.setType("image/*");
        if (!isGif) {
            gallery.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        if (selectionMode != PictureConfig.SINGLE && maxSelectNum - selectionMedia.size() > 1) {
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent camera = cameraOnly || isCamera ? cameraIntent() : null;
        if (cameraOnly && camera != null) {
            try {
                selector.startActivityForResult(camera, requestCode);
                return;
            } catch (ActivityNotFoundException e) {
                // No camera app: the picker is opened instead.
                cameraOutputUri = null;
            }
        }
        Intent intent = gallery;
        if (!cameraOnly && camera != null) {
            intent = Intent.createChooser(gallery, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        selector.startActivityForResult(intent, requestCode);
    }

    /** A camera intent that writes into a new MediaStore picture, or null when none can be made. */
    private Intent cameraIntent() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            cameraOutputUri = uri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (RuntimeException e) {
            // No storage permission (before Android 10) or no media store: no camera.
            return null;
        }
    }

    static List<LocalMedia> obtainResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = sPending;
        if (model == null) {
            return result;
        }
        return model.buildResult(data);
    }

    private List<LocalMedia> buildResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : selectionMedia) {
            if (media.getPath() != null && result.size() < maxSelectNum) {
                result.add(media);
            }
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (cameraOutputUri != null) {
            if (uris.isEmpty() && hasContent(cameraOutputUri)) {
                uris.add(cameraOutputUri);
            } else {
                try {
                    context.getContentResolver().delete(cameraOutputUri, null, null);
                } catch (RuntimeException ignored) {
                    // The empty camera entry stays.
                }
            }
            cameraOutputUri = null;
        }
        File pickDir = new File(context.getCacheDir(), "picture_selector");
        File compressDir = compressSavePath != null ? new File(compressSavePath) : pickDir;
        for (Uri uri : uris) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            try {
                File file = ImageFileUtils.toFile(context, uri, pickDir);
                LocalMedia media = new LocalMedia();
                media.setPath(file.getAbsolutePath());
                int[] size = ImageFileUtils.size(file.getPath());
                media.setWidth(size[0]);
                media.setHeight(size[1]);
                File source = file;
                if (enableCrop) {
                    source = ImageFileUtils.centerCrop(file, pickDir, cropWidth, cropHeight, cropQuality);
                    media.setCutPath(source.getAbsolutePath());
                }
                if (compress) {
                    File compressed = ImageFileUtils.compress(source, compressDir, minimumCompressSizeKb, compressQuality);
                    media.setCompressPath(compressed.getAbsolutePath());
                }
                result.add(media);
            } catch (Exception e) {
                // A picture that can't be read or decoded is left out.
            }
        }
        return result;
    }

    private boolean hasContent(Uri uri) {
        try {
            java.io.InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            try {
                return in.read() != -1;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
