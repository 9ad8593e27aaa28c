package com.jalvotia;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Add this line in your app project activity onCreate, before super.onCreate.
    // Note: Make sure you import org.devio.rn.splashscreen.SplashScreen
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
    //set screen orientation to unspecified
    try {
      // Any exception from the orientation request is ignored, so onCreate still returns normally
      // after super.onCreate has already run.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } catch (Exception e) {
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "jalvotia";
  }
}
