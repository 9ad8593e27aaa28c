package com.pelridex.sdk.ad.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridex.sdk.R;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.sdk.ad.model.AdInfo;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.widget.AdCountDownTimer;
import com.pelridex.sdk.ad.widget.AdVideoView;

/**
 * Shows the ad that WNRewardVideoAd.showRewardVideoAd hands over: the first asset's video with its
 * countdown, then its playable page. Anonymous classes stay out of it: javac would number them
 * RewardVideoActivity$1, $2, ..., the names of the listeners beside it.
 */
public class RewardVideoActivity extends Activity {
    AdInfo adInfo;
    WNRewardVideoAd.InteractionListener listener;
    AdVideoView videoView;
    AdCountDownTimer mediaController;
    boolean completed;
    boolean shown;
    boolean rewarded;
    boolean skipping;
    boolean muted;
    TextView countdownText;
    View loadingView;
    ImageView muteButton;
    WebView webView;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WNRewardVideoAd ad = WNRewardVideoAd.showing;
        if (ad == null || ad.adInfo.admNative == null || ad.adInfo.admNative.assets == null
                || ad.adInfo.admNative.assets.isEmpty()) {
            finish();
            return;
        }
        adInfo = ad.adInfo;
        listener = ad.interactionListener;
        setContentView(R.layout.wn_activity_reward_video);
        videoView = findViewById(R.id.wn_video_view);
        webView = findViewById(R.id.wn_playable);
        loadingView = findViewById(R.id.wn_loading);
        countdownText = findViewById(R.id.wn_countdown);
        muteButton = findViewById(R.id.wn_mute);

        AdInfo.AdAssets assets = adInfo.admNative.assets.get(0);
        int adDuration = (int) assets.duration;
        String playableUrl = assets.playableUrl;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RewardVideoActivity$4(this, playableUrl));
        videoView.setOnPreparedListener(new RewardVideoActivity$9(this));
        videoView.setOnCompletionListener(new RewardVideoActivity$10(this, playableUrl));
        videoView.setOnClickListener(v -> click());
        mediaController = new RewardVideoActivity$12(this, adDuration * 1000L, adDuration, playableUrl);
        findViewById(R.id.wn_skip).setOnClickListener(new RewardVideoActivity$8(this));
        muteButton.setOnClickListener(v -> toggleMute());

        videoView.setVideoURI(Uri.parse(assets.videoUrl));
        videoView.start();
    }

    boolean isTimeUp() {
        return completed;
    }

    void toggleMute() {
        muted = !muted;
        videoView.setVolume(muted ? 0f : 1f);
        muteButton.setImageResource(muted ? R.mipmap.ad_video_mute_off : R.mipmap.ad_video_mute_on);
    }

    /** A tap on the video: the click trackers, onAdClick, and the ad's landing page. */
    void click() {
        AdInfo.AdLink link = adInfo.admNative.link;
        if (link == null) {
            return;
        }
        AdTracker.track(link.clickTrackers, AdTracker.buildParams(adInfo));
        if (listener != null) {
            listener.onAdClick();
        }
        if (!TextUtils.isEmpty(link.url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
        }
    }

    /** Closes the screen. */
    void finishVideo() {
        if (mediaController != null) {
            mediaController.cancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (adInfo == null) {
            return;
        }
        mediaController.cancel();
        videoView.stopPlayback();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /** The video is over: the finish trackers and onVideoComplete, then the playable page. */
    static void access$3700(RewardVideoActivity activity, String url) {
        if (activity.completed) {
            return;
        }
        activity.completed = true;
        activity.mediaController.cancel();
        activity.videoView.stopPlayback();
        AdTracker.track(activity.adInfo.admNative.link == null ? null : activity.adInfo.admNative.link.finishPlayTrackers,
                AdTracker.buildParams(activity.adInfo));
        if (activity.listener != null) {
            activity.listener.onVideoComplete();
        }
        if (TextUtils.isEmpty(url)) {
            activity.finishVideo();
            return;
        }
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.webView.loadUrl(url);
    }

    /** Playback started: the impression trackers and onAdShow, once. */
    static void access$4400(RewardVideoActivity activity) {
        if (activity.shown) {
            return;
        }
        activity.shown = true;
        AdTracker.track(activity.adInfo.admNative.impTrackers, AdTracker.buildParams(activity.adInfo));
        if (activity.listener != null) {
            activity.listener.onAdShow();
        }
    }

    /** The reward time is reached. */
    static void access$5000(RewardVideoActivity activity) {
        if (activity.rewarded) {
            return;
        }
        activity.rewarded = true;
        if (activity.listener != null) {
            activity.listener.onRewardVerify(true, 1, "reward");
        }
    }

    /** The playable page is loaded: it shows instead of the video. */
    static void access$6100(RewardVideoActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.videoView.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    /** The skip is confirmed: the video counts as over without its reward. */
    static void access$6500(RewardVideoActivity activity) {
        activity.completed = true;
    }
}
