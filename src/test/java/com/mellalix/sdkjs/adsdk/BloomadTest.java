/*
 * Tests the JavaScript bridge that the novel reader's web page registers as Bloomad, calling it
 * from Java the way page script would. Before each test the static init flag and the ad SDK config
 * are cleared and NovelActivity is built. The test then waits until the reader fragment has its
 * entry view, and takes the bridge from that web view's registered interfaces. Ad callbacks return
 * to the page as evaluated scripts. pageCalls collects them by draining the main looper, and call
 * builds the exact script text expected for a listener, event and payload.
 */
package com.mellalix.sdkjs.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvador.novel.NovelActivity;
import com.jalvotia.StandIn;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mob.adsdk.AdSdk;
import com.mob.novelsdk.NovelFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The bridge as the reader's page registers it. */
@RunWith(RobolectricTestRunner.class)
public class BloomadTest {
    private BaseWebView page;
    private Bloomad bloomad;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void openReader() throws Exception {
        // Both values are static and outlive a test, so they are cleared here to make each test
        // start uninitialized; the not-initialized error in the interstitial test relies on this.
        Bloomad.isInit = false;
        AdSdk.getInstance().config = null;
        NovelActivity activity = Robolectric.buildActivity(NovelActivity.class).setup().get();
        final NovelFragment fragment = (NovelFragment) activity.getSupportFragmentManager().findFragmentById(com.cyvador.novel.R.id.container);
        // The entry view appears only after the reader's config fetch completes, so waitUntil
        // advances the looper until it exists.
        StandIn.waitUntil(() -> fragment.entryView != null);
        page = fragment.entryView.webView;
        bloomad = (Bloomad) shadowOf(page).getJavascriptInterface("Bloomad");
    }

    @After
    public void resetNovelSdk() {
        StandIn.resetNovelSdk();
    }

    /** Runs the main looper's tasks one at a time, and gives each script the page was sent. */
    private List<String> pageCalls() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowWebView shadow = shadowOf(page);
        List<String> calls = new ArrayList<>();
        String last = shadow.getLastEvaluatedJavascript();
        // Tasks run one at a time so scripts evaluated in separate tasks are all seen; the last
        // script is compared by reference, so a later call with equal text still counts as long as
        // it is a different String object.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String script = shadow.getLastEvaluatedJavascript();
            if (script != last) {
                calls.add(script);
                last = script;
            }
        }
        return calls;
    }

    /**
     * For listener inter, event onAdLoad and payload {"s":"i-1"} this gives window["inter"] &&
     * window["inter"]["onAdLoad"] && window["inter"]["onAdLoad"]({"s":"i-1"}); so the page call
     * does nothing when the listener object or method is absent.
     */
    private static String call(String listener, String event, String payload) {
        String method = "window[\"" + listener + "\"][\"" + event + "\"]";
        return "window[\"" + listener + "\"] && " + method + " && " + method + "(" + payload + ");";
    }

    @Test
    public void initsOnceAndIgnoresASecondAppId() {
        bloomad.InitBloomad("app-1");
        bloomad.InitBloomad("app-2");

        assertEquals("app-1", AdSdk.getInstance().config.appId);
    }

    @Test
    public void interstitialAndRewardedEventsReachThePageWithPayloads() {
        bloomad.InterstitialAd("i-1", "{\"name\":\"inter\"}");
        // Before InitBloomad, the interstitial fails with code 1 and the reason in s1, sent to the
        // listener named by the callback JSON's name field.
        assertEquals(List.of(call("inter", "onError", "{\"s\":\"i-1\",\"s1\":\"not initialized\",\"code\":\"1\"}")), pageCalls());

        bloomad.InitBloomad("app-1");
        bloomad.InterstitialAd("i-1", "{\"name\":\"inter\"}");
        assertEquals(List.of(call("inter", "onAdLoad", "{\"s\":\"i-1\"}"), call("inter", "onAdShow", "{\"s\":\"i-1\"}")), pageCalls());
        // Dismissing the interstitial's dialog is what produces onAdClose.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of(call("inter", "onAdClose", "{\"s\":\"i-1\"}")), pageCalls());

        bloomad.RewardedAd("r-1", "{\"name\":\"reward\"}");
        assertEquals(List.of(call("reward", "onVideoCached", "{\"s\":\"r-1\"}")), pageCalls());
        // An empty ad id is rejected with code 2 even after init.
        bloomad.RewardedAd("", "{\"name\":\"reward\"}");
        assertEquals(List.of(call("reward", "onError", "{\"s\":\"\",\"s1\":\"no ad id\",\"code\":\"2\"}")), pageCalls());
    }

    @Test
    public void bannerLoadsShowsMovesHidesIsRemovedAndDestroyed() {
        bloomad.InitBloomad("app-1");
        BannerAd banner = bloomad.BannerAd("b-1", "{\"name\":\"banner\"}");
        banner.loadAd(300, 100);
        assertEquals(List.of(call("banner", "onAdLoad", ""), call("banner", "onAdShow", "")), pageCalls());
        assertEquals("AD b-1", ((android.widget.TextView) banner.relativeLayout.getChildAt(0)).getText().toString());
        // A banner with an empty id reports onError with an empty payload, unlike the interstitial
        // and rewarded errors.
        bloomad.BannerAd("", "{\"name\":\"banner\"}").loadAd(300, 100);
        assertEquals(List.of(call("banner", "onError", "")), pageCalls());

        FrameLayout reader = page.getEntry().getView();
        banner.show(300, 100, 40, 20);
        // show takes width, height, top, left in that order: here 300 by 100 with topMargin 40 and
        // leftMargin 20 in the reader's FrameLayout.
        assertPlaced(reader, banner.relativeLayout, 300, 100, 40, 20);
        // A second show moves the same container by changing its margins rather than adding
        // another.
        banner.show(300, 100, 60, 10);
        assertPlaced(reader, banner.relativeLayout, 300, 100, 60, 10);

        // hide keeps the container attached and only makes it invisible, while remove detaches it;
        // a show after remove attaches it again.
        banner.hide();
        assertEquals(View.INVISIBLE, banner.relativeLayout.getVisibility());
        assertSame(reader, banner.relativeLayout.getParent());

        banner.remove();
        assertNull(banner.relativeLayout.getParent());
        banner.show(300, 100, 40, 20);
        assertPlaced(reader, banner.relativeLayout, 300, 100, 40, 20);

        // The container is kept because destroy clears the field; calling destroy twice checks
        // that a second call on a destroyed banner does not throw.
        android.widget.RelativeLayout container = banner.relativeLayout;
        banner.destroy();
        banner.destroy();
        assertNull(banner.ad);
        assertNull(banner.relativeLayout);
        assertEquals(0, container.getChildCount());
        assertEquals(-1, reader.indexOfChild(container));
    }

    @Test
    public void nativeAdRendersOnceOnFirstShowAndMovesLater() {
        bloomad.InitBloomad("app-1");
        NativeExpressAd ad = bloomad.NativeExpressAd("n-1", "{\"name\":\"native\"}");
        ad.loadAd(200, 80);
        assertEquals(List.of(call("native", "onAdLoad", "")), pageCalls());

        FrameLayout reader = page.getEntry().getView();
        // The first show after a load renders the ad view and fires onAdShow; the later show only
        // moves it, still with one child.
        ad.show(30, 5);
        assertEquals(List.of(call("native", "onAdShow", "")), pageCalls());
        assertPlaced(reader, ad.relativeLayout, 200, 80, 30, 5);
        ad.show(50, 15);
        assertPlaced(reader, ad.relativeLayout, 200, 80, 50, 15);
        assertEquals(1, ad.relativeLayout.getChildCount());

        ad.relativeLayout.getChildAt(0).performClick();
        assertEquals(List.of(call("native", "onAdClick", "")), pageCalls());
    }

    @Test
    public void nativeAdShownBeforeItLoadsOrLoadedAgainRendersTheLoadedAdOnTheNextShow() {
        bloomad.InitBloomad("app-1");
        NativeExpressAd ad = bloomad.NativeExpressAd("n-1", "{\"name\":\"native\"}");
        // A show before any load produces no event, so onAdLoad is the only call; the next show
        // renders the loaded ad.
        ad.show(30, 5);
        ad.loadAd(200, 80);
        assertEquals(List.of(call("native", "onAdLoad", "")), pageCalls());
        ad.show(30, 5);
        assertEquals(List.of(call("native", "onAdShow", "")), pageCalls());

        // Loading again replaces the ad, and the next show renders it once more while keeping a
        // single child.
        ad.loadAd(200, 80);
        assertEquals(List.of(call("native", "onAdLoad", "")), pageCalls());
        ad.show(30, 5);
        assertEquals(List.of(call("native", "onAdShow", "")), pageCalls());
        assertEquals(1, ad.relativeLayout.getChildCount());
    }

    @Test
    public void malformedCallbackThrowsForInterstitialAndRewardedButLeavesBannerAndNativeWithoutListener() {
        // Interstitial and rewarded reject unparsable callback JSON with IllegalArgumentException,
        // while banner and native ads are still created, just with a null listener.
        try {
            bloomad.InterstitialAd("i-1", "{bad");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            bloomad.RewardedAd("r-1", "{bad");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(bloomad.BannerAd("b-1", "{bad").listener);
        assertNull(bloomad.NativeExpressAd("n-1", "{bad").listener);
    }

    /**
     * Checks that the view is a visible child of the reader frame with exactly that size; top and
     * left map to topMargin and leftMargin.
     */
    private static void assertPlaced(FrameLayout reader, View view, int width, int height, int top, int left) {
        assertSame(reader, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(top, params.topMargin);
        assertEquals(left, params.leftMargin);
    }
}
