/*
 * Tests the rewarded-video ad flow from end to end: loading a slot, showing it in
 * RewardVideoActivity, countdown and reward timing, and the skip dialog. It also covers the
 * playable web page shown after the video and the tracking requests the server records. Before
 * each test the server is started and the ad SDK initialized with an app id. load waits for either
 * onLoad or onError. show starts the ad from a plain host activity, builds the RewardVideoActivity
 * from the intent it sent, and runs 600 ms so the video is playing. Request counts from hits are
 * compared with counts taken earlier, because the server's log is shared across tests.
 */
package com.pelridex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.jalvotia.StandIn;
import com.pelridex.sdk.ad.model.AdInfo;
import com.pelridex.sdk.ad.video.RewardVideoActivity;
import com.pelridex.sdk.ad.widget.AdVideoView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Listener calls as short strings in arrival order; each test gets a new, empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        StandIn.start();
        WNAdSdk.initialize(new WNAdConfig.Builder().setAppId("ylb-app").setContext(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void resetNovelSdk() {
        StandIn.resetNovelSdk();
    }

    private Object[] load(String slotId) throws Exception {
        // One slot holds either the ad or a code-and-message string, so waitUntil waits on both
        // outcomes alike.
        final Object[] result = new Object[1];
        WNAdSdk.getAdManager().loadRewardVideoAd(new WNAdSlot.Builder().setSlotId(slotId).setOrientation(1).build(),
                new WNRewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        result[0] = code + " " + message;
                    }

                    @Override
                    public void onLoad(WNRewardVideoAd ad) {
                        result[0] = ad;
                    }
                });
        StandIn.waitUntil(() -> result[0] != null);
        return result;
    }

    /** Loads the slot's ad, shows it from an activity and runs the screen until the video plays. */
    private ActivityController<RewardVideoActivity> show() throws Exception {
        WNRewardVideoAd ad = (WNRewardVideoAd) load("ylb-reward-1")[0];
        ad.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify); }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showRewardVideoAd(host);
        // showRewardVideoAd only asks the host to start the activity; Robolectric does not launch
        // it, so the screen is built from the recorded intent.
        ActivityController<RewardVideoActivity> screen =
                Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // StandIn reports every video as 15 s long; 600 ms of looper time is enough for it to
        // reach the playing state.
        StandIn.run(600);
        return screen;
    }


    private static int hits(String path) {
        return StandInServer.count("GET " + path);
    }

    @Test
    public void loadThenShowPlaysTheParsedAdAndItsEventsReachTheListenerInOrder() throws Exception {
        ActivityController<RewardVideoActivity> screen = show();
        RewardVideoActivity activity = screen.get();
        AdVideoView video = activity.findViewById(R.id.wn_video_view);
        assertEquals(AdVideoView.STATE_PLAYING, video.getCurrentState());
        // The countdown starts from the 15 s duration.
        assertEquals("15 s", ((android.widget.TextView) activity.findViewById(R.id.wn_countdown)).getText().toString());

        // Playing the full 15 s fires show, the reward and complete in that order, then loads the
        // playable page.
        StandIn.run(15000);
        assertEquals(List.of("show", "reward true", "complete"), events);
        android.webkit.WebView page = activity.findViewById(R.id.wn_playable);
        assertEquals(StandInServer.address + "/ylb/playable.html", shadowOf(page).getLastLoadedUrl());
        // The web view loads nothing by itself, so the page finish is delivered by hand, after
        // which the page is visible.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(android.view.View.VISIBLE, page.getVisibility());

        // close is reported only when the activity is torn down.
        screen.pause().stop().destroy();
        assertEquals(List.of("show", "reward true", "complete", "close"), events);
        StandIn.waitUntil(() -> hits("/ylb/track/imp?") > 0 && hits("/ylb/track/finish?") > 0);
    }

    @Test
    public void rewardComesAtTheRewardClosableTime() throws Exception {
        show();
        // Counting show's 600 ms, no reward has come by 5.5 s of looper time, but one has by 5.7
        // s.
        StandIn.run(4900);
        assertEquals(List.of("show"), events);
        StandIn.run(200);
        assertEquals(List.of("show", "reward true"), events);
    }

    @Test
    public void skipAsksThenCancelResumesAndConfirmFinishesWithTheSkipEvent() throws Exception {
        RewardVideoActivity activity = show().get();
        AdVideoView video = activity.findViewById(R.id.wn_video_view);

        // The skip button pauses the video and opens a confirm dialog.
        activity.findViewById(R.id.wn_skip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(AdVideoView.STATE_PAUSED, video.getCurrentState());
        // Cancel resumes playback; run(0) executes the tasks already due so the state change is
        // visible.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.run(0);
        assertEquals(AdVideoView.STATE_PLAYING, video.getCurrentState());
        assertFalse(activity.isFinishing());

        // The skip count is taken now so that confirming can be checked to add exactly one ad_skip
        // request.
        int skips = hits("/ylb/event?event=ad_skip");
        activity.findViewById(R.id.wn_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.run(0);
        assertTrue(activity.isFinishing());
        StandIn.waitUntil(() -> hits("/ylb/event?event=ad_skip") == skips + 1);
    }

    @Test
    public void playablePageErrorRetriesTwiceThenStops() throws Exception {
        RewardVideoActivity activity = show().get();
        StandIn.run(15000);
        android.webkit.WebView page = activity.findViewById(R.id.wn_playable);
        WebViewClient client = shadowOf(page).getWebViewClient();
        int errors = hits("/ylb/track/error?");
        // Each round resets the page to about:blank and reports an HTTP 500. The first two errors
        // reload the playable URL, and the third leaves about:blank. All three are tracked as
        // errors.
        for (int i = 0; i < 3; i++) {
            page.loadUrl("about:blank");
            client.onReceivedHttpError(page, null, new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
            assertEquals(i < 2 ? StandInServer.address + "/ylb/playable.html" : "about:blank", shadowOf(page).getLastLoadedUrl());
        }
        StandIn.waitUntil(() -> hits("/ylb/track/error?") == errors + 3);
    }

    @Test
    public void aFailedImageOnThePlayablePageNeitherReloadsItNorStopsThePrepareReport() throws Exception {
        RewardVideoActivity activity = show().get();
        StandIn.run(15000);
        android.webkit.WebView page = activity.findViewById(R.id.wn_playable);
        WebViewClient client = shadowOf(page).getWebViewClient();
        int prepared = hits("/ylb/event?event=ad_playable_prepare");
        page.loadUrl("about:blank");
        // An error on a subresource (isForMainFrame false) leaves the page as it is, and a later
        // onPageFinished still sends one ad_playable_prepare event.
        client.onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(StandInServer.address + "/ylb/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());

        client.onPageFinished(page, StandInServer.address + "/ylb/playable.html");
        StandIn.waitUntil(() -> hits("/ylb/event?event=ad_playable_prepare") == prepared + 1);
    }

    @Test
    public void closeLinkClosesWithACloseReport() throws Exception {
        RewardVideoActivity activity = show().get();
        android.webkit.WebView page = activity.findViewById(R.id.wn_playable);
        int exits = hits("/ylb/track/exit?");

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://close"));
        assertTrue(activity.isFinishing());
        StandIn.waitUntil(() -> hits("/ylb/track/exit?") == exits + 1);
    }

    @Test
    public void muteIconFollowsMuted() throws Exception {
        RewardVideoActivity activity = show().get();
        android.widget.ImageView mute = activity.findViewById(R.id.wn_mute);
        // The icon starts as the mute-on drawable and each click toggles it.
        assertEquals(R.mipmap.ad_video_mute_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.mipmap.ad_video_mute_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.mipmap.ad_video_mute_on, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownSlotGivesOnError() throws Exception {
        // An unknown slot reaches onError with code 40001 and a message naming the slot.
        assertEquals("40001 no ad for slot nope", load("nope")[0]);
    }

    @Test
    public void parseDefaults() throws Exception {
        // From empty asset and link objects, parse fills defaults: a 10.0 timeout, picLocOpt 2
        // (read through reflection), four button labels and an app name; it also keeps the given
        // source.
        AdInfo ad = AdInfo.parse(new JSONObject("{\"uuid\":\"u\",\"admnative\":{\"assets\":[{}],\"link\":{}}}"), "src");
        AdInfo.AdAssets assets = ad.admNative.assets.get(0);
        assertEquals(10.0, assets.timeout, 0);
        Field picLocOpt = AdInfo.AdAssets.class.getDeclaredField("picLocOpt");
        picLocOpt.setAccessible(true);
        assertEquals(2, picLocOpt.getInt(assets));
        assertEquals(List.of("查看详情", "下载中", "安装", "打开"),
                List.of(assets.button1Text, assets.button2Text, assets.button3Text, assets.button4Text));
        assertEquals("应用", ad.admNative.link.appName);
        assertEquals("src", ad.source);

        // Without admnative the parsed ad has a null admNative, and a null JSON gives a null ad.
        assertNull(AdInfo.parse(new JSONObject("{\"uuid\":\"u\"}"), "src").admNative);
        assertNull(AdInfo.parse(null, "src"));
    }

    @Test
    public void aParsedAdWithAnImageSerializes() throws Exception {
        AdInfo ad = AdInfo.parse(new JSONObject("{\"admnative\":{\"assets\":[{\"img\":{\"url\":\"i.png\",\"w\":2,\"h\":1}}]}}"), "src");
        // writeObject succeeds only if every object reachable from the ad, the image asset
        // included, is Serializable; otherwise NotSerializableException fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ad);
    }
}
