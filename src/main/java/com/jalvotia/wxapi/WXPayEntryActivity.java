/*
 * Passes the launching intent to WeChatModule.handleIntent, then finishes right away, so the
 * activity shows no screen of its own.
 */
package com.jalvotia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());
        finish();
    }
}
