// Stand-in for the DownloadManagerPro library (com.brisaria, not served by any registry; its
// members keep the short names the app calls): downloads files over HTTP into one folder, one task
// at a time per id, each in a single piece (the chunk count is not used). Tasks are rows of the
// library's "tasks" table (com.brisaria.database.DatabaseHelper); a paused or interrupted task
// resumes from the bytes already on disk when asked to.
package com.brisaria.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brisaria.b.a.a_2;
import com.brisaria.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManagerPro {

    private static final int STATE_READY = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;

    private final DatabaseHelper db;
    private final Map<Integer, Thread> running = new ConcurrentHashMap<>();
    private String saveFolder;
    private a_2 listener;

    public DownloadManagerPro(Context context) {
        db = new DatabaseHelper(context.getApplicationContext());
    }

    /** Sets the folder files are saved in, the piece count and the listener. */
    public void a(String saveFolder, int maxChunks, a_2 listener) {
        this.saveFolder = saveFolder;
        this.listener = listener;
        new File(saveFolder).mkdirs();
    }

    /** Adds a task for url saved as name in the folder; its id. */
    public int a(String url, String name, boolean overwrite, boolean priority) {
        if (overwrite) {
            new File(saveFolder, name).delete();
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("state", STATE_READY);
        values.put("percent", 0);
        values.put("chunks", 1);
        values.put("notify", 1);
        values.put("resumable", 1);
        values.put("priority", priority ? 1 : 0);
        values.put("save_address", saveFolder);
        return (int) db.getWritableDatabase().insert("tasks", null, values);
    }

    /** Starts (or, with resume, continues) the task in the background. */
    public void a(final int id, final boolean resume) throws IOException {
        final String[] task = task(id);
        if (task == null) {
            throw new IOException("no download task " + id);
        }
        Thread old = running.get(id);
        if (old != null && old.isAlive()) {
            return;
        }
        Thread worker = new Thread(() -> download(id, task[0], new File(task[1], task[2]), resume), "download-" + id);
        running.put(id, worker);
        setState(id, STATE_DOWNLOADING);
        worker.start();
    }

    /** Pauses the task; the bytes written so far stay. */
    public void b(int id) {
        Thread worker = running.remove(id);
        if (worker != null) {
            worker.interrupt();
            setState(id, STATE_PAUSED);
            if (listener != null) listener.b(id);
        }
    }

    /** Stops the task and deletes it and its file. */
    public void a(int id) throws IOException {
        String[] task = task(id);
        b(id);
        if (task == null) {
            throw new IOException("no download task " + id);
        }
        new File(task[1], task[2]).delete();
        db.getWritableDatabase().delete("tasks", "id = ?", new String[]{String.valueOf(id)});
    }

    private String[] task(int id) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT url, save_address, name FROM tasks WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        }
    }

    private void setState(int id, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        db.getWritableDatabase().update("tasks", values, "id = ?", new String[]{String.valueOf(id)});
    }

    private void download(int id, String url, File file, boolean resume) {
        long done = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long size = conn.getContentLengthLong() < 0 ? -1 : done + conn.getContentLengthLong();
            ContentValues sizeValue = new ContentValues();
            sizeValue.put("size", size);
            db.getWritableDatabase().update("tasks", sizeValue, "id = ?", new String[]{String.valueOf(id)});
            if (listener != null) listener.a(id);
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null && size > 0) listener.a(id, done * 100.0 / size, size);
                }
            }
            running.remove(id);
            setState(id, STATE_COMPLETED);
            if (listener != null) {
                listener.c(id);
                listener.f(id);
            }
        } catch (IOException e) {
            running.remove(id);
            setState(id, STATE_PAUSED);
            if (listener != null && !Thread.currentThread().isInterrupted()) listener.g(id);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
