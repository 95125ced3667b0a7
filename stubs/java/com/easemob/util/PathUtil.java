// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): where chat files are kept: the image folder under the app's external files folder (its internal one when there is none).
package com.easemob.util;

import android.app.Application;

import java.io.File;

public final class PathUtil {
    private static volatile PathUtil sInstance;

    private final File imagePath;

    private PathUtil(Application application) {
        File base = application.getExternalFilesDir(null);
        if (base == null) {
            base = application.getFilesDir();
        }
        imagePath = new File(base, "image");
    }

    public static PathUtil getInstance() {
        if (sInstance == null) {
            synchronized (PathUtil.class) {
                if (sInstance == null) {
                    sInstance = new PathUtil(currentApplication());
                }
            }
        }
        return sInstance;
    }

    /** The folder for chat images; made when missing. */
    public File getImagePath() {
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        return imagePath;
    }

    /** The running app; the callers hand no Context in. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
