/*
 * Enqueues the download with the system DownloadManager into the app's external downloads folder.
 * It then registers a one-shot receiver that waits for the completion broadcast carrying the
 * returned id and opens an install view of the file. All of this runs on the application context.
 */
package com.daldaza.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

/**
 * Downloads the app's update package through the system download manager, with its progress in
 * the notification bar, and opens the installer on it when the download is complete.
 */
public class DownloadTask {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context context;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the download of this url; an url the download manager cannot take is reported.
     */
    public void execute(String url) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || url == null) {
            return;
        }
        final long id;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(APK_MIME);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is named by the current time in milliseconds, as update_<millis>.apk.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                    "update_" + System.currentTimeMillis() + ".apk");
            id = manager.enqueue(request);
        } catch (Exception e) {
            // A malformed or unsupported url makes the Request constructor or enqueue throw. Its
            // message is shown, and no receiver is registered.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The broadcast fires for every download the system completes, so only this id
                // goes on. The receiver unregisters at that point and acts once.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                context.unregisterReceiver(this);
                // This is null when the download did not succeed, so a failed download opens
                // nothing.
                Uri apk = manager.getUriForDownloadedFile(id);
                if (apk == null) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME);
                // The install starts from a non-Activity context, hence the new task. The read
                // grant lets the installer open the content uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(install);
                } catch (Exception ignored) {
                    // no installer: the file stays in the downloads
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The three-argument register with RECEIVER_EXPORTED exists from Android 13. The broadcast
        // comes from the system's download manager, not the app. Older versions use the plain
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
