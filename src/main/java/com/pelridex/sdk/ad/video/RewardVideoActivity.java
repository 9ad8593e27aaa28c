/*
 * Plays a reward video ad and then its playable web page. onCreate takes the ad from
 * WNRewardVideoAd.showing and plays the first asset's video, with a countdown of the asset's
 * duration that starts once the video is prepared. Impression, click and finish trackers fire
 * through AdTracker, and the interaction listener hears show, click, reward, completion and close.
 * When the video completes or the countdown ends, endVideo loads the playable URL, which replaces
 * the video once loaded; a confirmed skip or a missing URL closes the screen instead. The flags
 * shown, rewarded and completed let each of those events happen at most once.
 */
package com.pelridex.sdk.ad.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridex.sdk.R;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.sdk.ad.model.AdInfo;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.sdk.ad.widget.AdCountDownTimer;
import com.pelridex.sdk.ad.widget.AdVideoView;
import com.pelridex.sdk.ad.widget.ConfirmDialog;

import java.util.Map;

/**
 * Shows the ad that WNRewardVideoAd.showRewardVideoAd hands over: the first asset's video with its
 * countdown, then its playable page.
 */
public class RewardVideoActivity extends Activity {
    /**
     * Stays null when onCreate finished early; onDestroy relies on that to skip cleanup.
     */
    AdInfo adInfo;
    WNRewardVideoAd.InteractionListener listener;
    AdVideoView videoView;
    /**
     * Counts down the ad duration; started from the prepared callback, paused and resumed by the
     * skip dialog.
     */
    AdCountDownTimer mediaController;
    /**
     * Set by endVideo or by a confirmed skip. It freezes the countdown text and makes later
     * endVideo calls return at once.
     */
    boolean completed;
    boolean shown;
    boolean rewarded;
    /**
     * True while the skip confirmation dialog is open.
     */
    boolean skipping;
    boolean muted;
    TextView countdownText;
    View loadingView;
    ImageView muteButton;
    WebView webView;
    /**
     * Main-thread handler for reward posts; cleared when the video is prepared and when the screen
     * is destroyed.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WNRewardVideoAd ad = WNRewardVideoAd.showing;
        // Without an ad or at least one asset there is nothing to show, so the screen closes with
        // adInfo still null.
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

        // Only the first asset is shown.
        AdInfo.AdAssets assets = adInfo.admNative.assets.get(0);
        // The duration is truncated to whole seconds, so 30 gives a 30000 ms countdown.
        int adDuration = (int) assets.duration;
        String playableUrl = assets.playableUrl;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PlayableWebViewClient(playableUrl));
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnCompletionListener(new VideoCompletionListener(playableUrl));
        videoView.setOnClickListener(v -> click());
        // Built here but started only in onPrepared, so buffering time does not count down.
        mediaController = new RewardCountDownTimer(adDuration * 1000L, adDuration, playableUrl);
        findViewById(R.id.wn_skip).setOnClickListener(new SkipClickListener());
        muteButton.setOnClickListener(v -> toggleMute());

        videoView.setVideoURI(Uri.parse(assets.videoUrl));
        videoView.start();
    }

    /**
     * Ticks check this so the countdown text stops updating once the video is over or skipped.
     */
    boolean isTimeUp() {
        return completed;
    }

    void toggleMute() {
        muted = !muted;
        // Volume 0 mutes without pausing; the icon shows mute_off while muted.
        videoView.setVolume(muted ? 0f : 1f);
        muteButton.setImageResource(muted ? R.mipmap.ad_video_mute_off : R.mipmap.ad_video_mute_on);
    }

    /** A tap on the video: the click trackers, onAdClick, and the ad's landing page. */
    void click() {
        AdInfo.AdLink link = adInfo.admNative.link;
        // Without link data a tap does nothing, not even the click trackers.
        if (link == null) {
            return;
        }
        AdTracker.track(link.clickTrackers, AdTracker.buildParams(adInfo));
        if (listener != null) {
            listener.onAdClick();
        }
        // The URL goes to whatever app handles ACTION_VIEW; an empty URL only reports the click.
        if (!TextUtils.isEmpty(link.url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)));
        }
    }

    /** Closes the screen. */
    void finishVideo() {
        // mediaController is set in onCreate, so this guard matters only when onCreate returned
        // early.
        if (mediaController != null) {
            mediaController.cancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued reward posts so none run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // An early finish in onCreate left nothing set up, so there is nothing to stop or report.
        if (adInfo == null) {
            return;
        }
        mediaController.cancel();
        videoView.stopPlayback();
        if (listener != null) {
            // Every path that closes the screen, including the page's close link and a confirmed
            // skip, ends here, so onAdClose is the one close signal.
            listener.onAdClose();
        }
    }

    /** The video is over: the finish trackers and onVideoComplete, then the playable page. */
    void endVideo(String url) {
        // Video completion and countdown end both call this: whichever comes first does the work
        // and the other returns here. After a confirmed skip it also returns at once.
        if (completed) {
            return;
        }
        completed = true;
        mediaController.cancel();
        videoView.stopPlayback();
        // A missing link sends no finish trackers.
        AdTracker.track(adInfo.admNative.link == null ? null : adInfo.admNative.link.finishPlayTrackers,
                AdTracker.buildParams(adInfo));
        if (listener != null) {
            listener.onVideoComplete();
        }
        // Without a playable URL the screen closes right after the video.
        if (TextUtils.isEmpty(url)) {
            finishVideo();
            return;
        }
        // The loading view covers the gap until onPageFinished swaps in the page.
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /** Playback started: the impression trackers and onAdShow, once. */
    void onPlaybackStart() {
        // Any later prepare is ignored, so the impression counts once per screen.
        if (shown) {
            return;
        }
        shown = true;
        AdTracker.track(adInfo.admNative.impTrackers, AdTracker.buildParams(adInfo));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The reward time is reached. */
    void reward() {
        // Several ticks can land on the reward second; only the first grants the reward.
        if (rewarded) {
            return;
        }
        rewarded = true;
        if (listener != null) {
            // The reward is always reported as verified, amount 1, named "reward".
            listener.onRewardVerify(true, 1, "reward");
        }
    }

    /** The playable page is loaded: it shows instead of the video. */
    void showPlayable() {
        loadingView.setVisibility(View.GONE);
        // The video view is hidden for good; nothing here shows it again.
        videoView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /** The skip is confirmed: the video counts as over without its reward. */
    void skip() {
        // Marking completed keeps endVideo from running, so a skip brings no finish trackers, no
        // onVideoComplete and no playable page. A reward already granted stays granted.
        completed = true;
    }

    /**
     * Watches the playable page load. A success shows the page and reports its load time.
     * Main-frame failures are reported as error 60006 and the page is reloaded up to twice, and
     * navigations are routed through shouldOverrideUrlLoading.
     */
    final class PlayableWebViewClient extends WebViewClient {
        final String url;
        /**
         * Reset at each retry, so cost covers only the latest attempt.
         */
        private long startTime = System.currentTimeMillis();
        private int retryCount = 0;
        private boolean hasError;


        // 当 web 页面加载结束时的回调
        public final void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            // Only a load with no main-frame error shows the page and reports ad_playable_prepare,
            // with retry_count and cost in milliseconds.
            if (!hasError) {
                showPlayable();
                Map<String, String> map = AdTracker.buildParams(adInfo);
                map.put("retry_count", String.valueOf(retryCount));
                //将事件统计耗时 加入 时间埋点中
                map.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
                ReportHandler.onEvent("ad_playable_prepare", map);
            }
        }

        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself counts: a sub-resource, such as an image, that fails is not the
            // page's error.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            hasError = true;
            String message;
            // WebResourceError's code and description exist from API 23, so older releases send an
            // empty message.
            if (error != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                message = error.getErrorCode() + " " + error.getDescription();
            } else {
                message = "";
            }
            AdTracker.reportError(adInfo, 60006, message);
            //重试计数 < 2
            if (retryCount < 2) {
                startTime = System.currentTimeMillis();
                webView.loadUrl(url);
                retryCount++;
            }
        }

        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Same main-frame filter as in onReceivedError.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            hasError = true;
            String message;
            // getStatusCode exists from API 21; below that the message is empty.
            if (errorResponse != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                message = String.valueOf(errorResponse.getStatusCode());
            } else {
                message = "";
            }
            AdTracker.reportError(adInfo, 60006, message);
            if (retryCount < 2) {
                startTime = System.currentTimeMillis();
                webView.loadUrl(url);
                retryCount++;
            }
        }

        // 当接收到 ssl 错误时回调
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the load fail instead of going on past the certificate error.
            handler.cancel();
        }

        /**
         * 覆盖 url 的加载
         *
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
            if (newUrl.contains("http://close")) {
                AdTracker.reportClose(adInfo, 1);
                finish();
            } else {
                // Other links load in this same WebView; returning true keeps the WebView from
                // handling the navigation itself.
                webView.loadUrl(newUrl);
            }
            return true;
        }

        PlayableWebViewClient(String url) {
            this.url = url;
        }
    }

    /**
     * Pauses the video and countdown, asks for confirmation, and then either resumes or ends the
     * video without its reward.
     */
    final class SkipClickListener implements View.OnClickListener {
        /**
         * 点击跳过按钮 切换状态并且弹窗 播放时和停止时都要去判断
         * @param view 点击view
         */
        public final void onClick(View view) {
            if (videoView != null) {
                // 播放中
                if (videoView.getCurrentState() == AdVideoView.STATE_PLAYING) {
                    try {
                        videoView.pause();
                    } catch (Exception e) {
                    }
                    if (mediaController != null) {
                        mediaController.pause();
                    }
                } else {
                    try {
                        videoView.stopPlayback();
                    } catch (Exception e) {
                    }
                    if (mediaController != null) {
                        mediaController.pause();
                    }
                }
            }
            skipping = true;
            ConfirmDialog.show(RewardVideoActivity.this, getString(R.string.ad_video_jump_hint), getString(R.string.ad_video_jump_confirm), getString(R.string.ad_video_jump_cancel), new ConfirmDialog.Callback() {
                @Override
                public final void onCancel() {
                    if (videoView != null) {
                        // 已暂停
                        if (videoView.getCurrentState() == AdVideoView.STATE_PAUSED) {
                            try {
                                videoView.resume();
                            } catch (Exception e) {
                            }
                            if (mediaController != null) {
                                mediaController.resume();
                            }
                        } else {
                            if (mediaController != null) {
                                mediaController.resume();
                            }
                            try {
                                videoView.start();
                            } catch (Exception e) {
                            }
                        }
                    }
                    skipping = false;
                }

                @Override
                public final void onConfirm() {
                    try {
                        videoView.stopPlayback();
                    } catch (Exception e) {
                    }
                    if (mediaController != null) {
                        mediaController.cancel();
                    }
                    // skip runs before finishVideo so completed is set before the screen closes.
                    skip();
                    skipping = false;
                    finishVideo();
                    // The event request runs on its own, so it still goes out while the screen
                    // finishes.
                    ReportHandler.onEvent("ad_skip", AdTracker.buildParams(adInfo));
                }
            });
        }
    }

    final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        public final void onPrepared(MediaPlayer mediaplayer) {
            // Clears anything still queued on the handler before the countdown starts.
            handler.removeCallbacksAndMessages(null);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (mediaController != null) {
                // The countdown and the impression start together once the video is ready.
                mediaController.start();
                onPlaybackStart();
            }
            // Brings the icon in line with the current mute state.
            if (muted) {
                muteButton.setImageResource(R.mipmap.ad_video_mute_off);
            } else {
                muteButton.setImageResource(R.mipmap.ad_video_mute_on);
            }
        }
    }

    final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        final String url;

        public final void onCompletion(MediaPlayer mediaplayer) {
            // The video reached its natural end.
            endVideo(url);
        }

        VideoCompletionListener(String url) {
            this.url = url;
        }
    }

    final class RewardCountDownTimer extends AdCountDownTimer {
        final int adDuration;
        final String url;

        @Override
        public final void onFinish() {
            // The countdown ran out, which counts as the video's end even if playback is still
            // running.
            endVideo(url);
            if (!completed) {
                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (isTimeUp()) {
                return;
            }
            // Shows whole seconds left: 14999 ms shows 14.
            countdownText.setText(String.format(getString(R.string.red_packet_dialog_timer), millisUntilFinished / 1000L));
            // Reads only the first asset, so assets must be non-empty.
            int rewardTime = adInfo.admNative.assets.get(0).rewardClosableTime;
            // 倒计时剩余秒数到达配置的时间点时触发
            if (rewardTime > 0 && millisUntilFinished / 1000L == adDuration - rewardTime / 1000) {
                // Posted rather than called, so reward runs later from the handler queue.
                RewardVideoActivity.this.handler.post(RewardVideoActivity.this::reward);
            }
        }

        RewardCountDownTimer(long millisInFuture, int adDuration, String url) {
            // millisInFuture is the full span in milliseconds; adDuration stays in seconds for the
            // reward check.
            super(millisInFuture);
            this.adDuration = adDuration;
            this.url = url;
        }
    }
}
