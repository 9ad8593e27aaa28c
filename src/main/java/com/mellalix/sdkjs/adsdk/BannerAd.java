/*
 * Lets page script place a banner ad over the web view. init() stores the placement id and
 * listener and creates a RelativeLayout container, loadAd() hands that container to the ad SDK and
 * forwards its events to the listener by name, and show() attaches the container to the entry's
 * view at a given size and offset. hide() only makes the container invisible, remove() detaches
 * it, and destroy() also releases the ad and drops the container. Each script-facing method posts
 * its work to the UI thread of the Activity behind the web view, and isShow records whether the
 * container is attached.
 */
package com.mellalix.sdkjs.adsdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mellalix.novelsdk.js.JsInterface;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.webview.BaseWebView;
import com.mob.adsdk.AdSdk;

public class BannerAd extends JsInterface {
    /**
     * Script-side callback object, set by init(); null when the callback string did not parse to
     * an object.
     */
    public JsObject listener;
    public String placementId;
    public RelativeLayout relativeLayout; // 容器
    /**
     * Tells show() whether to add the container or only update its layout.
     */
    public boolean isShow = false;

    public BannerAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    @JavascriptInterface
    public void destroy() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ad != null) {
                        ad.destroy();
                        ad = null;
                    }
                    if (relativeLayout != null) {
                        baseWebView.getEntry().getView().removeView(relativeLayout);
                        // Dropping the reference makes the next loadAd() or show() build a fresh
                        // container.
                        relativeLayout = null;
                        isShow = false;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Set from onAdLoad; null before the first load and after destroy().
     */
    public AdSdk.BannerAd ad;

    @JavascriptInterface
    public void hide() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (relativeLayout != null) {
                        // INVISIBLE keeps the container attached and laid out, and isShow stays
                        // true, so the next show() only updates its layout and makes it visible.
                        relativeLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Has no JavascriptInterface annotation; Bloomad's factory calls it when it builds the ad.
     */
    public void init(String placementId, JsObject listener){
        this.listener = listener;
        this.placementId = placementId;
        relativeLayout = new RelativeLayout(baseWebView.getContext());
    }

    // 加载广告
    @JavascriptInterface
    public void loadAd(final int width, final int height) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (relativeLayout == null) {
                        relativeLayout = new RelativeLayout(baseWebView.getContext());
                    }
                    // The SDK draws the banner into relativeLayout at width by height; nothing is
                    // on screen until show() has attached the container.
                    AdSdk.getInstance().loadBannerAd((Activity) baseWebView.getContext(), placementId,   relativeLayout, width, height, new AdSdk.BannerAdListener() {
                        @Override
                        public void onAdLoad(String s, AdSdk.BannerAd bannerAd) {
                            ad = bannerAd;
                            Log.d("Bloomad", "onAdLoad");
                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdLoad");
                        }

                        @Override
                        public void onAdShow(String s) {
                            Log.d("Bloomad", "onAdShow");
                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdShow");
                        }

                        @Override
                        public void onAdClick(String s) {
                            Log.d("Bloomad", "onAdClick");
                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdClick");
                        }

                        @Override
                        public void onAdClose(String s) {
                            Log.d("Bloomad", "onAdClose");
                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdClose");
                        }

                        @Override
                        public void onError(String s, int i, String s1) {
                            Log.d("Bloomad", "onError:" + s1);
                            JsCallback.InvokByJsObject(listener, baseWebView, "onError");
                        }
                    });

                } catch (Exception e) {
                    // A load that throws reaches the page as the same bare onError event as an SDK
                    // error.
                    JsCallback.InvokByJsObject(listener, baseWebView, "onError");
                }
            }
        });
    }

    @JavascriptInterface
    public void remove() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike destroy(), this keeps the container and the ad, so a later show()
                    // attaches the same banner again.
                    isShow = false;

                    baseWebView.getEntry().getView().removeView( relativeLayout);

                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    // 展示广告
    public void show(final int width, final int height, final int top, final int left) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    if (relativeLayout == null) {
                        relativeLayout = new RelativeLayout(baseWebView.getContext());
                    }

                    // These width and height size the container on screen, apart from the size
                    // given to loadAd(); show(320, 50, 100, 0) gives a 320x50 box 100 px from the
                    // top and 0 px from the left.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( width, height);

                    params.setMargins(left, top, 0, 0);

                    // Adding a view that already has a parent throws, so an attached container is
                    // only moved or resized.
                    if (isShow) {
                        relativeLayout.setLayoutParams(params);
                    } else {
                        isShow = true;
                        // 将该layout以覆盖原窗口的形式显示上去
                        baseWebView.getEntry().getView().addView(relativeLayout, params);
                    }

                    relativeLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });
    }



}
