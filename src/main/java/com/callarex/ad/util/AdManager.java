/*
 * Singleton client for an ad server that registers app credentials, fetches init, splash and
 * reward-video ad data, shows a splash ad with a countdown, opens the video screen, and reports
 * views, clicks, completions and errors back. Each request is an OkHttp form POST to server plus a
 * path, enqueued asynchronously and signed with NetworkUtils.md5 of appId, a position id, deviceId
 * and appSecret concatenated in that order; requestPopShow omits the position id. Responses become
 * string maps held in initInfo, splashInfo and rewardInfo, which later show and report calls read.
 * Listener callbacks are posted through mainHandler so they run on the thread that first built the
 * singleton. Callers run init(context) before initApp, and initApp before setOaid and the load
 * calls, because initApp blanks oaid and because Toast and saveConfig use appContext.
 */
package com.callarex.ad.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callarex.ad.AdListActivity;
import com.callarex.ad.DownLoadService;
import com.callarex.ad.R;
import com.callarex.ad.VideoActivity;
import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类:
 */
public class AdManager {
    /** The FM ad server's address: a setting. */
    public static String server = "https://ssp.adservice.example";
    /**
     * Created by init(context); loadInitConfig writes init_info and splash_fm_info into it, so
     * init must run before that response arrives.
     */
    protected CacheStore cache;
    /**
     * Static context set by init and used for toasts, preferences, inflating the splash view and
     * starting activities, which is why every launch here adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context appContext;
    /**
     * Sent as the version form field with the getinit and getlist requests.
     */
    public String sdkVersion="1.5.7.1";
    /**
     * Holds "c" until a getlist response carrying is_show_close_when_slow replaces it; readers
     * fetch it through getShowCloseWhenSlow.
     */
    public String showCloseWhenSlow = "c"; //是否显示激励视频关闭按钮
    /**
     * Sent as is_video_type with the view, finish, click and callback reports.
     */
    public String videoType = "fm";//广告类型标志:fm等.
    /**
     * Gate for notifyLandingPageClose: at 0 the close callback can fire once, then 1 suppresses
     * repeats until notifyLandingPageOpen, reportClick, notifyVideoComplete or initApp sets it
     * back to 0.
     */
    private int landingPageState = 0;// 1 表示已通知落地页关闭
    /**
     * Number shown on the splash counter; showSplash resets it to 5 on each call.
     */
    private int splashCountdown = 5;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the object, which is
     * the thread making the first getInstance call, so that thread needs a Looper.
     */
    final Handler splashHandler = new Handler();
    /**
     * Set by callers before showSplash, because both the countdown's end and the splash click
     * handler call it directly.
     */
    public ISplashAdListener splashListener;
    /**
     * Replaced as a whole by each successful getinit response; every value is a string, as
     * jsonToMap produces.
     */
    public HashMap<String, Object> initInfo = new HashMap<>();  //缓存init信息
    /**
     * Fields of the fm_splash object from getinit; showSplash also writes splash_id into it for
     * the splash reports.
     */
    public HashMap<String, Object> splashInfo = new HashMap<>();  //缓存开屏信息
    /**
     * Fields of the current reward ad from getlist's fm_info; it starts empty, so reportCallback
     * reports nothing until a load succeeds.
     */
    public HashMap<String, Object> rewardInfo = new HashMap<>();  //缓存数据信息
    /**
     * Lookup table for getMappedText; keys missing here map to themselves.
     */
    public HashMap<String, String> textMap = new HashMap<>();
    private String appId; //广告 应用ID
    private String posId;
    private String appSecret;
    /**
     * Part of every sign key and sent as deviceid; while setDeviceId has not run, string
     * concatenation sends the text "null".
     */
    private String deviceId;
    /**
     * Sent as load_i; starts at 1 and grows by one only after each successful reward load.
     */
    private int loadCount = 1;
    /**
     * "no" after initApp and "yes" once reportClick runs.
     */
    public String adClicked;
    public String rewardState;
    /**
     * "no" after initApp, then the raw getPopShow response text once one arrives.
     */
    public String popShowResult;
    /**
     * Sent unchanged as last_sdk with each getlist request.
     */
    public String lastSdk = "";
    /**
     * initApp resets it to an empty string, so setOaid has to be called after initApp for the
     * value to reach requests.
     */
    private String oaid;
    private String androidId;
    /**
     * Set by loadRewardVideo; every use is null-checked inside runnables posted to mainHandler.
     */
    private IRewardVideoAdListener rewardVideoListener;
    /**
     * OkHttp calls its callbacks on its own worker threads; posting through this handler moves
     * listener calls onto the thread that created the singleton.
     */
    Handler mainHandler = new Handler();
    public String closeState;

    /**
     * 获取单例
     */
    private static volatile AdManager instance = null;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private AdManager() {
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * volatile makes a fully built object visible to other threads; the first caller's thread
     * becomes the one the two Handlers run on.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * The next successful loadRewardVideo overwrites this value if its response carries
     * is_show_close_when_slow.
     */
    public void setShowCloseWhenSlow(String showClose){
        this.showCloseWhenSlow = showClose;
    }
    /**
     * Posts the ids to getPopShow and stores the raw response text in popShowResult on the OkHttp
     * thread; on network failure popShowResult keeps its previous value, "no" after initApp.
     */
    public void requestPopShow(){
        // Unlike the other requests this key has no position id: appId "a1", deviceId "d3" and
        // secret "s4" give "a1d3s4", and an unset field adds "null".
        String key = appId + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .build();
            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/getPopShow")
                    .post(formBody)
                    .build();

            // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
            // caller's.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // string() reads the whole body and closes it, and any failure here is
                        // only printed.
                        String resp = "" + response.body().string();
                        Log.i("--------", "result:" + resp);
                        popShowResult = resp;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public String getShowCloseWhenSlow(){
        return this.showCloseWhenSlow;
    }
    /**
     * Reports a click on the current reward ad with 999 as the click time, which reaches both
     * onAdClick and the time field of the postad request.
     */
    public void reportClickTimeout() {
        reportClick(this.rewardInfo, 999);
    }
    /**
     * Fires onLandingPageClose at most once per open: the state flips to 1 before posting, so
     * repeated calls do nothing until something resets it to 0.
     */
    public void notifyLandingPageClose() {

        if (landingPageState == 0) {
            landingPageState = 1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onLandingPageClose();
                    }
                }
            });
        }
    }
    /**
     * Resets the gate right after posting, so the next notifyLandingPageClose will fire again.
     */
    public void notifyLandingPageOpen() {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onLandingPageOpen();
                }
            }
        });
        this.landingPageState = 0;
    }

    /**
     * Opens VideoActivity with rewardInfo as the serializable "info" extra, tells the listener the
     * landing page opened, and sends a view report only when the ad data has a posid.
     */
    public void startVideoActivity() {
        if (this.rewardInfo!=null){
            Intent intent = new Intent(this.appContext, VideoActivity.class);
            // Android needs this flag when an activity is started from a context that is not an
            // Activity, such as the stored appContext.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", this.rewardInfo);
            intent.putExtras(bundle);
            this.appContext.startActivity(intent);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onLandingPageOpen();
                    }
                }
            });
            // Before any successful load rewardInfo is empty, so the activity still starts but no
            // view is reported.
            if (rewardInfo.containsKey("posid")){
                reportAdView(rewardInfo, rewardInfo.get("posid").toString());
            }

        }
    }

    /**
     * Sends the same view report as startVideoActivity without opening any screen.
     */
    public void reportRewardView() {

        if (rewardInfo.containsKey("posid")){
            reportAdView(rewardInfo, rewardInfo.get("posid").toString());
        }
    }

    /**
     * Same flow as startVideoActivity(), but the caller's context starts the activity instead of
     * appContext.
     */
    public void startVideoActivity(Context context) {
        if (this.rewardInfo!=null){
            Intent intent = new Intent(context, VideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", this.rewardInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onLandingPageOpen();
                    }
                }
            });
            if (rewardInfo.containsKey("posid")){
                reportAdView(rewardInfo, rewardInfo.get("posid").toString());
            }
        }
    }

    /**
     * Tells the server the video finished; adInfo needs posid and id entries, since both feed the
     * sign and the form.
     */
    public void reportVideoFinished(HashMap<String, Object> adInfo){
        String key = appId + adInfo.get("posid").toString() + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", adInfo.get("id").toString() + "")
                    .add("posid", adInfo.get("posid").toString() + "")
                    .add("is_video_type", videoType + "")
                    .build();

            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/viewfinishad")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read, so the response is closed to release its connection.
                    response.close();
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }

    }
    /**
     * Reports a splash impression; it reads splash_id, which showSplash copies from id before
     * calling this.
     */
    public void reportSplashView(HashMap<String, Object> adInfo) {

        String key = appId + adInfo.get("posid").toString() + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", adInfo.get("splash_id").toString() + "")
                    .add("posid", adInfo.get("posid").toString() + "")
                    .build();
            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/viewad_splash")
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("----onFailure", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String reponse_txt = response.body().string();
                    Log.i("----", "----viewPostSplash----");
                    try {

                        JSONObject o = new JSONObject(reponse_txt);
                        HashMap pobj = new HashMap<>();
                        for (Iterator iterator = o.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            pobj.put(key, o.getString(key));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Log.i("----onFailure2", e.getMessage());
        }
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Stores the context in the static field and builds the cache, returning this so calls can be
     * chained as getInstance().init(ctx).initApp(...).
     */
    public AdManager init(Context context) {
        this.appContext = context;
        this.cache = CacheStore.create(context);
        return this;
    }

    /**
     * 初始化
     */
    public void initApp(String appId, String posId, String appSecret) {
        // Only appId and appSecret are checked; on failure the toast needs appContext from init,
        // and all previous state is kept.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            Toast.makeText(appContext, "请检查参数", Toast.LENGTH_SHORT).show();
            return;
        }
        this.appId = appId;
        this.posId = posId;
        this.appSecret = appSecret;
        // These resets give the status fields a known "no" start and blank oaid, which is why
        // setOaid must follow this call.
        this.adClicked = "no";
        this.popShowResult = "no";
        this.rewardState = "no";
        this.closeState = "no";
        this.landingPageState = 0;
        this.oaid = "";

        // Persists the credentials in shared preferences under the keys "appId" and "app_secret".
        saveConfig("appId", appId);
        saveConfig("app_secret", appSecret);

    }

    /**
     * Fetches the init config and splash ad from getinit, stores both in fields and cache, then
     * calls listener.onAdLoad on the handler thread; on network failure or a server error no
     * callback is made.
     */
    public void loadInitConfig( final IRewardListener listener) {
        final String appId = this.appId;
        // Sign key order is appId, posId, deviceId, appSecret; with "a1", "p2", "d3", "s4" the
        // hashed text is "a1p2d3s4".
        final String key = appId + posId + this.deviceId + appSecret;
        // Starts at "fm"; each probe below appends a comma and a tag, so with exactly two optional
        // libraries present the value is "fm," plus the two tags in probe order.
        String loadSDK="fm";
        try{
              // Class.forName is used only as a presence test: a found class appends its tag,
              // while ClassNotFoundException is caught and the tag is left out.
              Class.forName("com.sigmob.windad.WindAds");
              loadSDK+=",sigmob";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.pelridex.sdk.WNRewardVideoAd");
              loadSDK+=",ylb";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
              loadSDK+=",csj";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
              loadSDK+=",gdt";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("mobi.oneway.export.Ad.OWRewardedAd");
              loadSDK+=",oneway";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
              loadSDK+=",ks";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.quys.libs.open.QYRewardVideoAd");
              loadSDK+=",quys";
        }catch (ClassNotFoundException e){

        }
        final String sign = NetworkUtils.md5(key);

        try {

            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("posid", posId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("load_i", this.loadCount + "")
                    .add("load_ad_sdk", loadSDK + "")
                    .add("version", sdkVersion)
                    .build();

            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/getinit")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = "";
                    try {
                        resp = response.body().string();
                        final JSONObject respObj = new JSONObject(resp);
                        // A missing result or error key raises JSONException, which the catch
                        // below prints; the error branch calls no listener.
                        if (respObj.getString("result").equals("error")) {
                            final String errormsg = respObj.getString("error");
                        } else {
                            // getString returns info as JSON text whether the server sent an
                            // object or a string, and the new JSONObject parses it back.
                            JSONObject respInfo = new JSONObject(respObj.getString("info"));
                            // jsonToMap turns nested objects into JSON text, which is why
                            // fm_splash is read again from respInfo as an object on the next line.
                            initInfo = jsonToMap(respInfo);//初始化config
                            splashInfo= jsonToMap(respInfo.getJSONObject("fm_splash"));
                            Log.e("----", "====init-cache1====" + initInfo.toString());
                            Log.e("----", "====init-cache2====" + splashInfo.toString());
                            // Both maps are cached under fixed keys with the lifetime value 36000,
                            // which CacheStore interprets.
                            cache.put("init_info",initInfo, 36000);
                            cache.put("splash_fm_info",splashInfo, 36000);
                            if (listener!=null){
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAdLoad();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * 保存配置信息
     */
    public void saveConfig(String key, String value) {
        // Writes to the private preferences file "shi_wan_common_config"; commit writes
        // synchronously on the calling thread and its boolean result is ignored.
        SharedPreferences sp = appContext.getApplicationContext().getSharedPreferences("shi_wan_common_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Resets the landing gate, then on the handler thread sends the finish report and calls
     * onVideoPlayComplete, in that order.
     */
    public void notifyVideoComplete(final HashMap<String, Object> adInfo) {
        this.landingPageState = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportVideoFinished(adInfo);
                if (rewardVideoListener!=null) {
                    rewardVideoListener.onVideoPlayComplete();
                }
            }
        });
    }


    /**
     * Fetches the reward ad from getlist; on success rewardInfo is replaced and
     * rewardListener.onAdLoad runs on the handler thread, while every failure path reports errLoad
     * and calls videoListener.onAdFailed.
     */
    public void loadRewardVideo(final IRewardVideoAdListener videoListener,final IRewardListener rewardListener) {
        // Stored before the request so the failure callbacks and later click, reward and
        // landing-page events reach this listener.
        rewardVideoListener = videoListener;
        final String appId = this.appId;
        final String key = appId + posId + this.deviceId + appSecret;
        // The probe order here differs from loadInitConfig, so the tags in load_ad_sdk come in a
        // different order for the same set of libraries.
        String loadSDK="fm";
        try{
              Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
              loadSDK+=",csj";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.sigmob.windad.WindAds");
              loadSDK+=",sigmob";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.pelridex.sdk.WNRewardVideoAd");
              loadSDK+=",ylb";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
              loadSDK+=",gdt";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("mobi.oneway.export.Ad.OWRewardedAd");
              loadSDK+=",oneway";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
              loadSDK+=",ks";
        }catch (ClassNotFoundException e){

        }
        try{
              Class.forName("com.quys.libs.open.QYRewardVideoAd");
              loadSDK+=",quys";
        }catch (ClassNotFoundException e){

        }

        final String sign = NetworkUtils.md5(key);

        try {

            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("posid", posId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("load_i", this.loadCount + "")
                    .add("load_ad_sdk", loadSDK + "")
                    .add("last_sdk", this.lastSdk + "")
                    .add("version", this.sdkVersion)
                    .build();

            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/getlist")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (videoListener != null) {
                                    // reportCallback returns early when rewardInfo lacks posid or
                                    // id, as before the first successful load, so then only the
                                    // listener learns of the failure.
                                    reportCallback("errLoad","load1");
                                    videoListener.onAdFailed("loadAd 请求失败");
                                }
                            } catch (Throwable e2) {
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = "";
                    try {
                        resp = response.body().string();
                        final JSONObject respObj = new JSONObject(resp);
                        Log.e("----",respObj.toString());
                        if (respObj.getString("result").equals("error")) {
                            final String errormsg = respObj.getString("error");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (videoListener != null) {
                                            // The msg prefixes load1 to load4 mark the failing
                                            // stage: network failure, server error (followed by
                                            // its text), bad JSON, or an exception while building
                                            // the request.
                                            reportCallback("errLoad","load2"+errormsg);
                                            videoListener.onAdFailed("" + errormsg);
                                        }
                                    } catch (Throwable e2) {
                                    }
                                }
                            });
                        } else {
                            JSONObject respInfo = new JSONObject(respObj.getString("info"));
                            JSONObject fm_info = respInfo.getJSONObject("fm_info");
                            // rewardInfo is replaced on the OkHttp thread before the success
                            // runnable is posted, so onAdLoad always sees the new ad data.
                            rewardInfo = jsonToMap(fm_info);//缓存奖励视频
                            //是否显示激励视频关闭按钮
                            if (rewardInfo.containsKey("is_show_close_when_slow")){
                                // A server-sent value overrides whatever setShowCloseWhenSlow
                                // stored.
                                showCloseWhenSlow = rewardInfo.get("is_show_close_when_slow").toString();
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only on success: the first request sends load_i=1, and
                                    // after one success the next sends 2; failures leave the count
                                    // unchanged.
                                    loadCount++;
                                    rewardListener.onAdLoad();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The exception is captured by the posted runnable, so its message is read
                        // later on the handler thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (videoListener != null) {
                                        reportCallback("errLoad","load3"+e.getMessage());
                                        videoListener.onAdFailed("" + e.getMessage());
                                    }
                                } catch (Throwable e2) {
                                }
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {

            // Exceptions thrown while building or enqueueing the request are reported directly on
            // the calling thread, not posted.
            e.printStackTrace();
            try {
                if (videoListener != null) {
                    reportCallback("errLoad","load4"+e.getMessage());
                    videoListener.onAdFailed("loadAd 请求错误:" + e.getMessage());
                }
            } catch (Throwable e2) {
            }
        }

    }

    /**
     * With textMap {"A":"B"}, "A" returns "B" and "C" returns "C" unchanged.
     */
    public String getMappedText(String text) {
        if (this.textMap.containsKey(text)) {
            return this.textMap.get(text).toString();
        } else {
            return text;
        }
    }

    public void setLoadMode(int loadMode) {

    }

    /**
     * Shows the cached splash ad in container, counts down, wires click handling and reports the
     * impression; without splash data it only reports failure to a set listener.
     */
    public void showSplash(final ViewGroup container) {
        // splashInfo stays empty until loadInitConfig succeeds, so calling this earlier leads to
        // the failure branch.
        if (this.splashInfo!=null && this.splashInfo.containsKey("id")) {
            this.splashCountdown = 5;
            // The splash reports read splash_id, so the server's id is copied under that key
            // first.
            this.splashInfo.put("splash_id",this.splashInfo.get("id").toString());
            LayoutInflater inflater = LayoutInflater.from(appContext);
            final View splashView = inflater.inflate(R.layout.mobad_activity_splash, null);
            MyImageView adImage = splashView.findViewById(R.id.thumb);
            adImage.isSplash = true;
            adImage.setImageURL("" + this.splashInfo.get("image").toString());
            container.addView(splashView);

            // Tick trace: the first run after 100 ms shows 4, then one per second shows 3, 2, 1
            // and 0, and the sixth run, about 5.1 s in, drops to -1 and calls onSplashAdClose.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    splashCountdown--;
                    if (splashCountdown >= 0) {
                        TextView tview = splashView.findViewById(R.id.time_now);
                        tview.setText(splashCountdown + "");
                        // Reschedules itself on splashHandler, so ticks keep running only while
                        // the count stays at zero or above.
                        splashHandler.postDelayed(this, 1000);
                    } else {
                        AdManager.getInstance().splashListener.onSplashAdClose();
                    }
                }
            };
            // Starts the countdown after 100 ms instead of a full second, so the first number
            // changes almost at once.
            splashHandler.postDelayed(runnable,100);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click sends a click report and notifies the listener before the ad
                    // target is opened.
                    reportSplashClick(splashInfo);
                    splashListener.onSplashAdClick();
                    // open_type "webview" opens a page; any other value downloads downloadurl
                    // through DownLoadService.
                    if (splashInfo.get("open_type").toString().equals("webview")){
                        // open_web "webview" shows the page inside AdListActivity; any other value
                        // tries an external app first.
                        if (splashInfo.get("open_web").toString().equals("webview")){
                            Intent intent = new Intent(appContext, AdListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", splashInfo);
                            intent.putExtras(bundle);
                            appContext.startActivity(intent);
                        }else{
                            Intent netIntent = new Intent();
                            netIntent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(splashInfo.get("weburl").toString());
                            netIntent.setData(uri);
                            // resolveActivity returns null when no installed app can view the URL,
                            // and in that case the page falls back to AdListActivity.
                            if(netIntent.resolveActivity(AdManager.appContext.getPackageManager())!=null){
                                appContext.startActivity(Intent.createChooser(netIntent, "请选择浏览器").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else{
                                Intent intent = new Intent(AdManager.appContext, AdListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", splashInfo);
                                intent.putExtras(bundle);
                                appContext.startActivity(intent);
                            }
                        }
                    }else {
                        String url = splashInfo.get("downloadurl").toString();
                        DownLoadService.startDownload(appContext, url);
                    }
                }
            };
            adImage.setClickable(true);
            adImage.setOnClickListener(clickListener);
            // The impression is reported once, when the view is added, not on each countdown tick.
            reportSplashView(this.splashInfo);
        } else if (splashListener != null) {//开屏信息尚未拿到
            splashListener.onSplashAdFailed("暂无填充");
        }

    }

    /**
     * Marks the ad as clicked, then on the handler thread tells the listener, unless click_error
     * is "yes", and always sends the postad report with clickTime.
     */
    public void reportClick(final HashMap<String, Object> adInfo, final long clickTime) {
        this.adClicked = "yes";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean is_al = true;
                if (adInfo.containsKey("click_error")){
                    if (adInfo.get("click_error").toString().equals("yes")){
                        is_al = false;
                    }
                }
                if (is_al){
                    if (rewardVideoListener != null) {
                        rewardVideoListener.onAdClick(clickTime);
                    }
                }
                // Runs whether or not the listener was told, so the server sees clicks flagged
                // with click_error as well.
                reportPostAd(adInfo, clickTime);
            }
        });
        // Runs at once on the calling thread, before the posted runnable above.
        this.landingPageState = 0;
    }
    public void completeVideo() {
        notifyVideoComplete(this.rewardInfo);
    }

    /**
     * Reports an ad view; the given posId is used for both the sign and the posid field, while
     * adid comes from the map's id.
     */
    public void reportAdView(HashMap<String, Object> adInfo, String posId) {
        String key = appId + posId + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", adInfo.get("id").toString() + "")
                    .add("posid", posId + "")
                    .add("is_video_type", videoType + "")
                    .build();

            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/viewad")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String resp = response.body().string();
                    try {
                        JSONObject o = new JSONObject(resp);
                        HashMap pobj = new HashMap<>();
                        for (Iterator iterator = o.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            pobj.put(key, o.getString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends an event of type stype with a message for the current reward ad to callPost; it does
     * nothing until rewardInfo holds both posid and id.
     */
    public void reportCallback(String stype,String msg){
        // 尚未加载到广告信息时无法上报
        if (!this.rewardInfo.containsKey("posid") || !this.rewardInfo.containsKey("id")) {
            return;
        }
        String key = appId + this.rewardInfo.get("posid").toString() + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {

            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", this.rewardInfo.get("id").toString() + "")
                    .add("posid", this.rewardInfo.get("posid").toString() + "")
                    .add("stype", stype + "")
                    .add("is_video_type", videoType + "")
                    .add("msg", msg + "")
                    .build();
            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/callPost")
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String reponse_txt = response.body().string();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a splash click using splash_id, set by showSplash, as adid; the response is closed
     * unread.
     */
    public void reportSplashClick(HashMap<String, Object> adInfo) {
        String key = appId + adInfo.get("posid").toString() + deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {

            OkHttpClient client = new OkHttpClient.Builder().build();
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", adInfo.get("splash_id").toString() + "")
                    .add("posid", adInfo.get("posid").toString() + "")
                    .build();
            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/postad_splash")
                    .post(formBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the click to postad; when the server answers fee "yes", the reward fields are passed
     * to the listener's onReward on the handler thread.
     */
    private void reportPostAd(final HashMap<String, Object> adInfo, final long playTime) {

        String key = this.appId + adInfo.get("posid").toString() + this.deviceId + appSecret;
        String sign = NetworkUtils.md5(key);
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            // Defaults to "no" when the ad data has no click_error, and the same value is sent as
            // both click_error and click_error_now.
            String click_error = "no";
            if (adInfo.containsKey("click_error")){
                click_error = adInfo.get("click_error").toString();
            }
            FormBody formBody = new FormBody.Builder()
                    .add("appid", appId + "")
                    .add("deviceid", deviceId + "")
                    .add("androidID", androidId + "")
                    .add("oaid", this.oaid + "")
                    .add("os_version", android.os.Build.VERSION.SDK_INT + "")
                    .add("sign", sign + "")
                    .add("adid", adInfo.get("id").toString() + "")
                    .add("posid", adInfo.get("posid").toString() + "")
                    .add("is_video_type", videoType + "")
                    .add("click_error", click_error + "")
                    .add("click_error_now", click_error + "")
                    .add("time", playTime + "")
                    .build();

            Request request = new Request.Builder()
                    .url(server + "/Service/Ad/postad")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = response.body().string();
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        if (respObj.getString("result").equals("error")) {
                            final String errormsg = respObj.getString("error");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (rewardVideoListener != null) {
                                        }
                                    } catch (Throwable e2) {
                                    }
                                }
                            });

                        } else {
                            // Any fee value other than "yes" means no reward callback; a missing
                            // fee key raises JSONException, which is only printed.
                            final String feeBool = respObj.getString("fee");
                            if (feeBool.equals("yes")) {
                                JSONObject respReward = respObj.getJSONObject("reward");
                                // This local map shadows the field and holds the server's reward
                                // fields, not ad data, so the field rewardInfo is left unchanged.
                                final HashMap<String, Object> rewardInfo = new HashMap<>();
                                for (Iterator iterator = respReward.keys(); iterator.hasNext(); ) {
                                    String key = (String) iterator.next();
                                    rewardInfo.put(key, respReward.getString(key));
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rewardVideoListener != null) {
                                            rewardVideoListener.onReward(rewardInfo);
                                        }
                                    }
                                });
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Part of every sign key, so it has to be set before any load or report call.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppSecret() {
        return this.appSecret;
    }
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * initApp blanks this value, so call it after initApp.
     */
    public void setOaid(String oaid) {
        this.oaid= oaid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Copies each top-level key with getString, so numbers become text such as "5" and nested
     * objects become their JSON text; if a JSONException occurs, the keys copied so far are
     * returned.
     */
    private HashMap<String, Object> jsonToMap(JSONObject json) {

        HashMap<String, Object> pobj = new HashMap<>();
        try {
            for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                pobj.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pobj;
    }
}
