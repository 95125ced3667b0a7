package com.elbevio.lib.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The xlog file writer. The native xlog library is not in the tree; this one writes each message as
 * a plain text line (no compression or encryption, so the public key is not used) to
 * {@code <cacheDir>/<namePrefix>_<yyyyMMdd>.xlog}, or under logDir when no cache folder is given.
 * Messages below the level given to {@link #appenderOpen} are dropped, and so is everything once
 * the day's file has reached the maximum size.
 */
public class Xlog implements Log.LogImp {

    private static int level = Log.LEVEL_INFO;
    private static String dir;
    private static String namePrefix;
    private static long maxFileSize = Long.MAX_VALUE;
    private static boolean consoleLogOpen;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        Xlog.level = level;
        Xlog.dir = cacheDir != null && !cacheDir.isEmpty() ? cacheDir : logDir;
        Xlog.namePrefix = namePrefix;
        if (Xlog.dir != null) {
            new File(Xlog.dir).mkdirs();
        }
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    static synchronized File currentFile() {
        if (dir == null || namePrefix == null) {
            return null;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(dir, namePrefix + "_" + day + ".xlog");
    }

    @Override
    public void log(int msgLevel, String tag, String msg) {
        if (msgLevel < level) {
            return;
        }
        if (consoleLogOpen) {
            android.util.Log.println(msgLevel + android.util.Log.DEBUG - Log.LEVEL_DEBUG, tag, msg);
        }
        String line = String.format(Locale.US, "[%s][%s][%s] %s\n",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()),
                "VDIWE".charAt(Math.max(0, Math.min(4, msgLevel))), tag, msg);
        synchronized (Xlog.class) {
            File file = currentFile();
            if (file == null || file.length() + line.length() > maxFileSize) {
                return;
            }
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (IOException e) {
                android.util.Log.w("Xlog", "cannot write " + file, e);
            }
        }
    }

    /**
     * Every line is written when it is logged, so there is nothing buffered to flush.
     */
    @Override
    public void appenderFlush(boolean isSync) {
    }
}
