/*
 * Runs the ad aggregator under Robolectric as an app would, from an Activity, against
 * StandInServer, and checks the events its listeners record. Each test starts StandIn and rebuilds
 * the aggregator's static singletons and throttle times by reflection, so no state carries over
 * between tests; @After resets the novel SDK. Tests that stop the server start it again in
 * finally. Waits go through StandIn.waitUntil for a condition and StandIn.run with a number of
 * milliseconds.
 */
package com.callarex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;
import com.callarex.ad.util.AdManager;
import com.callarex.ad.util.NetworkUtils;
import com.jalvotia.StandIn;
import com.pelridex.sdk.ad.widget.AdVideoView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.pelridex.sdk.WNAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.sigmob.windad.WindAds;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import mobi.oneway.export.Ad.OnewaySdk;
import standin.StandInServer;

/** The aggregator as an app calls it, from an Activity. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * Synchronized because listener callbacks may come on other threads while the test thread
     * polls the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() throws Exception {
        StandIn.start();
        newStart();
    }

    @After
    public void resetNovelSdk() {
        StandIn.resetNovelSdk();
    }

    /** A new process: the aggregator's singletons and their static state anew, an Activity to call from. */
    private void newStart() throws Exception {
        set(AdManager.class, "instance", null);
        set(RewardVideoAd.class, "sInst", null);
        // Zeroing the throttle times keeps the three-second drop from rejecting a test's first
        // load or show.
        for (String field : new String[] {"lastClickTime", "lastShowTime", "lastClickTime_splash"}) {
            set(RewardVideoAd.class, field, 0L);
        }
        // setup() takes the Activity to resumed, and the container becomes its content so splash
        // views have somewhere to attach.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Passing null as the target works only for static fields.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void init(String appId, String secret) throws Exception {
        RewardVideoAd.getInstance().init(activity, appId, "pos", secret);
    }

    private void initAndWait(String appId, String secret) throws Exception {
        // Clearing the app id first means the wait ends only when this init sets it, not on a
        // value left from before.
        GDTADManager.getInstance().appId = null;
        init(appId, secret);
        StandIn.waitUntil(() -> GDTADManager.getInstance().appId != null);
    }

    private final IRewardVideoAdListener listener = new IRewardVideoAdListener() {
        public void onAdSuccess() { events.add("success"); }
        public void onAdFailed(String msg) {
            // A failure delivered off the main thread gets a suffix, so an exact-message wait also
            // checks the thread.
            events.add("failed " + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }
        public void onVideoPlayStart() { events.add("start"); }
        public void onVideoPlayComplete() { events.add("complete"); }
        public void onVideoPlayError(String msg) { events.add("error " + msg); }
        public void onAdClick(long time) { events.add("click"); }
        // Records the reward's fee, e.g. reward 10.
        public void onReward(HashMap map) { events.add("reward " + map.get("fee")); }
        public void onLandingPageOpen() { events.add("open"); }
        public void onLandingPageClose() { events.add("close"); }
    };

    private final ISplashAdListener splashListener = new ISplashAdListener() {
        public void onSplashAdSuccess() { events.add("splash success"); }
        public void onSplashAdFailed(String msg) { events.add("splash failed " + msg); }
        public void onSplashAdClick() { events.add("splash click"); }
        public void onSplashAdClose() { events.add("splash close"); }
    };

    private void waitFor(String event) throws InterruptedException {
        StandIn.waitUntil(() -> events.contains(event));
    }


    @Test
    public void fmAdLoadsShowsVideoActivityAndReportsClickRewardEndAndClose() throws Exception {
        initAndWait("fm-app-1", "fm-secret-1");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("success");
        // isReady() is expected to be true as soon as success is reported.
        assertTrue(RewardVideoAd.getInstance().isReady());

        RewardVideoAd.getInstance().showAd(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The info extra carries the ad id and the video URL under the server address.
        HashMap<?, ?> info = (HashMap<?, ?>) started.getSerializableExtra("info");
        assertEquals("11", info.get("id"));
        assertEquals(StandInServer.address + "/fm/video.mp4", info.get("video"));

        // The video activity is built from the started intent, as the system would do.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // A second of running lets the video prepare and start playing.
        StandIn.run(1000);
        assertEquals(AdVideoView.STATE_PLAYING, video.videoView.getCurrentState());
        // Tapping the video opens the landing page, which gives the open and click events.
        video.videoView.performClick();
        assertEquals(AdListActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        waitFor("reward 10");
        // Fifteen more seconds let the video end; completion reports viewfinishad to the server.
        StandIn.run(15000);
        waitFor("complete");
        StandIn.waitUntil(() -> StandInServer.count("POST /Service/Ad/viewfinishad") > 0);

        video.closeButton.performClick();
        // run(0) lets the close work already posted run before checking.
        StandIn.run(0);
        assertTrue(video.isFinishing());
        // The exact list pins both the order and the absence of any other event.
        assertEquals(List.of("success", "open", "click", "reward 10", "complete", "close"), events);
    }

    @Test
    public void initInitializesEachPlatformByItsKeysCachesTheConfigAndASecondStartUsesIt() throws Exception {
        // Each platform's static config is cleared so the assertion sees only what this init sets.
        TTAdSdk.config = null;
        KsAdSDK.config = null;
        WindAds.sharedAds().options = null;
        OnewaySdk.publishId = null;
        WNAdSdk.config = null;
        initAndWait("fm-app-1", "fm-secret-1");
        assertEquals(List.of("csj-app", "ks-app", "sigmob-app", "oneway-app", "ylb-app"), List.of(TTAdSdk.config.appId,
                KsAdSDK.config.appId, WindAds.sharedAds().options.appId, OnewaySdk.publishId, WNAdSdk.config.appId));

        // With the server down, a fresh start must take the config from the cache saved by the
        // first init.
        StandInServer.stop();
        try {
            newStart();
            GDTADManager.getInstance().appId = null;
            init("fm-app-1", "fm-secret-1");
            // posid comes from the cached init info, and the platform app id is set again without
            // the server.
            assertEquals("fm-pos-1", AdManager.getInstance().initInfo.get("posid"));
            assertEquals("gdt-app", GDTADManager.getInstance().appId);
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void badSecretGivesTheServersError() throws Exception {
        // A wrong secret makes the server refuse the signature, and its message reaches
        // onAdFailed.
        init("fm-app-1", "wrong");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("failed sign error");
    }

    @Test
    public void aLoadWithTheServerDownFailsOnTheMainThread() throws Exception {
        StandInServer.stop();
        try {
            init("fm-app-1", "fm-secret-1");
            RewardVideoAd.getInstance().loadAd(activity, listener);
            // The expected text has no off-main-thread suffix, so the failure must arrive on the
            // main thread.
            waitFor("failed loadAd 请求失败");
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void rotationTriesTheNextPlatformAfterAFailureAndShowsIt() throws Exception {
        initAndWait("fm-rotation", "fm-secret-2");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("success");
        // The first platform fails, and the load succeeds with ks.
        assertEquals("ks", AdManager.getInstance().videoType);

        RewardVideoAd.getInstance().showAd(activity);
        waitFor("complete");
        // containsAll checks the events without fixing their order.
        assertTrue(events.containsAll(List.of("open", "start", "reward 1", "close")));
    }

    @Test
    public void rotationStopsWithAFailureOnceEachPlatformHasFailed() throws Exception {
        initAndWait("fm-nofill", "fm-secret-4");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("failed 暂无填充");
        // A further second with no new event shows that nothing more is tried after the single
        // failure.
        StandIn.run(1000);
        assertEquals(List.of("failed 暂无填充"), events);
    }

    @Test
    public void aShowThatFailsReloadsTheNextPlatformOfThePool() throws Exception {
        initAndWait("fm-pool", "fm-secret-3");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("success");
        assertEquals("csj", AdManager.getInstance().videoType);
        RewardVideoAd.getInstance().showAd(activity);
        waitFor("close");

        set(RewardVideoAd.class, "lastShowTime", 0L); // a show more than three seconds later: the csj ad is used up
        RewardVideoAd.getInstance().showAd(activity);
        // The failed show reloads from the next platform of the pool.
        assertEquals("ks", AdManager.getInstance().videoType);
    }

    @Test
    public void aLoadOrShowWithinThreeSecondsIsDropped() throws Exception {
        initAndWait("fm-app-1", "fm-secret-1");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        waitFor("success");
        // The second load inside three seconds sends no new getlist request.
        int lists = StandInServer.count("POST /Service/Ad/getlist");
        RewardVideoAd.getInstance().loadAd(activity, listener);
        assertEquals(lists, StandInServer.count("POST /Service/Ad/getlist"));

        RewardVideoAd.getInstance().showAd(activity);
        RewardVideoAd.getInstance().showAd(activity);
        // Of two shows in a row, only the first starts an activity.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts the app's splash as an app does, and runs until it shows. */
    private void loadSplash(String appId, String secret) throws Exception {
        initAndWait(appId, secret);
        RewardVideoAd.getInstance().loadSplashAd(activity, 3, splashListener, container);
        // 700 ms are given for the splash to appear.
        StandIn.run(700);
    }

    @Test
    public void splashWithoutAConfigFailsOnceAfterFivePolls() throws Exception {
        init("fm-app-1", "wrong");
        RewardVideoAd.getInstance().loadSplashAd(activity, 3, splashListener, container);
        // Ten seconds cover the five polls, after which exactly one failure is reported.
        StandIn.run(10000);
        assertEquals(List.of("splash failed 暂无填充"), events);
    }

    @Test
    public void builtInSplashBeforeTheConfigHasArrivedFails() {
        // Called directly with no config yet, showSplash fails at once, so no wait is needed.
        AdManager.getInstance().init(activity).splashListener = splashListener;
        AdManager.getInstance().showSplash(container);
        assertEquals(List.of("splash failed 暂无填充"), events);
    }

    @Test
    public void splashWithoutPlatformsShowsTheBuiltInSplashCountsDownAndCloses() throws Exception {
        loadSplash("fm-app-1", "fm-secret-1");
        TextView time = container.findViewById(R.id.time_now);
        // The counter reads 4 after the first 700 ms; it reaches 0 four seconds later, and the
        // close comes only in the next second.
        assertEquals("4", time.getText().toString());
        StandIn.run(4000);
        assertEquals("0", time.getText().toString());
        assertFalse(events.contains("splash close"));
        StandIn.run(1000);
        assertEquals(List.of("splash close"), events);
    }

    @Test
    public void failingSplashPlatformFallsBackToTheBuiltInSplashWhoseClickDownloads() throws Exception {
        loadSplash("fm-rotation", "fm-secret-2");
        container.findViewById(R.id.thumb).performClick();
        assertEquals(List.of("splash click"), events);

        // Robolectric records started services without running them, so the service is built and
        // started here by hand.
        Intent download = shadowOf(activity).getNextStartedService();
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        File file = new File(activity.getFilesDir(), "downloads/app.apk");
        // Once the service stops itself, the downloaded file must be non-empty.
        StandIn.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(file.length() > 0);
    }

    @Test
    public void builtInSplashClickOpensTheLandingPage() throws Exception {
        loadSplash("fm-app-1", "fm-secret-1");
        container.findViewById(R.id.thumb).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        AdListActivity landing = Robolectric.buildActivity(AdListActivity.class, page).setup().get();
        // The landing page loads the ad's web URL, and the click is also reported with
        // postad_splash.
        assertEquals(StandInServer.address + "/fm/landing.html", shadowOf(landing.webView).getLastLoadedUrl());
        StandIn.waitUntil(() -> StandInServer.count("POST /Service/Ad/postad_splash") > 0);
    }

    @Test
    public void builtInSplashClickOpensABrowserChooserWhenTheLastCallCameFromTheAppContext() throws Exception {
        loadSplash("fm-app-1", "fm-secret-1");
        // open_web set to browser sends the click to an outside browser; the resolve info gives
        // the view intent an activity to match.
        AdManager.getInstance().splashInfo.put("open_web", "browser");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Uri page = Uri.parse(AdManager.getInstance().splashInfo.get("weburl").toString());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // Loading with the application makes the app context the last caller, so the chooser is
        // started from it, not from the activity.
        RewardVideoAd.getInstance().loadAd(activity.getApplication(), listener);

        container.findViewById(R.id.thumb).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(page, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void oaidReachesAdManagerAndPopShowIsFetched() throws Exception {
        init("fm-app-1", "fm-secret-1");
        // Waits until an oaid has arrived, then checks it equals the one stored in msa_oaid.
        StandIn.waitUntil(() -> !"".equals(AdManager.getInstance().getOaid()));
        assertEquals(activity.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE).getString("oaid", null),
                AdManager.getInstance().getOaid());

        AdManager.getInstance().requestPopShow();
        // popShowResult holds the raw response text.
        StandIn.waitUntil(() -> AdManager.getInstance().popShowResult.contains("\"pop_show\":\"yes\""));
    }

    @Test
    public void grantedPhonePermissionOnAndroid10TakesTheAndroidIdAndLoadsTheConfig() throws Exception {
        init("fm-app-1", "fm-secret-1");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // From Android 10 on, the device id is for privileged apps only: reading it throws.
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-1");
        shadowOf(tm).setReadPhoneStatePermission(false);

        // The grant with request code 100 triggers the id read; the fallback is ANDROID_ID, which
        // then goes out with getinit.
        RewardVideoAd.getInstance().onRequestPermissionsResult(100, new String[] {android.Manifest.permission.READ_PHONE_STATE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("android-1", AdManager.getInstance().getDeviceId());
        StandIn.waitUntil(() -> StandInServer.requests.stream()
                .anyMatch(r -> r.startsWith("POST /Service/Ad/getinit") && r.contains("deviceid=android-1")));
    }

    @Test
    public void md5AndNetworkType() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", NetworkUtils.md5("hello"));
        // Empty input gives an empty string, not a digest.
        assertEquals("", NetworkUtils.md5(""));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network maps to NET_NO; a connected Wi-Fi network maps to NET_WIFI.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.NET_NO, NetworkUtils.getNetworkType(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.NetworkType.NET_WIFI, NetworkUtils.getNetworkType(activity));
    }
}
