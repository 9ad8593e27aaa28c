/*
 * Shared by the ad platform stand-ins in stubs/ (ad services that cannot be had here): they answer
 * later on the main thread, as the real ones do, and show plain placeholder views.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdStandIn {
    /** How long a stand-in splash stays before it is dismissed. */
    public static final long SPLASH_MILLIS = 3000;

    /** Posts each step to the main thread, in order, one task each. */
    public static void post(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.post(step);
        }
    }

    public static void postDelayed(Runnable step, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(step, millis);
    }

    public static boolean empty(String id) {
        return id == null || id.isEmpty();
    }

    public static View placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(24);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setTextColor(Color.BLACK);
        return view;
    }
}
