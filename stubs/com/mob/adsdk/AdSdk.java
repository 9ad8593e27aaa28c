/*
 * Stand-in for the ad SDK (an ad service that cannot be had here). It answers on the main thread,
 * later, as a real SDK does: a load fails with onError(id, code, message) before init or with an
 * empty id; otherwise its ads are plain placeholder views, a click on one reports onAdClick.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

public class AdSdk {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_ID = 2;
    private static AdSdk instance = new AdSdk();
    public AdConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdSdk getInstance() {
        return instance;
    }

    public interface InitListener {
    }

    public interface BannerAdListener {
        void onAdLoad(String id, BannerAd ad);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    public interface InterstitialAdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    public interface RewardVideoAdListener {
        void onVideoCached(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onVideoComplete(String id);

        void onReward(String id);

        void onError(String id, int code, String message);
    }

    public interface NativeExpressAdListener {
        void onAdLoad(List<NativeExpressAd> ads);

        void onError(String id, int code, String message);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);
    }

    public interface BannerAd {
        void destroy();
    }

    public interface NativeExpressAd {
        void render(ViewGroup container);

        void destroy();
    }

    public void init(Context context, AdConfig config, InitListener listener) {
        this.config = config;
    }

    /** True when the load fails (before init, or without an id): the error is reported later. */
    private boolean failed(final String id, final ErrorListener listener) {
        final int code = config == null ? ERROR_NOT_INITIALIZED : TextUtils.isEmpty(id) ? ERROR_NO_ID : 0;
        if (code != 0) {
            handler.post(() -> listener.onError(id, code, code == ERROR_NOT_INITIALIZED ? "not initialized" : "no ad id"));
        }
        return code != 0;
    }

    private interface ErrorListener {
        void onError(String id, int code, String message);
    }

    private static View placeholder(Context context, String id, final Runnable onClick) {
        View view = AdStandIn.placeholder(context, "AD " + id);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public void loadBannerAd(Activity activity, final String id, final ViewGroup container, int width, int height,
                             final BannerAdListener listener) {
        if (failed(id, listener::onError)) {
            return;
        }
        handler.post(() -> {
            final View view = placeholder(activity, id, () -> listener.onAdClick(id));
            container.addView(view, new ViewGroup.LayoutParams(width, height));
            listener.onAdLoad(id, () -> container.removeView(view));
            listener.onAdShow(id);
        });
    }

    public void loadInterstitialAd(final Activity activity, final String id, int orientation, final InterstitialAdListener listener) {
        if (failed(id, listener::onError)) {
            return;
        }
        handler.post(() -> listener.onAdLoad(id));
        handler.post(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(placeholder(activity, id, () -> listener.onAdClick(id)))
                    .setPositiveButton("Close", null)
                    .create();
            dialog.setOnDismissListener(d -> listener.onAdClose(id));
            dialog.show();
            listener.onAdShow(id);
        });
    }

    public void loadRewardVideoAd(Activity activity, final String id, boolean autoShow, final RewardVideoAdListener listener) {
        if (failed(id, listener::onError)) {
            return;
        }
        handler.post(() -> listener.onVideoCached(id));
        if (autoShow) {
            handler.post(() -> listener.onAdShow(id));
            handler.post(() -> listener.onVideoComplete(id));
            handler.post(() -> listener.onReward(id));
            handler.post(() -> listener.onAdClose(id));
        }
    }

    public void loadNativeExpressAd(final Activity activity, final String id, int width, final int count,
                                    final NativeExpressAdListener listener) {
        if (failed(id, listener::onError)) {
            return;
        }
        handler.post(() -> {
            List<NativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressAd() {
                    View view;

                    @Override
                    public void render(ViewGroup container) {
                        view = placeholder(activity, id, () -> listener.onAdClick(id));
                        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        listener.onAdShow(id);
                    }

                    @Override
                    public void destroy() {
                        if (view != null && view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                });
            }
            listener.onAdLoad(ads);
        });
    }
}
