/*
 * Fetches one URL per start request and writes it under the app's files directory in downloads,
 * named after the URL's last path segment. startDownload is the entry point. onStartCommand reads
 * the "url" extra and hands the work to a new thread, which stops the service for its own start id
 * when done.
 */
package com.callarex.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file into the app's files (downloads/NAME) and stops.
 */
public class DownLoadService extends Service {
    public static final String EXTRA_URL = "url";

    public static void startDownload(Context context, String url) {
        context.startService(new Intent(context, DownLoadService.class).putExtra(EXTRA_URL, url));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, as on a restart, or a missing extra ends this start request at once.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            File dir = new File(getFilesDir(), "downloads");
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            try (InputStream in = new URL(url).openStream()) {
                // The folder is made only after the connection opened.
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                Log.i("DownLoadService", "downloaded " + url + " to " + file);
            } catch (Exception e) {
                // Drops a partly written file so no truncated copy stays behind.
                file.delete();
                Log.w("DownLoadService", "cannot download " + url + ": " + e);
            }
            // stopSelf with this id stops the service only if no later start request arrived, so
            // parallel downloads keep it running.
            stopSelf(startId);
        }, "DownLoadService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
