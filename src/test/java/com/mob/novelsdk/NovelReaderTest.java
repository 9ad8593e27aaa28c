/*
 * Tests the novel reader's startup. It runs first as the app launches it, through MainApplication
 * and NovelActivity, then under a plain Application where each test calls NovelSdk.init itself.
 * BYConfig's static app id, listener and user token are cleared before each test, and the NovelSdk
 * singleton is replaced after it, since both persist in the process. The server started once per
 * class answers config and report requests. Tests that stop it restart it in finally. report
 * searches the server's recorded requests, and ok flags init success in a shared array for
 * waitUntil.
 */
package com.mob.novelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cyvador.novel.NovelActivity;
import com.jalvotia.StandIn;
import com.mellalix.novelsdk.BYConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The reader as the app starts it (MainApplication, NovelActivity), then its rules on a plain Application. */
@RunWith(RobolectricTestRunner.class)
public class NovelReaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void resetReader() {
        BYConfig.appId = null;
        BYConfig.listener = null;
        BYConfig.userToken = null;
    }

    @After
    public void resetNovelSdk() {
        StandIn.resetNovelSdk();
    }

    private static NovelFragment open(ActivityController<NovelActivity> controller) {
        NovelActivity activity = controller.setup().get();
        return (NovelFragment) activity.getSupportFragmentManager().findFragmentById(com.cyvador.novel.R.id.container);
    }

    private static NovelSdk init(String appId, String userId, NovelSdk.InitListener listener) {
        // A fresh instance is installed first, so each call runs init on a new, unused instance.
        NovelSdk.InstanceHolder.instance = new NovelSdk();
        NovelSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new NovelConfig.Builder().appId(appId).userId(userId).build(), listener);
        return NovelSdk.getInstance();
    }

    @Test
    public void appStartOpensTheReaderWithTheServersByAppIdAndHandsGoldAndBack() throws Exception {
        ActivityController<NovelActivity> controller = Robolectric.buildActivity(NovelActivity.class);
        final NovelFragment fragment = open(controller);
        // The entry view exists only once init and the config fetch succeed, and by then BYConfig
        // holds the server's byAppId for the app.
        StandIn.waitUntil(() -> fragment.entryView != null);

        assertEquals("by-jalvotia-1001", BYConfig.appId);
        assertEquals(View.GONE, fragment.errorView.getVisibility());

        final List<String> rewards = new ArrayList<>();
        fragment.setRewardListener((bookId, gold) -> rewards.add(bookId + ":" + gold));
        // Gold reported through BYConfig's listener reaches the fragment's reward listener as
        // bookId:gold, here book-7:2.5.
        BYConfig.listener.onObtainGold(2.5f, "book-7");
        assertEquals("[book-7:2.5]", rewards.toString());

        NovelActivity activity = controller.get();
        // Back is consumed (true) and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(application = Application.class)
    public void anAppWithoutByAppIdShowsNoAccess() throws Exception {
        // The server gives novel-no-access no byAppId, so the error view shows its no-access text
        // and no entry view is built.
        init("novel-no-access", null, null);
        final NovelFragment fragment = open(Robolectric.buildActivity(NovelActivity.class));
        StandIn.waitUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE);

        assertEquals("未开通权限", fragment.errorText.getText().toString());
        assertNull(fragment.entryView);
    }

    @Test
    @Config(application = Application.class)
    public void serverDownShowsInitFailureAndTapRetries() throws Exception {
        // With the server stopped, init fails and the error view shows the failure text; after a
        // restart, a tap on the error view retries and builds the entry view.
        StandInServer.stop();
        try {
            init("jalvotia-novel", null, null);
            final NovelFragment fragment = open(Robolectric.buildActivity(NovelActivity.class));
            StandIn.waitUntil(() -> fragment.errorView.getVisibility() == View.VISIBLE);
            assertEquals("初始化失败，请稍后重试", fragment.errorText.getText().toString());

            StandIn.start();
            fragment.errorView.performClick();
            StandIn.waitUntil(() -> fragment.entryView != null);
        } finally {
            // Restarted in finally so a failed assertion does not leave the server down for later
            // tests.
            StandIn.start();
        }
    }

    @Test
    @Config(application = Application.class)
    public void aListenerThatRetriesFromOnFailureHearsTheRetry() throws Exception {
        StandInServer.stop();
        try {
            final boolean[] retried = new boolean[1];
            init("jalvotia-novel", null, new NovelSdk.InitListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    // runWhenReady called from inside onFailure, with the server still down, must
                    // reach its failure callback (the third argument), which sets retried.
                    NovelSdk.getInstance().runWhenReady(RuntimeEnvironment.getApplication(), null, () -> retried[0] = true);
                }
            });
            StandIn.waitUntil(() -> retried[0]);
        } finally {
            StandIn.start();
        }
    }

    @Test
    @Config(application = Application.class)
    public void cachedParamsAreUsedWhenTheServerFailsAfterASuccess() throws Exception {
        final boolean[] done = new boolean[2];
        init("jalvotia-novel", null, ok(done, 0));
        StandIn.waitUntil(() -> done[0]);

        // After one successful init, the server is stopped and BYConfig.appId cleared, so the
        // second init on a fresh instance can get byAppId only from what the first one cached.
        StandInServer.stop();
        try {
            BYConfig.appId = null;
            NovelSdk sdk = init("jalvotia-novel", null, ok(done, 1));
            StandIn.waitUntil(() -> done[1]);
            assertEquals("by-jalvotia-1001", sdk.requireConfig().getParams().getByAppId());
            assertEquals("by-jalvotia-1001", BYConfig.appId);
        } finally {
            StandIn.start();
        }
    }

    @Test
    @Config(application = Application.class)
    public void twoCallersDuringOneFetchShareOneRequest() throws Exception {
        // The server's request log spans tests, so the count is taken first; exactly one more GET
        // is expected though init and runWhenReady both wait on the fetch.
        int before = StandInServer.count("GET /config/jalvotia-novel/");
        final boolean[] done = new boolean[2];
        NovelSdk sdk = init("jalvotia-novel", null, ok(done, 0));
        sdk.runWhenReady(RuntimeEnvironment.getApplication(), () -> done[1] = true, null);
        StandIn.waitUntil(() -> done[0] && done[1]);

        assertEquals(before + 1, StandInServer.count("GET /config/jalvotia-novel/"));
    }

    @Test
    @Config(application = Application.class)
    public void installReportSaysInstallOnceThenNot() throws Exception {
        init("jalvotia-novel", "first-start", null);
        // The first report must exist before the second init, so the two reports come from
        // separate starts; only the first carries isInstall 1.
        StandIn.waitUntil(() -> StandInServer.count("POST /data-report/") > 0 && report("first-start") != null);
        init("jalvotia-novel", "second-start", null);
        StandIn.waitUntil(() -> report("second-start") != null);

        assertTrue(report("first-start").contains("\"isInstall\":1"));
        assertTrue(report("second-start").contains("\"isInstall\":0"));
    }

    @Test
    @Config(application = Application.class)
    public void setUserIdNeedsInitThenHandsTheTokenOn() {
        // setUserId on an uninitialized instance fails with this assertion message; after init it
        // passes the id to BYConfig.userToken and to the config.
        NovelSdk.InstanceHolder.instance = new NovelSdk();
        try {
            NovelSdk.getInstance().setUserId("u-1");
            fail();
        } catch (AssertionError expected) {
            assertEquals("NovelSdk is not initialized", expected.getMessage());
        }
        init("jalvotia-novel", null, null).setUserId("u-2");
        assertEquals("u-2", BYConfig.userToken);
        assertEquals("u-2", NovelSdk.getInstance().requireConfig().getUserId());
    }

    private static String report(String userId) {
        // Returns the first data-report POST whose body names this uId, or null, reading the
        // shared list under its own lock.
        synchronized (StandInServer.requests) {
            for (String request : StandInServer.requests) {
                if (request.startsWith("POST /data-report/") && request.contains("\"uId\":\"" + userId + "\"")) {
                    return request;
                }
            }
        }
        return null;
    }

    private static NovelSdk.InitListener ok(final boolean[] done, final int index) {
        return new NovelSdk.InitListener() {
            @Override
            public void onSuccess() {
                done[index] = true;
            }

            @Override
            public void onFailure() {
                // An unexpected failure throws, so it is reported as an error rather than only as
                // a waitUntil timeout.
                throw new AssertionError("init failed");
            }
        };
    }
}
