/*
 * Packs one file or a whole directory tree into a single zip archive at a given path. It returns
 * true on success and false after printing any exception. zipFileAtPath opens the output zip, then
 * either copies one file in 2048-byte chunks or hands the directory to the recursive zipSubFolder.
 * A single file's entry is named by its last path segment, and a file inside a folder is named by
 * its path relative to the folder's parent.
 */
package com.daldaza.log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class CompressUtil {

    /**
     * 通过给定文件的路径和所用存储空间的文件，生成zip文件
     * @param srcfile 给定的文件路径
     * @param zipfile 放到的存储空间的文件
     * @return 是否压缩成功
     */
    public static boolean zipFileAtPath(String srcfile, String zipfile) {
        final int BUFF_SIZE = 2048;
        File file = new File(srcfile);
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        FileInputStream fi = null;
        BufferedInputStream origin = null;
        try {
            dest = new FileOutputStream(zipfile);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            if (!file.isDirectory()) {
                byte[] data = new byte[BUFF_SIZE];
                fi = new FileInputStream(srcfile);
                origin = new BufferedInputStream(fi, BUFF_SIZE);
                // The entry takes only the last path segment, e.g. "/a/b/app.log" is stored as
                // "app.log".
                ZipEntry entry = new ZipEntry(getLastPathComponent(srcfile));
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFF_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                fi.close();
            } else {
                File folder = new File(srcfile);
                String baseDir = folder.getParent();
                // Passing the parent's path length makes every entry name start at the folder's
                // own name rather than at the full absolute path.
                zipSubFolder(out, folder, baseDir.length());
            }

            // Closing the zip stream writes the archive's closing records, so true is returned
            // only after both closes succeed.
            out.close();
            dest.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(origin);
            closeQuietly(fi);
            closeQuietly(out);
            closeQuietly(dest);
        }
        return false;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength)
            throws IOException {
        final int BUFF_SIZE = 2048;
        File[] fileList = folder.listFiles();
        for (File file : fileList) {
            if (file.isDirectory()) {
                // Subfolders reuse the same base length, so nested files keep their folder names
                // in the entry path.
                zipSubFolder(out, file, basePathLength);
            } else {
                byte[] data = new byte[BUFF_SIZE];
                String unmodifiedFilePath = file.getPath();
                // With source "/data/log" the base length is 5 ("/data"), so "/data/log/x/a.txt"
                // becomes the entry "/log/x/a.txt".
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFF_SIZE);
                ZipEntry entry = new ZipEntry(relativePath);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFF_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                fi.close();
            }
        }
    }

    /**
     * Returns the text after the last '/', e.g. "a/b.txt" gives "b.txt" and "a/b/" gives "b"
     * because split drops trailing empty parts; a string of only slashes splits to nothing and
     * yields "".
     */
    public static String getLastPathComponent(String filename) {
        String[] segments = filename.split("/");
        if (segments.length == 0)
            return "";
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }
}
