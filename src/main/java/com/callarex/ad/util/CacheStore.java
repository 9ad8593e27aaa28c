package com.callarex.ad.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept in files in the app's cache folder, each with the time it goes stale.
 */
public class CacheStore {
    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    /**
     * The folder is made if needed. The system may clear the cache folder, so values can vanish
     * before they go stale.
     */
    public static CacheStore create(Context context) {
        File dir = new File(context.getCacheDir(), "fm_cache");
        dir.mkdirs();
        return new CacheStore(dir);
    }

    /**
     * seconds is multiplied by 1000L, so the product is a long and cannot overflow int; e.g. 3600
     * keeps the value for 3,600,000 ms. A failed write deletes the file, so a half-written entry
     * is never read.
     */
    public void put(String key, Serializable value, int seconds) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.writeObject(value);
        } catch (Exception e) {
            file(key).delete();
        }
    }

    /** The value kept under key, or null when there is none or it is stale. */
    public Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A value is still fresh at its exact stale time.
            if (in.readLong() >= System.currentTimeMillis()) {
                return in.readObject();
            }
        } catch (Exception e) {
            // unreadable: treated as absent
        }
        // Stale files and unreadable files are both removed, so the next get finds nothing there.
        file.delete();
        return null;
    }

    private File file(String key) {
        // The file name is NetworkUtils.md5 of the key, never the key itself.
        return new File(dir, NetworkUtils.md5(key));
    }
}
