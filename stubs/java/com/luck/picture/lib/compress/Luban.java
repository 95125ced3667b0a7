// Stand-in for PictureSelector v2 (only v3 is served, with another API): Luban, which compresses pictures into a folder on a background thread and hands the list back on the main thread with each compressPath set (the original path for a file it leaves alone).
package com.luck.picture.lib.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int DEFAULT_QUALITY = 60;
    private static final int DEFAULT_IGNORE_KB = 100;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<LocalMedia> medias = new ArrayList<>();
        private int ignoreByKb = DEFAULT_IGNORE_KB;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder loadMediaData(List<LocalMedia> list) {
            if (list != null) {
                medias.addAll(list);
            }
            return this;
        }

        /** Files of at most this many KB are left as they are. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first file that fails ends the run: later files are not compressed,
                        // onSuccess is not called and onError gets that exception.
                        for (LocalMedia media : medias) {
                            String path = media.getPath();
                            if (predicate != null && !predicate.apply(path)) {
                                media.setCompressPath(path);
                            } else {
                                // Sizing follows ImageFileUtils.compress (halved until the longest
                                // side is at most 1280 px, then a JPEG at quality 60), not Luban's
                                // own sample-size rule; a file of at most ignoreByKb KB keeps its
                                // own path as compressPath.
                                File result = ImageFileUtils.compress(new File(path), dir, ignoreByKb, DEFAULT_QUALITY);
                                media.setCompressPath(result.getAbsolutePath());
                            }
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(medias);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "Luban").start();
        }
    }
}
