/*
 * Wraps one MediaPlayer per URI behind a SurfaceView, keeping its own state number because
 * MediaPlayer offers no way to ask its state. setVideoURI opens a fresh player and prepares it
 * asynchronously; the prepared listener applies the stored volume, calls the caller's listener and
 * starts playback if start() came early. Errors and stopPlayback fall back to IDLE, from which
 * start() reopens the same URI. The surface callbacks attach and detach the display as the surface
 * comes and goes.
 */
package com.pelridex.sdk.ad.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one video with a MediaPlayer. getCurrentState() is STATE_PLAYING (3) while playing and
 * STATE_PAUSED (4) when paused; start() before the player is prepared starts it once prepared.
 */
public class AdVideoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private MediaPlayer player;
    private Uri uri;
    private int state = STATE_IDLE;
    /**
     * Set by start() before the player is ready; cleared by a real start, by pause() and by
     * stopPlayback().
     */
    private boolean startWhenPrepared;
    /**
     * Stored so that a level set before preparation is applied in the prepared listener.
     */
    private float volume = 1f;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoURI(Uri videoUri) {
        uri = videoUri;
        open();
    }

    private void open() {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            mp.setVolume(volume, volume);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (startWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; IDLE lets a later start() reopen.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w("AdVideoView", "cannot play " + uri + ": " + what + "/" + extra);
            state = STATE_IDLE;
            return true;
        });
        try {
            player.setDataSource(getContext(), uri);
            // Without a valid surface yet, surfaceCreated attaches the display later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("AdVideoView", "cannot open " + uri, e);
            state = STATE_IDLE;
        }
    }

    public int getCurrentState() {
        return state;
    }

    public int getCurrentPosition() {
        // MediaPlayer allows position reads only once prepared, so 0 is returned before that.
        return player == null || state == STATE_IDLE || state == STATE_PREPARING ? 0 : player.getCurrentPosition();
    }

    public void start() {
        // From COMPLETED, MediaPlayer.start() plays again from the beginning.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            player.start();
            state = STATE_PLAYING;
            startWhenPrepared = false;
        } else {
            startWhenPrepared = true;
            // During PREPARING only the flag is set; from IDLE with a URI, e.g. after an error,
            // the player is reopened and starts once prepared.
            if (state == STATE_IDLE && uri != null) {
                open();
            }
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
        // Clearing the flag also cancels a start still waiting for preparation.
        startWhenPrepared = false;
    }

    public void resume() {
        start();
    }

    public void stopPlayback() {
        release();
        startWhenPrepared = false;
    }

    public void setVolume(float level) {
        volume = level;
        if (player != null && state != STATE_IDLE && state != STATE_PREPARING) {
            player.setVolume(level, level);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
