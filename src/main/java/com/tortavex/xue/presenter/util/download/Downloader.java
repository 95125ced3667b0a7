/*
 * Downloads one file to disk on a worker thread that start() creates, and reports size, progress,
 * status changes and failures to the listener from that thread. Start, pause and cancel are
 * synchronized and only change the volatile status and cancel flag. The worker reads those flags
 * between buffer writes and stops on its own. On each start the worker checks how much of the file
 * is already on disk, asks the server for the rest and appends it, so pause followed by start
 * carries on instead of starting over.
 */
package com.tortavex.xue.presenter.util.download;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on its own thread, resuming a partial file with a Range request.
 * Status: 100 waiting, 200 downloading, 300 paused, 400 finished.
 */
public class Downloader {

    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private final DownloadListener mListener;
    private final File mFile;
    private final String mUrl;
    private final String mCcid;
    /**
     * Written by the caller's thread and by the worker, hence volatile; pause and cancel act only
     * through this and mCancelled.
     */
    private volatile int mStatus = WAIT;
    private volatile boolean mCancelled;
    /**
     * The worker allowed to write; an older worker that finds a newer thread here stops at its
     * next loop check or skips finish.
     */
    private volatile Thread mThread;

    public Downloader(DownloadListener listener, File file, String url, String ccid) {
        mListener = listener;
        mFile = file;
        mUrl = url;
        mCcid = ccid;
    }

    public int getStatus() {
        return mStatus;
    }

    /** Starts, or goes on from where a pause left the file. */
    public synchronized void start() {
        // Only a waiting or paused downloader starts; a paused one gets a fresh thread that
        // resumes from the file's current length.
        if (mStatus == DOWNLOAD || mStatus == FINISH) {
            return;
        }
        mCancelled = false;
        setStatus(DOWNLOAD);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "bangxue-download-" + mCcid);
        mThread.start();
    }

    public synchronized void pause() {
        if (mStatus == DOWNLOAD) {
            setStatus(PAUSE);
        }
    }

    /** Stops for good; the partial file stays for the caller to delete. */
    public synchronized void cancel() {
        mCancelled = true;
        if (mStatus == DOWNLOAD) {
            // Set directly, without handleStatus, so the listener hears only handleCancel.
            mStatus = PAUSE;
        }
        if (mListener != null) {
            mListener.handleCancel(mCcid);
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        if (mListener != null) {
            mListener.handleStatus(mCcid, status);
        }
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The bytes already on disk set the resume point, e.g. 1000 bytes gives the header
            // Range bytes=1000-.
            long done = mFile.exists() ? mFile.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // 416 means the requested range began at or beyond the server's end, so the bytes on
            // disk are taken as the whole file.
            if (code == 416) {
                // The file is already whole.
                finish(done);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server sent the whole file from byte 0, so the local part is dropped
            // and setLength below truncates the file to zero.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // Content-Length counts only the bytes sent in this response, so 1000 on disk plus 500
            // sent gives 1500; an unknown length gives -1, and then handleVideoLength is not
            // called.
            long total = length < 0 ? -1 : done + length;
            if (mListener != null && total > 0) {
                mListener.handleVideoLength(total, mCcid);
            }
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(mFile, "rw");
            try {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int read;
                // Ends on pause, cancel, end of stream or a newer worker; the flags are checked
                // only between buffers, so a pause takes effect after the current read returns.
                while (mStatus == DOWNLOAD && !mCancelled && (read = in.read(buffer)) != -1
                        && mThread == Thread.currentThread()) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (mListener != null) {
                        mListener.handleProcess(done, total, mCcid);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A loop that ended by pause, cancel or replacement does not finish, and the file
            // keeps its partial bytes for the next start.
            if (mStatus == DOWNLOAD && !mCancelled && mThread == Thread.currentThread()) {
                finish(done);
            }
        } catch (IOException | RuntimeException e) {
            // The status before the failure goes to handleException; a cancelled or replaced
            // worker fails silently, and the status becomes PAUSE without handleStatus so that
            // start can try again.
            int status = mStatus;
            if (!mCancelled && mThread == Thread.currentThread()) {
                mStatus = PAUSE;
                if (mListener != null) {
                    mListener.handleException(new DWLiveException(ErrorType.NETWORK_ERROR, String.valueOf(e.getMessage())), status);
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports full progress and then FINISH, after which start does nothing.
     */
    private void finish(long size) {
        if (mListener != null) {
            mListener.handleProcess(size, size, mCcid);
        }
        setStatus(FINISH);
    }
}
