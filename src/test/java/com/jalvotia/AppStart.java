/*
 * Runs one activity under Robolectric as a hand-driven launch and dumps what it shows. The class
 * hook starts the server through StandIn before the single method runs. That method builds the
 * activity named by the activity system property and advances the main looper about five seconds.
 * It then prints and draws the activity's window, and every other window root above it, onto one
 * bitmap saved as PNG. print walks a view tree depth first, one line per view, indenting two
 * spaces per level.
 */
package com.jalvotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test: surefire's normal run does not pick it up). Starts the stand-in
 * server at the app's settings, then runs one activity as Android does, -Dactivity=CLASS or the launcher MainActivity, lets the main looper run a few
 * seconds, prints the window's views and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", MainActivity.class.getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Fifty rounds each sleep 100 ms of wall time, so background threads can answer, then
        // advance the looper clock by 100 ms; about 5 s pass on both clocks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = activity.getWindow().getDecorView();
        int width = decor.getRootView().getWidth(), height = decor.getRootView().getHeight();
        // A window not yet laid out reports 0 by 0; clamping each side to at least 1 keeps
        // createBitmap from failing on a zero size, so such a window gives a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("window of the activity");
        print(decor, "  ");
        decor.draw(canvas);
        for (String root : windows.getViewRootNames()) {
            View view = windows.getRootView(root);
            // The decor is itself one of the roots, so it is skipped here to avoid printing and
            // drawing it twice; any other root, such as a dialog, is painted over it in the order
            // the window manager lists them.
            if (view != decor) {
                System.out.println("window above it: " + root);
                print(view, "  ");
                view.draw(canvas);
            }
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Ids made in code have no resource entry, so the lookup throws and the raw number is
            // printed instead.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Visible views get no marker; anything else is labelled GONE, or INVISIBLE for the
        // remaining state.
        String visibility = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        System.out.println(indent + view.getClass().getName() + id + text + visibility);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
