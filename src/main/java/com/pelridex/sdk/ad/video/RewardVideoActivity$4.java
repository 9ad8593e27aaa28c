package com.pelridex.sdk.ad.video;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelridex.sdk.ad.model.AdInfo;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.tracker.ReportHandler;

import java.util.Map;

final class RewardVideoActivity$4 extends WebViewClient
{

    final RewardVideoActivity this$0;
    final String val$url;
    /**
     * Load timing starts at construction and is reset before each retry, so the reported cost
     * covers only the latest attempt.
     */
    private long startTime = System.currentTimeMillis();
    private int retryCount = 0;
    private boolean hasError;


    // 当 web 页面加载结束时的回调
    public final void onPageFinished(WebView webview, String s)
    {
        super.onPageFinished(webview, s);
        // Once any error has been seen, hasError is never cleared, so a later successful retry
        // still skips the prepare report.
        if(!hasError)
        {
            RewardVideoActivity.access$6100(this$0);
            AdInfo adinfo = this$0.adInfo;
            Map<String, String> map = AdTracker.buildParams(adinfo);
            map.put("retry_count", String.valueOf(retryCount));
            //将事件统计耗时 加入 时间埋点中
            map.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
            ReportHandler.onEvent("ad_playable_prepare", map);
        }
    }

    public final void onReceivedError(WebView webview, WebResourceRequest webresourcerequest, WebResourceError webresourceerror)
    {
        super.onReceivedError(webview, webresourcerequest, webresourceerror);
        // Only the page itself counts: a sub-resource, such as an image, that fails is not the
        // page's error.
        if(webresourcerequest != null && !webresourcerequest.isForMainFrame())
        {
            return;
        }
        hasError = true;
        String s;
        // The code and description are read only on API 23 and above; otherwise, or when the error
        // is null, an empty message is reported.
        if(webresourceerror != null && android.os.Build.VERSION.SDK_INT >= 23)
        {
            s = (new StringBuilder()).append(webresourceerror.getErrorCode()).append(" ").append(webresourceerror.getDescription()).toString();
        } else
        {
            s = "";
        }
        AdTracker.reportError(this$0.adInfo, 60006, s);
        //重试计数 < 2
        if(retryCount < 2)
        {
            startTime = System.currentTimeMillis();
            this$0.webView.loadUrl(val$url);
            // Incremented after loadUrl, so a synchronous error callback inside loadUrl still sees
            // the old count.
            retryCount = retryCount + 1;
        }
    }

    public final void onReceivedHttpError(WebView webview, WebResourceRequest webresourcerequest, WebResourceResponse webresourceresponse)
    {
        super.onReceivedHttpError(webview, webresourcerequest, webresourceresponse);
        if(webresourcerequest != null && !webresourcerequest.isForMainFrame())
        {
            return;
        }
        hasError = true;
        String s;
        // The status code is read only on API 21 and above; otherwise an empty message is
        // reported.
        if(webresourceresponse != null && android.os.Build.VERSION.SDK_INT >= 21)
        {
            s = String.valueOf(webresourceresponse.getStatusCode());
        } else
        {
            s = "";
        }
        AdTracker.reportError(this$0.adInfo, 60006, s);
        // HTTP errors share retryCount with load errors, so both kinds together allow two reloads.
        if(retryCount < 2)
        {
            startTime = System.currentTimeMillis();
            this$0.webView.loadUrl(val$url);
            retryCount = retryCount + 1;
        }
    }

    // 当接收到 ssl 错误时回调
    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        // Any certificate error cancels the load rather than proceeding.
        sslerrorhandler.cancel();
    }

    /**
     * 覆盖 url 的加载
     *
     */
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(s.contains("http://close"))
        {
            AdTracker.reportClose(this$0.adInfo, 1);
            this$0.finish();
        } else
        {
            this$0.webView.loadUrl(s);
        }
        return true;
    }

    RewardVideoActivity$4(RewardVideoActivity rewardvideoactivity, String s)
    {
        this$0 = rewardvideoactivity;
        val$url = s;
    }
}
