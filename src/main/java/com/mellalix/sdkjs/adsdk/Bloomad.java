/*
 * Exposes the ad SDK to page script through the web view bridge. InitBloomad() starts the SDK, and
 * only its first call does so. BannerAd() and NativeExpressAd() build and return ad objects tied
 * to one placement and a parsed callback, while InterstitialAd() and RewardedAd() load full-screen
 * ads directly and pass each SDK event to the callback under the same name with a small JsObject
 * payload. Loads start on the UI thread of the Activity behind the web view, and a load that
 * throws is turned into an onError event by loadFailed().
 */
package com.mellalix.sdkjs.adsdk;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mob.adsdk.AdConfig;
import com.mob.adsdk.AdSdk;

import org.json.JSONException;

public class Bloomad extends JsInterface {
    public Bloomad(BaseWebView baseWebView) {
        super(baseWebView);
    }

    /**
     * Static, so every Bloomad instance shares it; the shown code reads and writes it only on the
     * UI thread.
     */
    public static boolean isInit;

    @JavascriptInterface
    public BannerAd BannerAd(String placementId, String callback) {
        BannerAd bannerAd = new BannerAd(baseWebView);

        try{
            Structure structure = unserialize(callback);
            bannerAd.init(placementId, structure.isObject() ? structure.getObject() : null);
        }catch (Exception e){

        }
        return bannerAd;
    }

    @JavascriptInterface
    public void InitBloomad(final String appId) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the SDK init call, so later calls skip init whatever that
                // call does.
                if (!isInit) {
                    isInit = true;
                    // 初始化SDK
                    AdSdk.getInstance().init(baseWebView.getContext().getApplicationContext(),
                            new AdConfig.Builder()
                                    .appId(appId)
                                    .multiProcess(false) //是否多进程
                                    .debug(BYConfig.isDebug())//是否允许打印日志
                                    .build(), null);
                }
            }
        });

    }

    @JavascriptInterface
    //加载插屏广告
    public void InterstitialAd(final String placementId, final String callback) {



        // Parsing runs on the bridge thread before the post, so the listener is fixed when the
        // call is made; a parse exception reaches the caller instead of loadFailed().
        Structure structure = unserialize(callback);
        final JsObject listener = structure.isObject() ? structure.getObject() : null;

        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Every SDK event is passed on under the same name, with the SDK's string as
                    // key s.
                    AdSdk.getInstance().loadInterstitialAd((Activity) baseWebView.getContext(), placementId, 0   , new AdSdk.InterstitialAdListener() {

                                @Override
                                public void onAdLoad(String s) {

                                    // The interstitial's onAdLoad gets only the SDK string, not an
                                    // ad object, so nothing here keeps a handle to the
                                    // interstitial.
                                    JsObject jsObject = null;
                                    try {
                                        // If building the payload fails, jsObject stays null and
                                        // the event is still sent, with a null payload.
                                        jsObject = new JsObject("{}");
                                        jsObject.put("s", s);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Every event goes to the one listener, and the third argument
                                    // picks the method by name.
                                    JsCallback.InvokByJsObject(listener, baseWebView, "onAdLoad", jsObject);

                                }

                                @Override
                                public void onAdShow(String s) {

                                    JsObject jsObject = null;
                                    try {
                                        jsObject = new JsObject("{}");
                                        jsObject.put("s", s);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JsCallback.InvokByJsObject(listener, baseWebView, "onAdShow", jsObject);

                                }

                                @Override
                                public void onAdClick(String s) {
                                    JsObject jsObject = null;
                                    try {
                                        jsObject = new JsObject("{}");
                                        jsObject.put("s", s);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JsCallback.InvokByJsObject(listener, baseWebView, "onAdClick", jsObject);

                                }

                                @Override
                                public void onAdClose(String s) {

                                    JsObject jsObject = null;
                                    try {
                                        jsObject = new JsObject("{}");
                                        jsObject.put("s", s);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JsCallback.InvokByJsObject(listener, baseWebView, "onAdClose", jsObject);

                                }

                                @Override
                                public void onError(String s, int i, String s1) {

                                    JsObject jsObject = null;
                                    try {
                                        jsObject = new JsObject("{}");
                                        jsObject.put("s", s);
                                        jsObject.put("s1", s1);
                                        // Errors add s1 and the numeric code as a string:
                                        // onError("p1", 40001, "msg") sends
                                        // {"s":"p1","s1":"msg","code":"40001"}.
                                        jsObject.put("code", String.valueOf(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    JsCallback.InvokByJsObject(listener, baseWebView, "onError", jsObject);

                                }
                            }
                    );
                } catch (Exception e) {
                    // Only exceptions thrown while starting the load land here; failures the SDK
                    // reports later go through onError above.
                    loadFailed(listener, placementId, e);
                }
            }
        });

    }

    @JavascriptInterface
    public NativeExpressAd NativeExpressAd(String placementId, String callback) {
        NativeExpressAd nativeAd = new NativeExpressAd(baseWebView);

        try{
            Structure structure = unserialize(callback);
            nativeAd.init(placementId, structure.isObject() ? structure.getObject() : null);
        }catch (Exception e){

        }
        return nativeAd;
    }

    @JavascriptInterface
    //加载激励视频
    public void RewardedAd(final String placementId, final String callback) {

        // As in InterstitialAd(), the callback is parsed before the post, on the calling thread.
        Structure structure = unserialize(callback);
        final JsObject listener = structure.isObject() ? structure.getObject() : null;

        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    AdSdk.getInstance().loadRewardVideoAd((Activity) baseWebView.getContext(), placementId, false /*是否自动显示*/, new AdSdk.RewardVideoAdListener() {

                        // Besides the events the interstitial has, rewarded loads also pass on
                        // onVideoCached, onVideoComplete and onReward, each with payload {"s": s}.
                        @Override
                        public void onVideoCached(String s) {

                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onVideoCached", jsObject);

                        }

                        @Override
                        public void onAdShow(String s) {

                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdShow", jsObject);

                        }

                        @Override
                        public void onAdClick(String s) {

                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdClick", jsObject);

                        }

                        @Override
                        public void onAdClose(String s) {
                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdClose", jsObject);

                        }

                        @Override
                        public void onVideoComplete(String s) {

                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onVideoComplete", jsObject);

                        }

                        @Override
                        public void onReward(String s) {
                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JsCallback.InvokByJsObject(listener, baseWebView, "onReward", jsObject);

                        }

                        @Override
                        public void onError(String s, int i, String s1) {

                            JsObject jsObject = null;
                            try {
                                jsObject = new JsObject("{}");
                                jsObject.put("s", s);
                                jsObject.put("s1", s1);
                                jsObject.put("code", String.valueOf(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Logs the id and message under the BYSDK tag before the page is told.
                            Log.d("BYSDK", "LINKEN:" + s  + "/" + s1);

                            JsCallback.InvokByJsObject(listener, baseWebView, "onError", jsObject);

                        }
                    });
                } catch (Exception e) {
                    // Reached only when starting the rewarded load throws; the payload matches the
                    // one for a thrown interstitial load.
                    loadFailed(listener, placementId, e);
                }
            }
        });

    }

    /** A load that throws reaches the page as onError, with the payload the SDK's errors have. */
    private void loadFailed(JsObject listener, String placementId, Exception e) {
        // The payload has s and s1 but no code key, which sets it apart from the SDK's own onError
        // payloads.
        JsObject jsObject = null;
        try {
            jsObject = new JsObject("{}");
            jsObject.put("s", placementId);
            // Concatenating with "" turns a null message into the text "null": placement "p1" and
            // an exception without a message give {"s":"p1","s1":"null"}.
            jsObject.put("s1", "" + e.getMessage());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Sent even when building the payload failed, with a null jsObject.
        JsCallback.InvokByJsObject(listener, baseWebView, "onError", jsObject);
    }

}
