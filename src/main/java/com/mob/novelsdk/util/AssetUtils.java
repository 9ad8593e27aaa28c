/*
 * Reads the novel_host asset as UTF-8 text for use as the host setting.
 */
package com.mob.novelsdk.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static final String HOST_FILE = "novel_host";

    /**
     * The host setting: the trimmed text of the asset file novel_host, "" when there is none.
     */
    public static String getHostSuffix(String appId, AssetManager assets) {
        // A missing or unreadable asset lands in the catch and yields the empty string.
        try (InputStream in = assets.open(HOST_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Trimming drops a trailing newline, so "host\n" gives "host".
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }

}
