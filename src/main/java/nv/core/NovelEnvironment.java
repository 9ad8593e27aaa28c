/*
 * Keeps the SDK configuration in a process-wide singleton. When init runs, it adds common
 * parameters to the shared HTTP client. It then builds the test, report and API host strings from
 * a per-app suffix read from assets. init must run before getReportHost or getApiHost, because
 * both read config, which stays null until then. When config is in test mode, both getters return
 * the test host instead of their own.
 */
package nv.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mob.novelsdk.NovelConfig;
import com.mob.novelsdk.util.AssetUtils;

import nv.http.HttpClient;
import nv.utils.ClientProvider;
import nv.utils.DeviceUtils;
import nv.utils.PackageUtils;

public class NovelEnvironment {

    /**
     * The instance is created when this nested class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class EnvironmentHolder {
        public static NovelEnvironment instance = new NovelEnvironment();

        public static NovelEnvironment getInstance() {
            return instance;
        }
    }

    public static NovelEnvironment getInstance() {
        return EnvironmentHolder.getInstance();
    }

    public NovelConfig config;

    public NovelEnvironment() {

    }

    public String testHost;
    public String reportHost;
    public String apiHost;

    public void init(Context context, NovelConfig config) {
        this.config = config;

        // 全局上传参数
        HttpClient client = ClientProvider.getClient();
        client.addCommonParam("appId", this.config.getAppId());
        client.addCommonParam("deviceId", DeviceUtils.getDeviceId(context));
        client.addCommonParam("appVersion", "1.0.1(2)");
        client.addCommonParam("osType", "android");
        client.addCommonParam("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        // getPackageInfo returns null when the lookup fails, so hostVersion is added only when
        // package info exists; for example, versionName 2.3 and versionCode 7 give 2.3(7).
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context);
        if (packageInfo != null) {
            client.addCommonParam("hostVersion", packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        }
        client.setDebug(false);

        String suffix = AssetUtils.getHostSuffix(this.config.getAppId(), context.getResources().getAssets());

        this.testHost = transformChars("") + suffix;
        transformChars("");
        this.reportHost = transformChars("") + suffix;
        transformChars("");
        this.apiHost = transformChars("") + suffix;
    }

    /**
     * Maps each character c to the character with code 158 minus c, so 'A' (65) becomes ']' (93);
     * applying it twice restores the input.
     */
    public static String transformChars(String content) {
        StringBuilder builder = new StringBuilder(content);
        for(int i = 0; i < content.length(); ++i) {
            builder.setCharAt(i, (char) (158 - content.charAt(i)));
        }
        return builder.toString();
    }

    public String getReportHost() {
        return this.config.isTest() ? testHost : reportHost;
    }

    public String getApiHost() {
        return this.config.isTest() ? testHost : apiHost;
    }

}
