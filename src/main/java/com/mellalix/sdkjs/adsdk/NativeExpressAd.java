/*
 * Lets page script load a native express ad and place it over the web view. init() stores the
 * placement id and listener, and loadAd() records the display size, asks the SDK for an ad at that
 * width and keeps the first ad it delivers. show() creates the container if needed, attaches or
 * moves it, and renders the kept ad into it when the container does not hold that ad yet. hide(),
 * remove() and destroy() act on the container on the UI thread; isShow tracks whether it is
 * attached, and renderedAd tracks which ad it holds.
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

import java.util.List;

public class NativeExpressAd extends JsInterface {
    public JsObject listener;
    public String placementId;
    public RelativeLayout relativeLayout; // 容器

    public NativeExpressAd(BaseWebView baseWebView) {
        super(baseWebView);
    }

    @JavascriptInterface
    public void destroy() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The ad is destroyed but the field still holds it, and the container
                    // reference is kept, so a later show() attaches the same container again.
                    if (ad != null) {
                        ad.destroy();
                    }

                    if (relativeLayout != null) {
                        isShow = false;
                        baseWebView.getEntry().getView().removeView( relativeLayout);
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Last ad delivered by onAdLoad; null until the first load.
     */
    public AdSdk.NativeExpressAd ad;
    public AdSdk.NativeExpressAd renderedAd; // the ad now in the container

    @JavascriptInterface
    public void hide() {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The container stays attached with the ad rendered, so show() only makes it
                    // visible again.
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Unlike BannerAd.init(), no container is made here; show() creates it on first use.
     */
    public void init(String placementId, JsObject listener){
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * Size stored by loadAd() and used by show() for the container; both stay 0 until loadAd()
     * runs, which gives a 0x0 container.
     */
    public int width;
    public int height;

    // 加载广告
    @JavascriptInterface
    public void loadAd(final int width, final int height) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Stored before the request, so a show() that comes before onAdLoad already
                    // sizes the container.
                    NativeExpressAd.this.width = width;
                    NativeExpressAd.this.height = height;

                    // Only width goes to the SDK; height is used by show() alone.
                    AdSdk.getInstance().loadNativeExpressAd((Activity) baseWebView.getContext(), placementId, width, 1, new AdSdk.NativeExpressAdListener() {
                        @Override
                        public void onAdLoad(final List<AdSdk.NativeExpressAd> list) {
                            Log.d("Bloomad", "onAdLoad");
                            // Only the first ad in the list is kept, for use by show() and
                            // destroy(); the one it replaces is destroyed.
                            if (ad != null) {
                                ad.destroy();
                            }
                            ad = list.get(0);
                            JsCallback.InvokByJsObject(listener, baseWebView, "onAdLoad");
                        }

                        @Override
                        public void onError(String s, int i, String s1) {
                            Log.d("Bloomad", "onError");
                            // Errors reach the page without their id, code or message.
                            JsCallback.InvokByJsObject(listener, baseWebView, "onError");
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
                    });

                } catch (Exception e) {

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

                    // The next show() attaches the existing container again. The ad in it is not
                    // rendered a second time.
                    isShow = false;

                    if (relativeLayout != null) {

                        baseWebView.getEntry().getView().removeView( relativeLayout);

                    }

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Set by show() and cleared by remove() and destroy(); hide() leaves it true.
     */
    public boolean isShow = false;

    @JavascriptInterface
    // 展示广告
    public void show(final int top, final int left) {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // True when this call creates the container, or when the ad loaded last is not in
                    // it yet (show() came before onAdLoad, or loadAd ran again). Each ad is therefore
                    // rendered once, and later show() calls just move or resize it.
                    boolean isOpen = ad != renderedAd;
                    if (relativeLayout == null) {
                        relativeLayout = new RelativeLayout(baseWebView.getContext());
                        isOpen = true;
                    }
                    // With loadAd(300, 250) and then show(40, 0), the container is 300x250, 40 px
                    // from the top and flush left.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( width, height);

                    // 横轴方向的边距
                    // 纵轴上的边距
                    params.setMargins(left, top, 0, 0);

                    // An attached container only gets new layout params, since adding it a second
                    // time would throw.
                    if (isShow) {
                        relativeLayout.setLayoutParams(params);
                    } else {
                        isShow = true;

                        baseWebView.getEntry().getView().addView(relativeLayout, params);
                    }
                    relativeLayout.setVisibility(View.VISIBLE);
                    if (isOpen && ad != null) {
                        // ad is set in onAdLoad; a show() before that renders nothing.
                        relativeLayout.removeAllViews();
                        ad.render(relativeLayout);
                        renderedAd = ad;
                    }

                } catch (Exception e) {

                }
            }
        });
    }
}
