/*
 * Counts down on a main-looper Handler: start() calls onTick at once with the full time, then
 * posts ticks in steps of at most a second until onFinish. pause() keeps the delay left before the
 * pending tick and resume() posts it again, so paused time is not counted; the first tick runs on
 * the caller's thread, later ones on the main thread.
 */
package com.pelridex.sdk.ad.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks once a second with the millis left (the first tick at the full time), then finishes;
 * pause keeps the time left, resume goes on from it.
 */
public abstract class AdCountDownTimer {
    private final long millisInFuture;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private long millisLeft;
    private long nextTickAt;
    /**
     * -1 means not paused; cancel() resets it, so pause() must store the new value only after
     * cancelling.
     */
    private long pausedDelay = -1;
    private boolean scheduled;

    public AdCountDownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void start() {
        cancel();
        millisLeft = millisInFuture;
        tick();
    }

    public final void pause() {
        if (scheduled) {
            cancel();
            pausedDelay = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
        }
    }

    public final void resume() {
        if (pausedDelay >= 0) {
            schedule(pausedDelay);
            pausedDelay = -1;
        }
    }

    public final void cancel() {
        handler.removeCallbacks(tick);
        scheduled = false;
        pausedDelay = -1;
    }

    private void tick() {
        scheduled = false;
        if (millisLeft <= 0) {
            onFinish();
            return;
        }
        onTick(millisLeft);
        // Example: 2500 ticks with 2500, 1500 and 500, then finishes 500 ms after the last tick.
        long step = Math.min(1000, millisLeft);
        millisLeft -= step;
        schedule(step);
    }

    private void schedule(long delay) {
        scheduled = true;
        nextTickAt = SystemClock.uptimeMillis() + delay;
        handler.postDelayed(tick, delay);
    }
}
