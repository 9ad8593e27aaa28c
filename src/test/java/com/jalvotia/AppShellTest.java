/*
 * Robolectric tests of the app's outer shell: MainActivity and the two WeChat callback activities.
 * The first test sets MainActivity up and checks three things: a showing dialog holds the app
 * name, the content view holds a text mentioning jalvotia, and no fixed orientation is requested.
 * The second test builds each WeChat activity with a command-type intent. It checks, from the log
 * under WeChatModule.TAG, that the intent was handed on once and that the activity then finished.
 * After each test the novel SDK singleton is replaced.
 */
package com.jalvotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.wxapi.WXEntryActivity;
import com.jalvotia.wxapi.WXPayEntryActivity;
import com.theweflex.react.WeChatModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @After
    public void resetNovelSdk() {
        StandIn.resetNovelSdk();
    }

    @Test
    public void mainActivityShowsSplashOverComponentWithOrientationUnspecified() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog splash = ShadowDialog.getLatestDialog();
        assertNotNull(splash);
        assertTrue(splash.isShowing());
        // The splash dialog's content frame holds the launch-screen group as its first child, and
        // that group's first child is the title TextView read next; the casts throw if the layout
        // nests any other way.
        ViewGroup launchScreen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), ((TextView) launchScreen.getChildAt(0)).getText().toString());
        TextView component = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(component.getText().toString().contains("jalvotia"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void weChatActivitiesHandTheirIntentToWeChatModuleAndFinish() {
        for (Class<? extends Activity> type : new Class[] {WXEntryActivity.class, WXPayEntryActivity.class}) {
            // The log is cleared for each activity class, so the size check counts only that
            // activity's handleIntent line.
            ShadowLog.clear();
            Intent intent = new Intent("wx.callback").putExtra("_wxapi_command_type", 5);
            Activity activity = Robolectric.buildActivity(type, intent).create().get();

            assertTrue(activity.isFinishing());
            assertEquals(1, ShadowLog.getLogsForTag(WeChatModule.TAG).size());
            assertEquals("handleIntent action=wx.callback _wxapi_command_type=5",
                    ShadowLog.getLogsForTag(WeChatModule.TAG).get(0).msg);
        }
    }
}
