/*
 * Downloads and decodes an image on a new background thread for each setImageURL call, then
 * applies it on the main thread.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image from a URL, loaded off the main thread; a splash image fills the view.
 */
public class MyImageView extends ImageView {
    /**
     * Read when the bitmap is applied, not when the load starts.
     */
    public boolean isSplash;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the main thread, so the result is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    setScaleType(isSplash ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
                    // A stream that does not decode gives a null bitmap, which clears the view.
                    setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                // On failure the view keeps whatever image it had.
                Log.w("MyImageView", "cannot load " + url + ": " + e);
            }
        }, "MyImageView").start();
    }
}
