/*
 * Process-wide singleton that initializes the novel SDK and fetches its remote params. init stores
 * the config and starts the native environment. It then runs initWithListener, which fetches
 * params from the config API and falls back to the last copy cached in shared preferences, and
 * finally reports the install. initState tracks the fetch while initListeners queues callers
 * waiting on it; runWhenReady reuses this path so later callers either wait for the fetch or start
 * a new one. init must run before requireConfig, setUserId and runWhenReady, which each check that
 * config is set.
 */
package com.mob.novelsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mellalix.novelsdk.BYConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nv.core.NovelEnvironment;
import nv.core.ReportManager;
import nv.http.HttpCall;
import nv.http.HttpCallback;
import nv.http.HttpResponse;
import nv.http.RequestParams;
import nv.json.JsonParser;
import nv.log.Logger;
import nv.model.AppIdRequest;
import nv.model.BaseResponse;
import nv.model.ConfigParam;
import nv.utils.ClientProvider;
import nv.utils.Preconditions;
import nv.utils.SpUtils;

public class NovelSdk {
    /**
     * Null until init runs; requireConfig, setUserId and runWhenReady check it.
     */
    public NovelConfig config;
    /**
     * Cleared only when the native environment fails to load, and never set back to true.
     */
    public boolean supported = true;
    /**
     * Set before the native check, so it reads true even when init then fails.
     */
    public boolean working;

    /**
     * 0 means no params yet or the last fetch failed, 1 a fetch in flight, 2 params loaded.
     */
    public int initState = 0;
    /**
     * Callers waiting on the current fetch; the fetch callback copies and clears it.
     */
    public List<InitListener> initListeners = new ArrayList<InitListener>();

    public NovelSdk() {
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which is the first getInstance call.
         */
        public static NovelSdk instance = new NovelSdk();

        public static NovelSdk get() {
            return instance;
        }
    }

    public static NovelSdk getInstance() {
        return InstanceHolder.get();
    }

    public void init(Context context, NovelConfig config, InitListener initListener) {
        // Debug configs log at DEBUG level, others only errors.
        Logger.setLevel(config.isDebug() ? Log.DEBUG : Log.ERROR);
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(config, "config");

        working = true;

        // Switches to the application context, which outlives any activity passed in.
        context = context.getApplicationContext();
        this.config = config;
        try {
            NovelEnvironment.getInstance().init(context, this.config);
        } catch (UnsatisfiedLinkError e) {
            // The message asks for a real device. With supported false, this listener and every
            // later runWhenReady fail at once, and no fetch or install report happens.
            Logger.error("novelsdk", "请用真机运行");
            supported = false;
            if (initListener != null) {
                initListener.onFailure();
            }
            return;
        }

        // The config is set here, before reportInstall runs below.
        ReportManager.getInstance().setConfig(this.config);

        initWithListener(context, initListener);

        // Runs once initWithListener returns, which may be before the fetch has answered.
        ReportManager.getInstance().reportInstall(context);
    }

    public boolean isWorking() {
        return working;
    }

    /**
     * The same id goes to both the stored config and BYConfig's user token.
     */
    public void setUserId(String userId) {
        Preconditions.checkTrue(config != null, "NovelSdk is not initialized");
        config.setUserId(userId);
        BYConfig.setUserToken(userId);
    }

    public NovelConfig requireConfig() {
        Preconditions.checkTrue(config != null, "NovelSdk is not initialized");
        return config;
    }

    public void runWhenReady(Context context, final Runnable onSuccess, final Runnable onFailure) {
        Preconditions.checkTrue(config != null, "NovelSdk is not initialized");
        if (!supported) {
            Logger.error("novelsdk", "请用真机运行");
            if (onFailure != null) {
                onFailure.run();
            }
            return;
        }

        context = context.getApplicationContext();
        // Wraps the two Runnables as one InitListener so they share the fetch queue; either may be
        // null.
        initWithListener(context, new InitListener() {
            @Override
            public void onSuccess() {
                if(onSuccess != null){
                    onSuccess.run();
                }
            }

            @Override
            public void onFailure() {
                // Logged once per waiting caller, not once per fetch.
                Logger.error("novelsdk", "拉取配置失败");
                if(onFailure != null){
                    onFailure.run();
                }
            }
        });
    }

    /**
     * Example: the first caller sees state 0, is queued, sets state 1 and fetches. A second caller
     * during the fetch sees 1 and is only queued. When params arrive the state becomes 2 and both
     * hear onSuccess, and later callers get onSuccess at once. On null params the state returns to
     * 0, so the next caller starts a new fetch.
     */
    public final void initWithListener(final Context context, InitListener listener) {
        if (2 == initState) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // A null listener still starts a fetch but is not queued.
        if (listener != null) {
            initListeners.add(listener);
        }
        if (1 == initState) {
            return;
        }

        initState = 1;

        // The version string comes from this class's constants, so the request and cache key read
        // "1.0.1(2)".
        fetchParams(context, config.getAppId(), getVersionName() + "(" + getVersionCode() + ")", new ParamsCallback() {
            @Override
            public void onParamsLoaded(AppIdRequest params) {
                // Taken and cleared before notifying, so each listener hears once, and one that
                // calls back in (a retry from onFailure) waits for the next fetch.
                List<InitListener> listeners = new ArrayList<InitListener>(initListeners);
                initListeners.clear();
                if (params != null) {
                    // Params are stored and the reader initialized before state 2, so listeners
                    // see a ready config.
                    config.setParams(params);
                    initNovel(context, params);
                    initState = 2;

                    for (InitListener l : listeners) {
                        l.onSuccess();
                    }
                } else {
                    // Reset to 0 so a later call, such as the fragment's retry, fetches again.
                    initState = 0;

                    for (InitListener l : listeners) {
                        l.onFailure();
                    }
                }
            }
        });
    }

    public final void initNovel(Context context, AppIdRequest params) {
        // With an empty by-app id BYConfig is not initialized, and NovelFragment shows its
        // no-permission error.
        if (!TextUtils.isEmpty(params.getByAppId())) {
            BYConfig.initNovel(context, params.getByAppId(), config.isDebug());
        }
    }

    public final void fetchParams(final Context context, final String appId,
                             final String appVersion,
                             final ParamsCallback callback) {
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("configVersion", "0");
        params.put("osType", "android");
        // Code 610500 is also the key read from the response map below, so both must change
        // together.
        params.put("paramCodes", String.valueOf(610500));

        ClientProvider
                .getClient()
                .request(NovelEnvironment.getInstance().getApiHost() + "/config/" + appId + "/getConfigs/cache",
                        params, new HttpCallback<BaseResponse<Map<Integer, List<ConfigParam<AppIdRequest>>>>>(context.getMainLooper()) {

                    @Override
                    public void onResponse(HttpCall request,
                                  HttpResponse<BaseResponse<Map<Integer, List<ConfigParam<AppIdRequest>>>>> response) {
                        // A non-success HTTP code, a null body, a nonzero errCode, null data or no
                        // list under 610500 each leave params null and log a warning; otherwise
                        // only the first list entry is used.
                        AppIdRequest params = null;
                        if (!response.isSuccessful()) {
                            Logger.warn("novelsdk", "loadParams: code=" + response.code());
                        } else {
                            BaseResponse<Map<Integer, List<ConfigParam<AppIdRequest>>>> body = response.body();
                            if (body == null) {
                                Logger.warn("novelsdk", "loadParams: body=null");
                            } else if (body.getErrCode() != 0) {
                                Logger.warn("novelsdk", "loadParams: errCode=" + body.getErrCode()
                                        + " errMsg=" + body.getErrMsg());
                            } else {
                                Map<Integer, List<ConfigParam<AppIdRequest>>> data = body.getData();
                                if (data == null) {
                                    Logger.warn("novelsdk", "loadParams: data=null");
                                } else {
                                    List<ConfigParam<AppIdRequest>> list = data.get(610500);
                                    if (list == null || list.isEmpty()) {
                                        Logger.warn("novelsdk", "loadParams: empty");
                                    } else {
                                        params = list.get(0).getParamValue();
                                    }
                                }
                            }
                        }
                        // Fresh params overwrite the cache; otherwise the cached copy for this app
                        // id and version is used, which may also be null.
                        if (params != null) {
                            saveParams(context, appId, appVersion, params);
                        } else {
                            params = loadParams(context, appId, appVersion);
                        }
                        callback.onParamsLoaded(params);
                    }

                    @Override
                    public void onFailure(HttpCall request, Throwable throwable) {
                        // A cancelled request never calls the callback, so queued listeners keep
                        // waiting and initState stays 1.
                        if (!request.isCanceled()) {
                            Logger.warn("novelsdk", "loadParams: " + throwable.getMessage());
                            AppIdRequest params = loadParams(context, appId, appVersion);
                            callback.onParamsLoaded(params);
                        }
                    }
                });
    }

    public final AppIdRequest loadParams(Context context, String appId, String appVersion) {
        // With app id x and version "1.0.1(2)" the key is "NovelParams-x-1.0.1(2)", so each SDK
        // version keeps its own cache.
        String paramsStr = SpUtils.getString(context, "NovelParams-" + appId + "-" + appVersion, null);
        if (TextUtils.isEmpty(paramsStr)) {
            return null;
        }

        JsonParser jp = new JsonParser();
        try {
            return jp.fromJson(paramsStr, AppIdRequest.class);
        } catch (Exception e) {
            // Unparseable cached JSON is logged and treated like an empty cache.
            Logger.error("novelsdk", "parse json error: " + e.getMessage());
        }

        return null;
    }

    public final void saveParams(Context context, String appId, String appVersion, AppIdRequest params) {
        JsonParser jp = new JsonParser();
        // Writes under the same key format that loadParams reads.
        SpUtils.putString(context, "NovelParams-" + appId + "-" + appVersion, jp.toJson(params));
    }

    public interface ParamsCallback {
        void onParamsLoaded(AppIdRequest params);
    }

    /**
     * Feeds both the request's appVersion and the cache key; a new value leaves earlier cached
     * params unread.
     */
    public static int getVersionCode() {
        return 2;
    }

    public static String getVersionName() {
        return "1.0.1";
    }

    /**
     * Each queued listener gets exactly one of these per fetch it waited on.
     */
    public interface InitListener {
        void onSuccess();

        void onFailure();
    }
}
