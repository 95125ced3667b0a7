/*
 * Unpacks a zip archive into a target folder on a new thread, and reports success or an
 * IOException to the listener from that thread. unZipFile sets the status before the thread
 * starts. The thread sets ZIP_FINISH or ZIP_ERROR before it calls the listener, so a listener that
 * reads getStatus sees the final state.
 */
package com.tortavex.xue.presenter.util.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded replay archive into a folder on its own thread.
 * Status: 10 waiting, 11 unpacking, 12 unpacked, 13 failed.
 */
public class UnZiper {

    public static final int WAIT = 10;
    public static final int ZIP_ING = 11;
    public static final int ZIP_FINISH = 12;
    public static final int ZIP_ERROR = 13;

    public interface UnZipListener {
        void onError(IOException e);

        void onUnZipFinish();
    }

    private final UnZipListener mListener;
    private final File mZipFile;
    private final String mDir;
    private volatile int mStatus = WAIT;

    public UnZiper(UnZipListener listener, File zipFile, String dir) {
        mListener = listener;
        mZipFile = zipFile;
        mDir = dir;
    }

    public int getStatus() {
        return mStatus;
    }

    public void unZipFile() {
        // Only a call made while unpacking is ignored; after ZIP_FINISH or ZIP_ERROR another call
        // unpacks again over the files already there.
        if (mStatus == ZIP_ING) {
            return;
        }
        mStatus = ZIP_ING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unzip();
                    mStatus = ZIP_FINISH;
                    if (mListener != null) {
                        mListener.onUnZipFinish();
                    }
                } catch (IOException e) {
                    mStatus = ZIP_ERROR;
                    if (mListener != null) {
                        mListener.onError(e);
                    }
                }
            }
        }, "bangxue-unzip").start();
    }

    private void unzip() throws IOException {
        File dir = new File(mDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + mDir);
        }
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(mZipFile)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String base = dir.getCanonicalPath();
            // Entries come in archive order; for each one, copy reads from the shared stream until
            // read returns -1 at that entry's end.
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                String path = out.getCanonicalPath();
                // Each entry must resolve inside the target folder; a name such as ../x ends
                // unpacking with an IOException, and entries written before it stay on disk.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("entry outside " + mDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // FileOutputStream replaces any existing file of the same name.
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zip, os, buffer);
                } finally {
                    os.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * The one buffer is reused for every entry, and only the bytes read each time are written.
     */
    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
