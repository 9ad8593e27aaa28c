/*
 * Runs rewarded-video and splash ads across several ad SDKs behind one shared instance, keyed by
 * platform strings such as "gdt", "csj", "ks", "ylb", "sigmob", "oneway" and the house type "fm".
 * init derives a device id and calls loadNow, which takes config from the cache or from AdManager
 * and starts each SDK whose app id key is present. loadAd splits the reward config's use_ad_list
 * into a pool, and loadTheAd walks it round-robin until one platform answers "ok"; showAd then
 * dispatches on AdManager.videoType, and a failed show falls through to loadTheAdAndShow.
 * loadSplashAd posts myTask, which polls for config and then draws random platforms from
 * splash_load_list, dropping each one that fails.
 */
package com.callarex.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.callarex.ad.listener.IRewardListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.listener.ISplashAdListener;
import com.callarex.ad.util.AdManager;
import com.callarex.ad.util.CacheStore;
import com.callarex.ad.util.OaidHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNAdSlot;
import com.pelridex.sdk.WNRewardVideoAd;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * The platform helpers are inner classes, so they share this single instance's context, listeners,
 * pool arrays and rotation methods, and a failed show inside a helper can restart the rotation
 * directly.
 */
public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";
    /**
     * Debounce stamps. Each public entry point ignores a call made within 3000 ms of its last
     * accepted call. Loading, showing and splash keep separate stamps, so a show right after a
     * load is not blocked.
     */
    private static long lastClickTime = 0;
    private static long lastShowTime = 0;
    private static long lastClickTime_splash = 0;
    /**
     * Reward listener set by loadAd. The platform listeners send play start, reward, play error
     * and close events to it. The ks and sigmob listeners call it without a null check, so loadAd
     * must have run before one of their ads is shown.
     */
    private static IRewardVideoAdListener callbackReward;
    /**
     * Splash listener set by loadSplashAd. Every splash helper reports success, click and close
     * through it, and myTask reports no fill through it after five unanswered polls.
     */
    private ISplashAdListener callback_splash;
    /**
     * Shared by every SDK call and replaced by init, loadAd and loadSplashAd. Shows, splash loads
     * and myTask cast it to Activity, so the context passed in last must be an Activity whenever
     * an ad is shown or a splash is loaded.
     */
    private static Context mContext;
    private static boolean sInit = false;
    int errorCode = 0;
    /**
     * 其他变量
     */
    private static volatile RewardVideoAd sInst;
    /**
     * Device id handed to AdManager.setDeviceId. Depending on version and permission it holds the
     * Android ID, a telephony id, or a UUID derived in init.
     */
    private String imei;
    private String mOAID;
    private ViewGroup vg_splash;
    /**
     * Cache read by loadNow for the stored "init_info" and "splash_fm_info" maps. It is built in
     * init and rebuilt in loadSplashAd.
     */
    protected CacheStore mcache;
    /**
     * Once-only init markers: 0 until the matching helper's init runs, then 1. The ks, sigmob and
     * oneway splash loads, and the sigmob reward load, check the marker and call init lazily when
     * it is still 0.
     */
    private static int KsAd_init = 0;
    private static int SigmobAd_init = 0;
    private static int YlbAd_init = 0;
    private static int QuysAd_init = 0;
    private static int OnewayAd_init = 0;
    private static int gdt_init = 0;
    /**
     * Main-looper handler for the OAID lookup. It is created on the first getOAID call on Android
     * 10 or later and reused after that.
     */
    private static Handler oaidHandler;
    /**
     * 各个平台类型
     */
    private KsAd ksAd = new KsAd();
    private QuysAd quysAd = new QuysAd();
    private GdtAd gdtAd = new GdtAd();
    private CsjAd csjAd = new CsjAd();
    private YlbAd ylbAd = new YlbAd();
    private SigmobAd sigmobAd = new SigmobAd();
    private OnewayAd onewayAd = new OnewayAd();

    /**
     * Set true when a platform reports a loaded ad or when "fm" is chosen, and false after a
     * failed load. isReady returns it. now_is_success is set true together with it and is never
     * set back to false in this class.
     */
    public boolean now_is_ready = false;
    public boolean now_is_success = false;
    /**
     * Splash fetch delay in seconds. The default is 3, and loadSplashAd replaces it only with a
     * value from 1 to 99. Sigmob takes it directly as the fetch delay, while oneway turns it into
     * milliseconds (3 becomes 3000).
     */
    private int delay_second = 3;

    /**
     * Count of myTask polls that found no config. It reaches 5 on the fifth such poll, and myTask
     * then stops. Nothing in this class resets it.
     */
    private int reply_num = 0;
    /**
     * Created by each loadSplashAd on the main looper. It runs myTask and its repeats.
     */
    private Handler mHandler;
    private static RewardVideoAd instance;

    /**
     * 定时器标识
     */
    Runnable myTask = new Runnable() {

        // Runs on the main looper. The "fm" key in AdManager.initInfo counts as the sign that
        // config has loaded. Until it appears the task re-posts itself. After that it either
        // starts the platform splash rotation or falls back to AdManager's own splash.
        public void run() {
            //判断map是否包含初始化标记
            if (AdManager.getInstance().initInfo.containsKey("fm")) {
                // Config is present. The key chosen next decides between the platform rotation and
                // the built-in splash.
                Log.e("----", "====myTask====00004");

                // splash_load_list holds the platform keys allowed for splash, comma-separated.
                // For example, "gdt,ks" becomes ["gdt","ks"] in splitSplash, and loadTheSplashAd
                // then draws from that array.
                if (AdManager.getInstance().initInfo.containsKey("splash_load_list")) {
                    /**
                     * 优先申请平台数组不为空
                     */
                    if (AdManager.getInstance().initInfo.get("splash_load_list").toString().length()>0) {
                        // The split array becomes the working splash pool, and it shrinks as
                        // platforms fail. The load runs through the Activity's UI thread because
                        // the SDKs add views to vg_splash, and Android views may only be changed
                        // there.
                        splitSplash = AdManager.getInstance().initInfo.get("splash_load_list").toString().split(",");

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //调用开屏广告
                                loadTheSplashAd(vg_splash);
                            }
                        });
                    } else {//优先申请的平台为空

                        // An empty list means no platform splash is wanted. The flags are marked
                        // ready first, and then AdManager shows its own splash in the same
                        // container.
                        Log.e("----", "====myTask====show fm");
                        now_is_ready = true;
                        now_is_success = true;

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdManager.getInstance().showSplash(vg_splash);
                            }
                        });
                    }
                } else {//没有优先申请的平台列表，同空列表
                    // A missing list is treated like an empty one: the built-in splash is shown at
                    // once.
                    now_is_ready = true;
                    now_is_success = true;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance().showSplash(vg_splash);
                        }
                    });
                }
            } else {
                //尚未拿到初始化标记
                Log.e("----", "====myTask====00003:" + reply_num);

                // 继续轮询
                reply_num++;
                // After the fifth unanswered poll the splash listener is told there is no fill, once,
                // and polling stops.
                if (reply_num >= 5) {
                    //超过5次轮询抛弃
                    callback_splash.onSplashAdFailed("暂无填充");
                    return;
                }
                // Each unanswered poll re-posts the task one second later. The first run comes 500
                // ms after loadSplashAd, so polls fall at about 0.5, 1.5, 2.5, 3.5 and 4.5 s, and
                // the 4.5 s poll gives up.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 返回调用
     */
    private void CallbackFun(AdResultCallback listener, String code) {
        // Null-safe forwarder the helpers use to pass "ok" or "error" back to the rotation that
        // asked for the load.
        if (listener != null) {
            listener.onResult(code);
        }
    }

    //三方回调使用
    public interface AdResultCallback {
        /**
         * code is "ok" or "error". Every rotation callback treats anything other than exactly "ok"
         * as a failure and moves on to the next platform.
         */
        void onResult(String code);
    }

    /**
     * 单例调用
     */
    public static RewardVideoAd getInstance() {
        // The volatile field is read once into a local. The class is locked only when the instance
        // is still null, and the field is checked again inside the lock so two racing threads
        // cannot each build an instance.
        RewardVideoAd result = sInst;
        if (result == null) {
            synchronized (RewardVideoAd.class) {
                result = sInst;
                if (result == null) {
                    sInst = result = new RewardVideoAd();
                }
            }
        }
        return result;
    }


    /**
     * SDK 初始化方法
     *
     * @param context
     */
    public void init(Context context, String initkey, String struct, String session) {
        // Entry point that must run before loads. It keeps the context, opens the cache and passes
        // the key, struct and session strings to AdManager. It then derives a device id, and
        // loadNow runs only after one has been stored.
        mContext = context;
        mcache = CacheStore.create(mContext);
        AdManager.getInstance().init(context).initApp(initkey, struct, session);
        //权限数组
        String[] mPermissionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Fetched here but only used on the branch where the phone-state permission is granted.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        //安卓10获取oaid
        getOAID();
        //检查读取手机状态权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            //获取android_id
            String AndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Without the phone-state permission, only Android 10 or later goes on, using the
            // Android ID as the device id. On older versions nothing more happens here, and
            // onRequestPermissionsResult carries the work on once permission is granted.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                imei = AndroidId;
                //把数据放入提供商
                AdManager.getInstance().setDeviceId(imei);
                loadNow();
            }
        } else {//已经拿到权限
            // A null telephony service ends setup with only a log line, and loadNow is not called.
            if (tm != null) {
                //获取android_id
                String AndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                // On this permitted path the Android ID is also given to AdManager under its own
                // setter, apart from the device id.
                AdManager.getInstance().setAndroidId(AndroidId);

                //判断是否安卓10
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // Android 10 and later use the Android ID. From 8.0 the telephony getImei is
                    // used, and before that getDeviceId. The telephony calls may return null or
                    // empty, which sends the flow to the UUID fallback below.
                    imei = AndroidId;

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //兼容老版本imei
                    imei = tm.getImei();

                } else {
                    //兼容老版本imei
                    imei = tm.getDeviceId();
                }
                // Only a non-empty id is stored and starts loadNow. Otherwise a UUID is derived
                // from the Android ID.
                if (imei != null && !"".equals(imei)) {
                    //把数据放入提供商
                    AdManager.getInstance().setDeviceId(imei);
                    loadNow();
                } else {
                    //虚拟设备号
                    try {
                        // One fixed Android ID value gets a fresh random UUID on every call. Any
                        // other Android ID maps to a name-based UUID of its UTF-8 bytes, so the
                        // same device always gets the same id.
                        if ("9774d56d682e549c".equals(AndroidId)) {
                            imei = UUID.randomUUID().toString();
                        } else {
                            imei = UUID.nameUUIDFromBytes(AndroidId.getBytes("utf8")).toString();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // The charset name is looked up at run time. An unknown name would surface
                        // here as an unchecked exception and end init.
                        throw new RuntimeException(e);
                    }
                    // A UUID string is never null or empty, so this branch always reaches loadNow,
                    // and the log below is only reached on the telephony path.
                    if (imei != null && !"".equals(imei)) {
                        //把数据放入提供商
                        AdManager.getInstance().setDeviceId(imei);
                        loadNow();
                    } else {
                        Log.i("FMmobad", "无法获取到设备号.No2");
                    }
                }
            } else {
                Log.i("FMmobad", "无法获取到设备号.No3");
            }
        }
    }


    /**
     * 激励广告轮询下标
     **/
    private int split_ad_i = 0;
    //本次加载或展示已尝试的平台数，整个广告池都失败后停止轮询
    private int split_ad_tries = 0;
    private int delay_splash_second = 0;

    /**
     * 获取OAID方法
     */
    public void getOAID() {
        // Does nothing below Android 10. Otherwise OaidHelper runs on the main looper and passes
        // its result to AdManager whenever the callback fires. Callers such as the ylb show check
        // that a value has arrived before using it.
        android.util.Log.e(TAG, "oaid:getOAID");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if(oaidHandler == null) {
                oaidHandler = new Handler(Looper.getMainLooper());
            }
            oaidHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        OaidHelper.init(mContext, new OaidHelper.OaidCallback() {
                            @Override
                            public void onResult(String oaid) {
                                android.util.Log.e("----", "oaid:"+oaid);
                                AdManager.getInstance().setOaid(oaid);
                            }
                        });
                    } catch (Exception e) {
                        // A failure in the helper is logged with its message and goes no further,
                        // so the OAID stays unset.
                        android.util.Log.e("----", "" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 快手初始化
     **/
    private class KsAd {
        /**
         * callback belongs to the current load. callbackCalled is reset at each load and set on
         * the first result, so an SDK that raises more than one event still reports only once.
         */
        AdResultCallback callback;
        boolean callbackCalled = false;
        /**
         * First ad from the latest successful reward load. show plays it if the SDK still reports
         * it enabled.
         */
        private KsRewardVideoAd rewardVideoAd = null;

        /**
         * 快手初始化
         */
        public void init() {
            // The marker is set before the SDK call, so an init that throws still counts as done
            // and is not tried again by the lazy checks.
            KsAd_init = 1;//快手
            //初始化快手
            try{
                // Needs ks_appid and ks_name in initInfo. A missing key makes get(...).toString()
                // throw, and the empty catch absorbs that.
                KsAdSDK.init(mContext, new SdkConfig.Builder()
                        .appId(AdManager.getInstance().initInfo.get("ks_appid").toString())
                        .appName(AdManager.getInstance().initInfo.get("ks_name").toString())
                        .showNotification(true) // 是否展示下载通知栏
                        .debug(false)  //是否为调试模式
                        .build());
            }catch (Exception e){

            }
        }

        /**
         * 快手加载方法
         */
        public void loadAd(final AdResultCallback callbackResult) {
            // The callback and flag are replaced before the request, so results of an earlier load
            // report into this one's callback.
            this.callback = callbackResult;
            callbackCalled = false;
            // ks_posid must be numeric text. Long.valueOf throws NumberFormatException otherwise,
            // and that propagates to the rotation that called loadAd.
            long ksposid = Long.valueOf(AdManager.getInstance().initInfo.get("ks_posid").toString());

            Log.i("----", "====ksposid:" + ksposid);

            KsScene scene = new KsScene.Builder(ksposid).build(); // 此处自定义广告位id

            // Results arrive later through this listener. The rotation goes on only when onResult
            // fires.
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String msg) {
                    Log.i("----", "====msg:" + msg);
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }

                    // The failure is reported to AdManager on every error event, even after the
                    // callback has already fired.
                    AdManager.getInstance().reportCallback("failLoad", msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    Log.i("----", "====msg ok:");
                    // Only a non-empty list stores its first ad and reports "ok". Any further ads
                    // in the list are ignored.
                    if (list != null && list.size() > 0) {
                        rewardVideoAd = list.get(0);
                        if (!callbackCalled) {
                            callbackCalled = true;
                            CallbackFun(callback, "ok");
                        }

                        AdManager.getInstance().reportCallback("successLoad", "ok");
                    }
                }
            });
        }

        /**
         * 显示
         **/
        public void show() {
            // show_flag stays false unless the ad is actually handed to the SDK. The callback
            // string gathers the reason that is sent with the failed-show report.
            boolean show_flag = false;
            String callback = "";
            try {
                // The ad must exist and still be enabled by the SDK. An expired or never-loaded ad
                // goes to the fallback below.
                if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
                    AdManager.getInstance().reportCallback("show", "ok");
                    show_flag = true;
                    // The listener is attached just before showing and forwards SDK events to the
                    // reward listener and AdManager's reports.
                    rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdManager.getInstance().reportClickTimeout();
                        }

                        @Override
                        public void onPageDismiss() {
                            callbackReward.onLandingPageClose();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            // Playback errors go to the reward listener with a fixed message and
                            // do not start the fallback rotation.
                            callbackReward.onVideoPlayError("\u6fc0\u52b1\u89c6\u9891\u2f34\u544a\u64ad\u653e\u51fa\u9519");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdManager.getInstance().completeVideo();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            callbackReward.onVideoPlayStart();
                            AdManager.getInstance().reportRewardView();
                        }

                        @Override
                        public void onRewardVerify() {
                            // Every verified reward is reported with the same map: a fixed name
                            // and fee "1".
                            HashMap map = new HashMap();
                            map.put("name", "激励");
                            map.put("fee", "1");
                            callbackReward.onReward(map);
                        }
                    });
                    // Shown on the shared Activity, and AdManager is then told a landing page has
                    // opened.
                    rewardVideoAd.showRewardVideoAd((Activity) mContext, null);
                    AdManager.getInstance().notifyLandingPageOpen();
                } else {
                    callback = "mRewardVideoAd is null";
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback = e.getMessage();
            } catch (NullPointerException e) {
                callback = e.getMessage();
            } catch (Exception e) {
                callback = e.getMessage();
            }
            //当唤醒失败的时候，进行广告轮询播放
            if (!show_flag) {
                // The failure is reported with its reason, then loadTheAdAndShow loads the next
                // platform from split_ad_i and shows it. showAd has just reset split_ad_tries, so
                // this fallback gets one full pass over the pool.
                AdManager.getInstance().reportCallback("show", "error:" + callback);
                loadTheAdAndShow();
            }
        }

        /**
         * Starts the SDK first if needed, then requests a splash for ks_posid_splash. When it
         * loads, the view is added to the container and the splash listener hears of success.
         */
        public void loadSplashAd(AdResultCallback adResultCallback, ViewGroup vg_splash) {
            if (KsAd_init == 0) {
                init();
            }
            this.callback = adResultCallback;
            callbackCalled = false;
            // Parsed as a number, like ks_posid. Text that is not numeric throws before any
            // request is made.
            long posId = Long.valueOf(AdManager.getInstance().initInfo.get("ks_posid_splash").toString());
            Log.i("----", "====2ksposid:" + posId);
            KsScene scene = new KsScene.Builder(posId)
                    .build();
            // With no load manager nothing is requested and no result is reported.
            if (KsAdSDK.getLoadManager() != null) {
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        if (!callbackCalled) {
                            callbackCalled = true;
                            CallbackFun(callback, "error");
                        }
                    }

                    @Override
                    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                        Log.i("----", "====3:" + ksSplashScreenAd);
                        // The container is made visible before the view is added, so it shows as
                        // soon as it is attached.
                        vg_splash.setVisibility(View.VISIBLE);
                        addSplashView(vg_splash, ksSplashScreenAd);
                        if (!callbackCalled) {
                            callbackCalled = true;
                            CallbackFun(callback, "ok");
                        }
                        android.util.Log.e("SplashAd", "onAdShow");
                        // The splash listener hears of success after the rotation callback, so the
                        // rotation has set its flags before the host reacts.
                        callback_splash.onSplashAdSuccess();
                        Log.i("----", "====4:" + ksSplashScreenAd);
                    }
                });
            }

        }

        /**
         * 快手添加开屏广告
         *
         * @param container
         * @param ksSplashScreenAd
         */
        private void addSplashView(ViewGroup container, KsSplashScreenAd ksSplashScreenAd) {
            // The SDK builds the splash view with its interaction listener. A show error, the
            // natural end and a skip all end up as onSplashAdClose for the host.
            container.addView(ksSplashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowError(int i, String s) {
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onAdClicked() {
                    //show report
                    callback_splash.onSplashAdClick();
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("ks_splash_id").toString());
                    // ks_splash_id is copied into initInfo under the shared "splash_id" key, and
                    // the whole map is sent with the click report.
                    AdManager.getInstance().reportSplashClick(AdManager.getInstance().initInfo);

                }

                @Override
                public void onAdShowStart() {
                    Log.i("----", "====onAdShowStart:");
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("ks_splash_id").toString());
                    // The same splash_id copy is made before the view report, so each report
                    // carries the id of the platform that raised it.
                    AdManager.getInstance().reportSplashView(AdManager.getInstance().initInfo);

                }

                @Override
                public void onAdShowEnd() {
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onSkippedAd() {
                    callback_splash.onSplashAdClose();
                }
            }));
        }
    }

    /**
     * gdt初始化
     */
    private class GdtAd {
        /**
         * Replaced by each loadAd. show uses only the newest one.
         */
        private RewardVideoAD rewardVideoAD;
        /**
         * Gate for show: false from the moment a load begins until onADLoad.
         */
        private boolean adLoaded;//广告是否加载好
        private boolean videoCached;//视频是否缓存好
        private SplashAD splashAD;
        AdResultCallback callback;
        boolean callbackCalled = false;

        /**
         * 广点通初始化
         */
        public void init() {
            // The marker is set before the SDK call, so a failing init is not retried.
            gdt_init = 1;//广点通
            Log.e("----", "init-gdt======================================");
            try {
                GDTADManager.getInstance().initWith(mContext, AdManager.getInstance().initInfo.get("gdt_appid").toString());
            } catch (Exception e) {
                // An init failure is reported under the "show" event with an empty reason.
                AdManager.getInstance().reportCallback("show", "error:");
            }

        }

        /**
         * GDT加载方法
         */
        public void loadAd(AdResultCallback callbackResult) {
            //广点通
            this.callback = callbackResult;
            // The flag is reset so this load can report once.
            callbackCalled = false;
            // The ad object is built around its listener, and loading starts below with loadAD.
            // Events for this load all arrive here.
            rewardVideoAD = new RewardVideoAD(mContext, AdManager.getInstance().initInfo.get("gdt_posid").toString(), new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    // Marks the ad as showable and reports "ok" once per load.
                    adLoaded = true;
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }
                    AdManager.getInstance().reportCallback("successLoad", "ok");
                }

                @Override
                public void onVideoCached() {
                    videoCached = true;
                    Log.i("RewardVideoAd", "onVideoCached");
                }

                @Override
                public void onADShow() {
                    Log.i("RewardVideoAd", "onADShow");
                    AdManager.getInstance().reportRewardView();
                }

                @Override
                public void onADExpose() {
                    Log.i("RewardVideoAd", "onADExpose");
                }

                @Override
                public void onReward() {
                    HashMap map = new HashMap();
                    map.put("name", "激励");
                    map.put("fee", "1");
                    // Rewards reach the listener with a fixed name and fee "1", the same map the
                    // ks helper sends.
                    callbackReward.onReward(map);
                }

                @Override
                public void onADClick() {
                    AdManager.getInstance().reportClickTimeout();
                }

                @Override
                public void onVideoComplete() {
                    AdManager.getInstance().completeVideo();
                }

                @Override
                public void onADClose() {
                    if (callbackReward != null) {
                        callbackReward.onLandingPageClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }

                    // The error code and message are joined as "code:message" for the failed-load
                    // report.
                    AdManager.getInstance().reportCallback("failLoad", adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
            }, true);
            // Cleared after construction and before loadAD, so an earlier loaded ad cannot make
            // show think this one is ready.
            adLoaded = false;
            rewardVideoAD.loadAD();
        }

        /**
         * gdt显示广告
         */
        public void show() {
            try {
                //显示广点通
                if (adLoaded && rewardVideoAD != null) {
                    // Reached only after onADLoad for the current ad object.
                    AdManager.getInstance().reportCallback("show", "ok");
                    rewardVideoAD.showAD();
                    AdManager.getInstance().notifyLandingPageOpen();
                } else {

                    // No loaded ad, so the next platform in the rotation is loaded and shown
                    // instead.
                    AdManager.getInstance().reportCallback("show", "error:");
                    loadTheAdAndShow();
                }
            } catch (Exception e) {
                // Any exception from showing also falls back to the next platform.
                AdManager.getInstance().reportCallback("show", "error:");
                loadTheAdAndShow();
            }
        }

        /**
         * 广点通开屏广告
         *
         * @param vg_splash
         */
        public void loadSplashAd(AdResultCallback adResultCallback, ViewGroup vg_splash) {
            //gdt开屏广告
            this.callback = adResultCallback;
            // Reset so the splash result is reported once, by onNoAD or onADPresent, whichever
            // fires first.
            callbackCalled = false;
            SplashADListener splashListener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    // A dismissed splash is passed to the host as a close.
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }
                }

                @Override
                public void onADPresent() {
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("gdt_splash_id").toString());
                    // gdt_splash_id is stored as "splash_id" before the view report, as the other
                    // platforms do with their own ids.
                    AdManager.getInstance().reportSplashView(AdManager.getInstance().initInfo);

                    Log.i("----", "----onSplashAdSuccessPresentScreen");
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }

                    // The splash listener hears of success only after the splash is on screen.
                    callback_splash.onSplashAdSuccess();


                }

                @Override
                public void onADClicked() {
                    //show report
                    callback_splash.onSplashAdClick();
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("gdt_splash_id").toString());
                    // The click report sends initInfo with gdt_splash_id as the splash id.
                    AdManager.getInstance().reportSplashClick(AdManager.getInstance().initInfo);

                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADLoaded(long l) {
                }
            };
            //开屏广告播放
            splashAD = new SplashAD((Activity) mContext, AdManager.getInstance().initInfo.get("gdt_posid_splash").toString(), splashListener);
            // One call fetches and shows into vg_splash. The outcome comes back only through
            // onADPresent or onNoAD.
            splashAD.fetchAndShowIn(vg_splash);

        }
    }

    /**
     * csj初始化
     */
    private class CsjAd {
        /**
         * Set on load and cleared right after a show, so one loaded ad is shown once at most. A
         * second show without a new load goes to the fallback.
         */
        private TTRewardVideoAd rewardVideoAd;
        AdResultCallback callback;
        /**
         * Created again on every loadAd from the application context.
         */
        private TTAdNative adNative;

        /**
         * 穿山甲初始化
         */
        public void init() {
            // The config keys are logged before and after SDK setup.
            Log.i("----", "====csj_app:" + AdManager.getInstance().initInfo.keySet().toString());
            try {
                // Reads csj_appid and csj_name. A missing name makes toString throw, and that is
                // absorbed by the catches below.
                TTAdConfig config =
                        new TTAdConfig.Builder()
                                .appId("" + AdManager.getInstance().initInfo.get("csj_appid"))//穿山甲id
                                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .appName("" + AdManager.getInstance().initInfo.get("csj_name").toString())//穿山甲注册的应用名称
                                .titleBarTheme(1)//落地页主题
                                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                                .debug(false) //是否为调试模式
                                .directDownloadNetworkType(new int[]{4, 3}) //允许直接下载的网络状态集合
                                .supportMultiProcess(false)//是否支持多进程
                                .needClearTaskReset()
                                .build();
                //初始化sdk
                TTAdSdk.init(mContext, config);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (Exception e){
            }
            Log.i("----", "====222csj_app:" + AdManager.getInstance().initInfo.keySet().toString());
        }

        /**
         * 穿山加载方法
         */
        public void loadAd(AdResultCallback callbackResult) {
            Log.e(TAG, "----csj loadAd ");
            this.callback = callbackResult;

            try {
                // Permission request and ad-native creation both come before the request. An
                // exception in any of them is only logged, and no result reaches the rotation.
                TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext);
                adNative = TTAdSdk.getAdManager().createAdNative(mContext.getApplicationContext());
                Log.e(TAG, "----csj loadAd2 ");

                // Requests the csj_posid slot with orientation value 1.
                requestAd(AdManager.getInstance().initInfo.get("csj_posid").toString(), 1);
            }catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                Log.e(TAG, "----csj loadAd20 "+ex.getMessage());
            }catch (Exception ex) {
                Log.e(TAG, "----csj loadAd21 "+ex.getMessage());
            }
        }

        private void requestAd(String codeId, int orientation) {
            // The user id comes from rewardInfo's "uid", so AdManager.loadRewardVideo must have
            // filled rewardInfo first. A missing uid throws inside loadAd and is logged there.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("" + AdManager.getInstance().rewardInfo.get("uid").toString())//用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
            Log.e(TAG, "----csj loadAd3 ");
            //请求广告，对请求回调的广告作渲染处理
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // This helper keeps no one-shot flag. Each error or load event reaches the
                    // callback and the report.
                    if (callback != null) {
                        CallbackFun(callback, "error");
                    }
                    Log.e(TAG, "Callback --> " + "onError: " + code + ", " + message);
                    AdManager.getInstance().reportCallback("failLoad", message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");

                    // A null ad counts as an error, so the rotation moves on.
                    if (ad != null) {
                        AdManager.getInstance().reportCallback("successLoad", "ok");
                        rewardVideoAd = ad;
                        CallbackFun(callback, "ok");
                    } else {
                        CallbackFun(callback, "error");
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    Log.e(TAG, "Callback --> " + "onRewardVideoCached");
                }

            });
        }

        /**
         * 显示
         **/
        public void show() {
            try {
                if (rewardVideoAd != null) {
                    Log.d(TAG, "start ----> " + "mttRewardVideoAd show");
                    AdManager.getInstance().reportCallback("show", "ok");
                    //在获取到广告后展示
                    rewardVideoAd.setRewardAdInteractionListener(interactionListener);
                    // Shown with a custom scene named "main". The stored ad is then dropped, so a
                    // repeat show falls back to loading.
                    rewardVideoAd.showRewardVideoAd((Activity) mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "main");
                    rewardVideoAd = null;
                } else {
                    AdManager.getInstance().reportCallback("show", "error:");
                    loadTheAdAndShow();
                }
            } catch (Exception e) {
                AdManager.getInstance().reportCallback("show", "error:");
                loadTheAdAndShow();
            }
        }

        /**
         * One listener shared by every ad this helper shows. It forwards views, clicks,
         * completion, reward and close.
         */
        private TTRewardVideoAd.RewardAdInteractionListener interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "Callback ----> rewardVideoAd show");
                AdManager.getInstance().reportRewardView();
            }

            @Override
            public void onAdVideoBarClick() {

                AdManager.getInstance().reportClickTimeout();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "Callback ----> " + "rewardVideoAd close");
                if (callbackReward != null) {
                    callbackReward.onLandingPageClose();
                }
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                //show report
                AdManager.getInstance().completeVideo();
            }

            @Override
            public void onVideoError() {
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The reward map takes the SDK's reward name and a fixed fee of "1". It is sent on
                // every verify callback, whatever rewardVerify says.
                HashMap map = new HashMap();
                map.put("name", rewardName);
                map.put("fee", "1");
                if (callbackReward != null) {
                    callbackReward.onReward(map);
                }
            }

            @Override
            public void onSkippedVideo() {
            }

        };
    }

    /**
     * 有量版初始化
     **/
    private class YlbAd {
        /**
         * Set on each successful load and used by show.
         */
        public WNRewardVideoAd rewardVideoAd;
        AdResultCallback callback;
        boolean callbackCalled = false;

        /**
         * 有量版初始化
         */
        public void init() {
            // Reads ylb_appid. Debug mode and multi-process support are both switched on. A
            // failure is reported under "show" with an empty reason.
            try {
                WNAdSdk.initialize(new WNAdConfig.Builder()
                        .setAppId(AdManager.getInstance().initInfo.get("ylb_appid").toString())
                        .setDebug(true)
                        .supportMultiProcess(true)
                        .setContext(mContext)
                        .build());
            } catch (Exception e) {
                AdManager.getInstance().reportCallback("show", "error:");
            }
        }

        /**
         * 显示
         **/
        public void show() {
            // callback is never filled on this path, so a failed show is reported as a bare
            // "error:".
            boolean show_flag = false;
            String callback = "";

            if (rewardVideoAd != null) {
                AdManager.getInstance().reportCallback("show", "ok");
                // The OAID is forwarded only when one has arrived.
                if (AdManager.getInstance().getOaid() != null && !"".equals(AdManager.getInstance().getOaid())) {
                    WNAdSdk.setOaid(AdManager.getInstance().getOaid());
                }
                show_flag = true;
                // Played on the shared Activity. The interaction listener was attached when the ad
                // loaded.
                rewardVideoAd.showRewardVideoAd((Activity) mContext);
                AdManager.getInstance().notifyLandingPageOpen();
            }
            //当唤醒失败的时候，进行广告轮询播放
            if (!show_flag) {
                // No loaded ad, so the next platform is loaded and shown.
                AdManager.getInstance().reportCallback("show", "error:" + callback);
                loadTheAdAndShow();
            }
        }

        /**
         * 有量版加载方法
         */
        public void loadAd(AdResultCallback callbackResult) {
            this.callback = callbackResult;
            callbackCalled = false;
            // Requests the ylb_posid slot with orientation value 1.
            WNAdSlot adSlot = new WNAdSlot.Builder()
                    .setSlotId(AdManager.getInstance().initInfo.get("ylb_posid").toString())     //广告位id
                    .setOrientation(1)                   //期望视频的播放方向
                    .build();
            WNAdSdk.getAdManager().loadRewardVideoAd(adSlot, new WNRewardVideoAd.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }

                    // Failed loads are reported as "code:message", and the error is also logged.
                    AdManager.getInstance().reportCallback("failLoad", code + ":" + message);
                    Log.e("FM", "错误码 " + code + " : " + message);
                }

                @Override
                public void onLoad(WNRewardVideoAd ad) {
                    if (ad != null) {
                        // Stored first, so show can reach the ad as soon as the rotation hears
                        // "ok".
                        rewardVideoAd = ad;
                        AdManager.getInstance().reportCallback("successLoad", "ok");
                        if (!callbackCalled) {
                            callbackCalled = true;
                            CallbackFun(callback, "ok");
                        }
                        //监听广告事件，跟激励广告活动联动，控制激励广告的流程
                        rewardVideoAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                            // The listener is attached at load time, not at show, so events from
                            // the coming show already route to the reward listener and AdManager.
                            @Override
                            public void onAdClick() {
                                AdManager.getInstance().reportClickTimeout();
                            }

                            @Override
                            public void onAdShow() {
                                AdManager.getInstance().reportRewardView();
                            }

                            @Override
                            public void onAdClose() {
                                if (callbackReward != null) {
                                    callbackReward.onLandingPageClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                AdManager.getInstance().completeVideo();
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                // Only verified rewards are passed on. The fee is the SDK's amount
                                // as text, so an amount of 3 gives "3".
                                if (rewardVerify) {
                                    HashMap map = new HashMap();
                                    map.put("name", rewardName);
                                    map.put("fee", "" + rewardAmount);
                                    if (callbackReward != null) {
                                        callbackReward.onReward(map);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sigmob初始化
     **/
    private class SigmobAd {
        AdResultCallback callback;
        /**
         * Kept from the last load. show checks readiness against its placement id and passes it
         * back to the SDK.
         */
        public WindRewardAdRequest adRequest;
        boolean callbackCalled = false;

        /**
         * sigmob初始化
         */
        public void init() {
            //初始化sigmob
            SigmobAd_init = 1;
            Log.e("----", "init-sigmob======================================");
            try {
                // The SDK is started only when initInfo has sigmob_appid. sigmob_appkey must also
                // be present, or toString throws and the empty catch absorbs it.
                if (AdManager.getInstance().initInfo != null && AdManager.getInstance().initInfo.containsKey("sigmob_appid")) {
                    WindAds.sharedAds().startWithOptions(mContext, new WindAdOptions(AdManager.getInstance().initInfo.get("sigmob_appid").toString(), AdManager.getInstance().initInfo.get("sigmob_appkey").toString(), false));
                }
            } catch (Exception e) {

            }
        }

        /**
         * 显示
         **/
        public void show() {
            // The SDK's single shared rewarded-video object. The listener set on it by the last
            // loadAd handles events for this show.
            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            boolean show_flag = false;
            String callback = "";
            try {
                if (adRequest != null) {
                    // A placement the SDK does not report as ready is not shown. show_flag stays
                    // false with an empty reason, and the fallback runs.
                    if (windRewardedVideoAd.isReady(adRequest.getPlacementId())) {
                        AdManager.getInstance().reportCallback("show", "ok");
                        show_flag = true;
                        windRewardedVideoAd.show((Activity) mContext, adRequest);
                        AdManager.getInstance().notifyLandingPageOpen();
                    }
                } else {
                    // Without a request no load was ever started, and the message explains the
                    // failed show.
                    callback = "request_up is null";
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback = e.getMessage();
            } catch (NullPointerException e) {
                callback = e.getMessage();
            } catch (Exception e) {
                callback = e.getMessage();
            }
            //当唤醒失败的时候，进行广告轮询播放
            if (!show_flag) {
                AdManager.getInstance().reportCallback("show", "error:" + callback);
                // As on the other platforms, a failed show moves to loading and showing the next
                // pool entry.
                loadTheAdAndShow();
            }
        }

        /**
         * sigmob加载广告
         **/
        public void loadAd(AdResultCallback callbackResult) {
            if (AdManager.getInstance().initInfo != null) {
                if (!AdManager.getInstance().initInfo.containsKey("sigmob_appid") && !callbackCalled) {
                    callbackCalled = true;
                    CallbackFun(this.callback, "error");
                }
            } else {
                if (!callbackCalled) {
                    callbackCalled = true;
                    CallbackFun(this.callback, "error");
                }
            }
            // Starts the SDK lazily if loadNow did not.
            if (SigmobAd_init == 0) {
                init();
            }
            // The callback and flag for this load are stored after the checks above and before the
            // listener is attached.
            this.callback = callbackResult;
            callbackCalled = false;

            WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // The listener on the shared ad object is replaced on each load, so only the latest
            // load's callback and reward events are live.
            windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
                @Override
                public void onVideoAdLoadSuccess(String s) {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }

                    AdManager.getInstance().reportCallback("successLoad", "ok");
                }

                @Override
                public void onVideoAdPreLoadSuccess(String s) {

                }

                @Override
                public void onVideoAdPreLoadFail(String s) {

                }

                @Override
                public void onVideoAdLoadError(WindAdError windAdError, String s) {
                    AdManager.getInstance().reportCallback("failLoad", "" + s);
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }
                }

                @Override
                public void onVideoAdPlayStart(String s) {
                    AdManager.getInstance().reportRewardView();
                    // Play start is reported to AdManager and then to the reward listener.
                    callbackReward.onVideoPlayStart();
                }

                @Override
                public void onVideoAdPlayError(WindAdError windAdError, String s) {

                }

                @Override
                public void onVideoAdPlayEnd(String s) {
                    AdManager.getInstance().completeVideo();
                }

                @Override
                public void onVideoAdClicked(String s) {
                    AdManager.getInstance().reportClickTimeout();
                }

                @Override
                public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                    // The reward is passed on only when the SDK marks the view complete. The close
                    // is reported either way, after any reward.
                    if (windRewardInfo.isComplete()) {
                        HashMap map = new HashMap();
                        map.put("name", "激励");
                        map.put("fee", "1");
                        callbackReward.onReward(map);
                    }
                    callbackReward.onLandingPageClose();
                }
            });
            try {
                // Built from sigmob_posid and kept in adRequest for show. An exception in building
                // or loading is absorbed, and no result reaches the rotation.
                adRequest = new WindRewardAdRequest(AdManager.getInstance().initInfo.get("sigmob_posid").toString(), null, null);

                windRewardedVideoAd.loadAd((Activity) mContext, adRequest);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (Exception e){

            }
        }

        /**
         * Starts the SDK if needed, then loads and shows a splash for sigmob_posid_splash in one
         * step.
         */
        public void loadSplashAd(AdResultCallback adResultCallback, ViewGroup vg_splash) {
            //初始化sigmob开屏广告
            Log.e("----", "init-sigmob===================:loadSplashAd1");
            if (SigmobAd_init == 0) {
                init();
            }
            Log.e("----", "init-sigmob===================:loadSplashAd2");

            this.callback = adResultCallback;
            callbackCalled = false;
            WindSplashAdRequest request = new WindSplashAdRequest(AdManager.getInstance().initInfo.get("sigmob_posid_splash").toString(), null, null);

            // Auto-hide is turned off and the fetch delay is delay_second seconds, so
            // loadSplashAd's delaySecond controls how long the SDK waits.
            request.setDisableAutoHideAd(true);
            request.setFetchDelay(delay_second);
            WindSplashAD windSplashAD = new WindSplashAD((Activity) mContext, null, request, new WindSplashADListener() {
                @Override
                public void onSplashAdSuccessLoad() {
                    //开屏广告加载成功
                }

                @Override
                public void onSplashAdFailToLoad(WindAdError error, String s) {
                    //开屏广告加载错误
                    Log.e("----", "----onSplashAdFailToLoad");
                    // A load failure reports "error" once, and the rotation then drops sigmob from
                    // the splash pool.
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }
                }

                @Override
                public void onSplashAdSuccessPresent() {
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("sigmob_splash_id").toString());
                    // sigmob_splash_id is copied into "splash_id" before the view report.
                    AdManager.getInstance().reportSplashView(AdManager.getInstance().initInfo);

                    Log.e("----", "----onSplashAdSuccessPresentScreen");
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }

                    // Success reaches the host only once the splash is on screen, after the
                    // rotation has been told "ok".
                    callback_splash.onSplashAdSuccess();
                }

                @Override
                public void onSplashClosed() {
                    //开屏广告关闭
                    Log.e("----", "----onSplashClosed");
                    callback_splash.onSplashAdClose();
                }

                @Override
                public void onSplashAdClicked() {
                    //开屏广告被点击
                    callback_splash.onSplashAdClick();
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("sigmob_splash_id").toString());
                    AdManager.getInstance().reportSplashClick(AdManager.getInstance().initInfo);

                }

            });

            // Nothing is shown before this call. The listener above receives every outcome.
            windSplashAD.loadAdAndShow();
        }
    }

    /**
     * oneway初始化
     */
    private class OnewayAd {
        /**
         * Replaced on each loadAd and used by show.
         */
        public OWRewardedAd rewardedAd;
        AdResultCallback callback;
        boolean callbackCalled = false;

        /**
         * Starts the SDK lazily, then shows a splash for oneway_posid_splash straight into
         * vg_splash.
         */
        public void loadSplashAd(AdResultCallback adResultCallback, ViewGroup vg_splash) {
            if (OnewayAd_init == 0) {
                init();
            }

            this.callback = adResultCallback;
            callbackCalled = false;
            OWSplashAd splashAd = new OWSplashAd(AdManager.getInstance().initInfo.get("oneway_posid_splash").toString());

            // The SDK takes the offset in milliseconds, so the default delay of 3 seconds becomes
            // 3000.
            int splashOffsetTime = delay_second * 1000;
            splashAd.show((Activity) mContext, vg_splash, new OWSplashAdListener() {
                @Override
                public void onAdError(OnewaySdkError error, String msg) {
                    android.util.Log.e("----SplashAd", "展示开屏广告失败, " + error + ": " + msg);
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }
                }

                @Override
                public void onAdShow() {
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("oneway_splash_id").toString());
                    AdManager.getInstance().reportSplashView(AdManager.getInstance().initInfo);

                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }
                    android.util.Log.e("----SplashAd", "onAdShow");
                    callback_splash.onSplashAdSuccess();
                }

                @Override
                public void onAdClick() {
                    android.util.Log.e("SplashAd", "onAdClick");
                    callback_splash.onSplashAdClick();
                    //show report
                    AdManager.getInstance().initInfo.put("splash_id", AdManager.getInstance().initInfo.get("oneway_splash_id").toString());
                    AdManager.getInstance().reportSplashClick(AdManager.getInstance().initInfo);

                }

                @Override
                public void onAdFinish() {
                    android.util.Log.e("SplashAd", "onAdFinish");
                    // Finishing the splash is passed to the host as a close.
                    callback_splash.onSplashAdClose();
                }
            }, splashOffsetTime);
        }

        /**
         * oneway初始化
         */
        public void init() {
            Log.e("----", "init-oneway======================================");
            // The marker is set before configure, so a throwing init is not retried. Debug mode is
            // turned on after a successful configure.
            OnewayAd_init = 1;
            android.util.Log.e("----SplashAd", "init");
            try {
                OnewaySdk.configure(mContext, AdManager.getInstance().initInfo.get("oneway_appid").toString());
                OnewaySdk.setDebugMode(true);
            }catch (Exception e){

            }
        }

        /**
         * 显示
         **/
        public void show() {
            boolean show_flag = false;
            String callback = "";
            try {
                if (rewardedAd != null) {//初始化成功
                    // A loaded but not-ready ad is not shown. show_flag stays false, and the
                    // fallback reports with an empty reason.
                    if (rewardedAd.isReady()) {
                        AdManager.getInstance().reportCallback("show", "ok");
                        show_flag = true;

                        rewardedAd.show((Activity) mContext);
                        AdManager.getInstance().notifyLandingPageOpen();
                    }
                } else {
                    // No load has been started, and the message explains the failed show.
                    callback = "rewardedAd is null";
                }
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
                callback = e.getMessage();
            }catch (NullPointerException e) {
                callback = e.getMessage();
            }catch (Exception e) {
                callback = e.getMessage();
            }

            //当唤醒失败的时候，进行广告轮询播放
            if (!show_flag) {
                AdManager.getInstance().reportCallback("show", "error:" + callback);
                // Falls through to loading and showing the next platform in the pool.
                loadTheAdAndShow();
            }
        }

        /**
         * oneway加载广告
         *
         * @param callbackResult
         */
        public void loadAd(AdResultCallback callbackResult) {
            this.callback = callbackResult;
            callbackCalled = false;
            // A new ad object is built for each load with the shared Activity and oneway_posid,
            // replacing the previous one.
            rewardedAd = new OWRewardedAd((Activity) mContext, AdManager.getInstance().initInfo.get("oneway_posid").toString(), new OWRewardedAdListener() {
                @Override
                public void onAdReady() {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "ok");
                    }

                    AdManager.getInstance().reportCallback("successLoad", "ok");
                }

                @Override
                public void onAdShow(String s) {
                    AdManager.getInstance().reportRewardView();
                }

                @Override
                public void onAdClick(String s) {
                    AdManager.getInstance().reportClickTimeout();
                }

                @Override
                public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
                    // Closing goes to the reward listener. Completion is reported separately
                    // through onAdFinish.
                    callbackReward.onLandingPageClose();
                }

                @Override
                public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
                    AdManager.getInstance().completeVideo();
                }

                @Override
                public void onSdkError(OnewaySdkError onewaySdkError, String msg) {
                    if (!callbackCalled) {
                        callbackCalled = true;
                        CallbackFun(callback, "error");
                    }


                    // An SDK error reports "error" once and is always sent to AdManager as a
                    // failed load.
                    AdManager.getInstance().reportCallback("failLoad", msg);
                }
            });

            rewardedAd.loadAd();

        }

    }

    /**
     * 聚合 规则ID
     */
    //激励广告池
    private String[] splitRewardOK;
    //分割开屏广告池
    private String[] splitSplash;
    //刷新后新开屏广告池
    private String[] splitSplashOK;

    /**
     * 获取是否广告加载完成
     *
     * @return
     */
    public boolean isReady() {
        // Reflects the last load result only. A show does not clear it.
        return now_is_ready;
    }

    /**
     * 设置取消过快自闭
     **/
    public void setShowCloseWhenSlow(String flag) {
        // Anything other than exactly "yes" is sent as "no". flag must be non-null, because equals
        // is called on it.
        String flag_send = "yes";
        if (!flag.equals("yes")) {
            //不是yes的都是不使用
            flag_send = "no";
        }
        AdManager.getInstance().setShowCloseWhenSlow(flag_send);
    }


    /**
     * 从开屏广告池中移除指定下标的平台
     */
    private void flushSplitSplash(int remove_index) {
        // Builds a copy of the splash pool one entry shorter, skipping remove_index. For example,
        // ["gdt","ks","sigmob"] with index 1 becomes ["gdt","sigmob"]. remove_index must be a
        // valid index into the current pool.
        int i = 0;
        int k = 0;

        // A null or empty pool is left as it is.
        if (splitSplash != null && splitSplash.length > 0) {
            splitSplashOK = new String[splitSplash.length - 1];
        } else {
            //数组错误
            return;
        }

        for (i = 0; i < splitSplash.length; i++) {
            if (i != remove_index) {
                //加入新的分割器
                splitSplashOK[k] = splitSplash[i];
                k++;
            }
        }
        //完成重新赋值
        splitSplash = splitSplashOK;
    }


    /**
     * 加载初始化配置
     */
    private void loadNow() {
        //判断是否有填充缓存，有立马填充
        HashMap initInfos = (HashMap) mcache.get("init_info");
        // Both cached maps are needed to skip the wait. If either one is missing, config is
        // fetched, and the SDKs start only when it arrives.
        HashMap splashInfos = (HashMap) mcache.get("splash_fm_info");
        if (initInfos == null || splashInfos == null) {
            //当缓存不存在，直接加载
            AdManager.getInstance().loadInitConfig(new IRewardListener() {
                @Override
                public void onAdLoad() {
                    // Config has arrived in AdManager.initInfo. Each platform SDK whose app id key
                    // is present is started, and sigmob needs both its id and its key.
                    Log.e("----", "====loadNow====00001");
                    //填充初始化
                    HashMap map = AdManager.getInstance().initInfo;
                    //创建初始化
                    //初始化Sigmob
                    if (map.containsKey("sigmob_appid") && map.containsKey("sigmob_appkey")) {
                        sigmobAd.init();
                    }
                    //有量版
                    if (map.containsKey("ylb_appid")) {
                        ylbAd.init();
                    }
                    //快手
                    if (map.containsKey("ks_appid")) {
                        ksAd.init();
                    }
                    //OneWay
                    if (map.containsKey("oneway_appid")) {
                        onewayAd.init();
                    }
                    //穿山甲
                    if (map.containsKey("csj_appid")) {
                        csjAd.init();
                    }
                    //广点通
                    if (map.containsKey("gdt_appid")) {
                        gdtAd.init();
                    }
                    //资源广告
                    if (map.containsKey("quys_appid")) {
                    }

                }
            });
        } else {//优先加载缓存
            //优先加载缓存
            HashMap map = initInfos;
            // Cache path. loadInitConfig is still called, with no listener, and the cached maps
            // then replace AdManager's initInfo and splashInfo, so the SDKs below start at once
            // from cached keys.
            AdManager.getInstance().loadInitConfig(null);
            //替换初始化数据
            AdManager.getInstance().initInfo = initInfos;
            AdManager.getInstance().splashInfo = splashInfos;
            //创建初始化
            //初始化Sigmob
            if (map.containsKey("sigmob_appid") && map.containsKey("sigmob_appkey")) {
                sigmobAd.init();
            }
            //有量版
            if (map.containsKey("ylb_appid")) {
                ylbAd.init();
            }
            //快手
            if (map.containsKey("ks_appid")) {
                ksAd.init();
            }
            //OneWay
            if (map.containsKey("oneway_appid")) {
                onewayAd.init();
            }
            //穿山甲
            if (map.containsKey("csj_appid")) {
                csjAd.init();
            }
            //广点通
            if (map.containsKey("gdt_appid")) {
                gdtAd.init();
            }
            //资源广告
            if (map.containsKey("quys_appid")) {
            }
        }

    }

    /**
     * 资源广告
     **/
    private class QuysAd {

    }

    /**
     * 聚合加载广告
     */
    public void loadAd(Context context, IRewardVideoAdListener listener) {
        // Starts a reward load. The context and listener are stored, AdManager fetches the reward
        // config, and when it arrives the pool is built and the rotation starts.
        mContext = context;
        AdManager.getInstance().init(context);
        //重复点击
        long currentTimeMillis = System.currentTimeMillis();
        // Calls closer than 3000 ms are dropped. With an accepted call at t=0, a call at t=2500 ms
        // is ignored and one at t=3001 ms goes ahead.
        if (currentTimeMillis - lastClickTime <= 3000L) {
            return;
        } else {
            lastClickTime = currentTimeMillis;
        }
        // Stored before the fetch, so any platform event from this load reaches this listener.
        callbackReward = listener;
        //调用广告属性数据
        AdManager.getInstance().loadRewardVideo(listener, new IRewardListener() {
            @Override
            public void onAdLoad() {
                // use_ad_list is a comma-separated list of platform keys such as "gdt,csj,ks". It
                // is re-split on every load, but split_ad_i is not reset, so the rotation
                // continues where it stopped.
                //分割激励广告平台列表
                splitRewardOK = AdManager.getInstance().rewardInfo.get("use_ad_list").toString().split(",");
                // Each new load gets a full pass over the pool before giving up.
                split_ad_tries = 0;
                //调用方法
                loadTheAd();
            }
        });
    }

    /**
     * 轮询初始化的广告数据
     */
    private void loadTheAd() {
        // Picks the next pool entry, loads it, and on "error" calls itself again for the following
        // one. The rotation stops at the first "ok", or after one attempt per pool entry.
        Log.e("----", "loadTheAd1:" + splitRewardOK.toString() + "----i:" + split_ad_i);
        // A list made only of commas, such as ",", splits to an empty array, and the method
        // returns without any callback.
        if (splitRewardOK.length <= 0) {
            return;
        }
        // The check reads the attempt count and then increments it. With the pool ["gdt","csj"],
        // the first call loads gdt (tries 1), a failure loads csj (tries 2), and a second failure
        // finds tries 2 ≥ 2 and reports no fill.
        if (split_ad_tries++ >= splitRewardOK.length) {
            if (callbackReward != null) {
                callbackReward.onAdFailed("暂无填充");
            }
            return;
        }
        // Wraps the index kept from earlier loads when it has gone past the end of the current
        // pool.
        if (split_ad_i >= splitRewardOK.length) {
            split_ad_i = 0;
        }

        //如果拿出来是空的，我们重新拿第一个值
        if (splitRewardOK[split_ad_i].equals("")) {
            // An empty entry restarts from index 0. With "gdt,,ks" and the index on the blank
            // entry, gdt is chosen.
            split_ad_i = 0;
        }
        // Recorded before the load starts. showAd later dispatches on this value to pick the
        // platform that loaded.
        AdManager.getInstance().videoType = splitRewardOK[split_ad_i];

        // Moved on before the load, so the failure branches retry with the next entry.
        split_ad_i++;

        Log.e("----", "loadTheAd2:" + AdManager.getInstance().videoType);

        //对视频进行真实方案的转向
        if (AdManager.getInstance().videoType.equals("gdt")) {
            gdtAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        // lastSdk records the platform whose load just failed before the rotation
                        // continues.
                        AdManager.getInstance().lastSdk = "gdt";
                        // A failed load recurses straight to the next platform, until each one
                        // in the pool has failed.
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("csj")) {
            csjAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        //下个sdk
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("ylb")) {
            ylbAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "ylb";
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("sigmob")) {
            sigmobAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "sigmob";
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("oneway")) {
            onewayAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "oneway";
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("ks")) {
            ksAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "ks";
                        loadTheAd();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        if (callbackReward != null) {
                            callbackReward.onAdSuccess();
                        }
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("fm")) {
            // "fm" needs no platform load. It is ready at once, and showAd starts AdManager's own
            // video activity for it.
            now_is_ready = true;
            now_is_success = true;
            if (callbackReward != null) {
                callbackReward.onAdSuccess();
            }
        }
    }


    /**
     * 轮询初始化的广告数据并展示
     */
    private void loadTheAdAndShow() {
        // Same rotation as loadTheAd and the same shared index and attempt count, but the first
        // platform to load is shown at once through showAd. It is used as the fallback when a show
        // finds no ready ad.
        Log.e("----", "loadTheAdAndShow init");

        if (splitRewardOK.length <= 0) {
            return;
        }
        // The attempt count was reset by showAd before the failed show, so this fallback gets one
        // try per pool entry.
        if (split_ad_tries++ >= splitRewardOK.length) {
            if (callbackReward != null) {
                callbackReward.onAdFailed("暂无填充");
            }
            return;
        }
        if (split_ad_i >= splitRewardOK.length) {
            split_ad_i = 0;
        }

        //如果拿出来是空的，我们重新拿第一个值
        if (splitRewardOK[split_ad_i].equals("")) {
            split_ad_i = 0;
        }

        // Replaces videoType, so the showAd that follows a successful load dispatches to this
        // platform.
        AdManager.getInstance().videoType = splitRewardOK[split_ad_i];

        Log.e("----", "loadTheAdAndShow load:" + AdManager.getInstance().videoType);
        split_ad_i++;

        //对视频进行真实方案的转向
        if (AdManager.getInstance().videoType.equals("gdt")) {
            gdtAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "gdt";
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        // Showing goes through the debounced showAd, like a host call.
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("csj")) {
            csjAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        //下个sdk
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("ylb")) {
            ylbAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "ylb";
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("sigmob")) {
            sigmobAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "sigmob";
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("oneway")) {
            onewayAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "oneway";
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("ks")) {
            ksAd.loadAd(new AdResultCallback() {
                @Override
                public void onResult(String code) {
                    if (!code.equals("ok")) {
                        now_is_ready = false;
                        AdManager.getInstance().lastSdk = "ks";
                        loadTheAdAndShow();
                    } else {
                        now_is_ready = true;
                        now_is_success = true;
                        showAd();
                    }
                }
            });
        } else if (AdManager.getInstance().videoType.equals("fm")) {
            now_is_ready = true;
            now_is_success = true;
            // "fm" is shown without loading.
            showAd();
        }
    }


    /**
     * Draws a random platform from the current splash pool and loads it into the container. On
     * failure that entry is removed and a new draw is made. Once the pool is empty, AdManager's
     * own splash is shown.
     */
    private void loadTheSplashAd(ViewGroup vg_splash) {
        Log.e("----", "====loadTheSplashAd====0001");

        // Reached once every platform has failed, or when the list held nothing. The built-in
        // splash uses the stored container.
        if (splitSplash.length <= 0) {
            AdManager.getInstance().showSplash(this.vg_splash);
            return;
        }

        Random random = new Random();
        // Uniform draw over the remaining entries. With three entries the index is 0, 1 or 2.
        int index = random.nextInt(splitSplash.length);

        String adType = splitSplash[index];

        // Keys other than sigmob, oneway, gdt and ks start no request.
        if (adType != null) {
            Log.e("----", "====loadTheSplashAd====0002:" + adType);

            if (adType.equals("sigmob")) {
                sigmobAd.loadSplashAd(new AdResultCallback() {
                    @Override
                    public void onResult(String code) {
                        if (!code.equals("ok")) {
                            now_is_ready = false;
                            AdManager.getInstance().lastSdk = "sigmob";
                            // The failed entry's index is removed before the next draw. For
                            // example, after ["gdt","ks"] fails at index 0 the pool is ["ks"], and
                            // the next draw can only pick ks.
                            flushSplitSplash(index);
                            loadTheSplashAd(vg_splash);
                        } else {
                            // On success only the flags are set. The splash helper has already
                            // told the host listener.
                            now_is_ready = true;
                            now_is_success = true;
                        }
                    }
                }, vg_splash);
            } else if (adType.equals("oneway")) {
                onewayAd.loadSplashAd(new AdResultCallback() {
                    @Override
                    public void onResult(String code) {
                        if (!code.equals("ok")) {
                            now_is_ready = false;
                            AdManager.getInstance().lastSdk = "oneway";
                            flushSplitSplash(index);
                            loadTheSplashAd(vg_splash);
                        } else {
                            now_is_ready = true;
                            now_is_success = true;
                        }
                    }
                }, vg_splash);
            } else if (adType.equals("gdt")) {
                gdtAd.loadSplashAd(new AdResultCallback() {
                    @Override
                    public void onResult(String code) {
                        if (!code.equals("ok")) {
                            now_is_ready = false;
                            AdManager.getInstance().lastSdk = "gdt";
                            flushSplitSplash(index);
                            loadTheSplashAd(vg_splash);
                        } else {
                            now_is_ready = true;
                            now_is_success = true;
                        }
                    }
                }, vg_splash);
            } else if (adType.equals("ks")) {
                ksAd.loadSplashAd(new AdResultCallback() {
                    @Override
                    public void onResult(String code) {
                        if (!code.equals("ok")) {
                            now_is_ready = false;
                            AdManager.getInstance().lastSdk = "ks";
                            flushSplitSplash(index);
                            loadTheSplashAd(vg_splash);
                        } else {
                            now_is_ready = true;
                            now_is_success = true;
                        }
                    }
                }, vg_splash);
            }
        }
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(Context context, int delaySecond, ISplashAdListener listener, ViewGroup vg) {
        //仅接受1到99秒的延迟
        if (delaySecond >= 1 && delaySecond < 100) {
            // Values from 1 to 99 are accepted. 5 sets a 5-second delay, while 0 or 120 leave the
            // previous value.
            delay_second = delaySecond;
        }

        //赋值
        vg_splash = vg;
        // The container and context are stored before the debounce check, so even a dropped call
        // replaces them.
        mContext = context;
        AdManager.getInstance().init(context);
        //重复点击
        long currentTimeMillis = System.currentTimeMillis();
        // A second splash request within 3000 ms is dropped without any listener callback.
        if (currentTimeMillis - lastClickTime_splash <= 3000L) {
            return;
        } else {
            lastClickTime_splash = currentTimeMillis;
        }
        //监听回调类
        this.callback_splash = listener;
        //调用广告属性数据
        AdManager.getInstance().splashListener = listener;
        // The cache is opened again from the new context.
        mcache = CacheStore.create(mContext);


        Log.e("----", "====loadSplashAd====00002");
        //开启定时器才去逻辑判断
        mHandler = new Handler(Looper.getMainLooper());
        // A new handler runs myTask 500 ms from now. The task then re-posts itself each second
        // until config arrives or five polls pass.
        mHandler.postDelayed(myTask, 500);

    }

    /**
     * 展示广告方法
     */
    public void showAd(Context context) {
        // Show calls within 3000 ms of the last accepted one are ignored.
        if (System.currentTimeMillis() - lastShowTime <= 3000L) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        // Resetting the attempt count lets a failed show's fallback try every pool entry once.
        split_ad_tries = 0;
        AdManager.getInstance().init(context);

        if (AdManager.getInstance().videoType.equals("fm")) {
            // "fm" and unknown types start AdManager's own video activity. Only "fm" passes the
            // context. "quys" shows nothing.
            AdManager.getInstance().startVideoActivity(context);
        } else if (AdManager.getInstance().videoType.equals("gdt")) {
            gdtAd.show();
        } else if (AdManager.getInstance().videoType.equals("csj")) {
            csjAd.show();
        } else if (AdManager.getInstance().videoType.equals("ylb")) {
            ylbAd.show();
        } else if (AdManager.getInstance().videoType.equals("sigmob")) {
            sigmobAd.show();
        } else if (AdManager.getInstance().videoType.equals("oneway")) {
            onewayAd.show();
        } else if (AdManager.getInstance().videoType.equals("ks")) {
            ksAd.show();
        } else if (AdManager.getInstance().videoType.equals("quys")) {
            //quys不做展示
        } else {
            AdManager.getInstance().startVideoActivity();
        }
    }

    /**
     * 展示广告方法
     */
    public void showAd() {
        // Same dispatch as showAd(Context) but without refreshing AdManager's context. The
        // fallback rotation calls this form after a successful load.
        if (System.currentTimeMillis() - lastShowTime <= 3000L) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        split_ad_tries = 0;
        if (AdManager.getInstance().videoType.equals("fm")) {
            AdManager.getInstance().startVideoActivity();
        } else if (AdManager.getInstance().videoType.equals("gdt")) {
            gdtAd.show();
        } else if (AdManager.getInstance().videoType.equals("csj")) {
            csjAd.show();
        } else if (AdManager.getInstance().videoType.equals("ylb")) {
            ylbAd.show();
        } else if (AdManager.getInstance().videoType.equals("sigmob")) {
            sigmobAd.show();
        } else if (AdManager.getInstance().videoType.equals("oneway")) {
            onewayAd.show();
        } else if (AdManager.getInstance().videoType.equals("ks")) {
            ksAd.show();
        } else if (AdManager.getInstance().videoType.equals("quys")) {
            //quys不做展示
        } else {
            // Unknown types fall back to AdManager's own video activity.
            AdManager.getInstance().startVideoActivity();
        }
    }


    /**
     * 权限
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled. On grant, the device id is read (from Android 10 on,
        // the Android ID, as in init) and initialization continues. This path does not null-check
        // the telephony service.
        if (requestCode == 100) {
            //直接拿到数据
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//拿到权限
                // Only the first grant result is checked. The device id is stored without the
                // empty check init makes, and loadNow starts.
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) : tm.getDeviceId();
                //把数据放入提供商
                AdManager.getInstance().setDeviceId(imei);
                //通过创建的唯一ID去填充数据，填充完毕就声明初始化
                loadNow();
            }
        }
    }

    public void preAd() {
    }
}
