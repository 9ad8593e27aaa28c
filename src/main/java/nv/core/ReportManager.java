/*
 * Sends analytics records to the report host as a singleton. reportInstall builds a one-item
 * ReportData with an install flag and the configured user id. upload posts any ReportData through
 * the shared HTTP client. Call setConfig first, because reportInstall reads the user id from
 * config, and initialise NovelEnvironment first, because the URL uses its report host. Outcomes
 * are only logged.
 */
package nv.core;

import android.content.Context;

import com.mob.novelsdk.NovelConfig;

import java.util.HashMap;
import java.util.Map;

import nv.http.HttpCallback;
import nv.http.HttpClient;
import nv.http.HttpCall;
import nv.http.HttpResponse;
import nv.model.BaseResponse;
import nv.model.ReportData;
import nv.utils.ClientProvider;
import nv.utils.PackageUtils;
import nv.log.Logger;

public class ReportManager {

    public static class ReportManagerHolder {
        public static ReportManager instance = new ReportManager();

        public static ReportManager getInstance() {
            return instance;
        }
    }

    public static ReportManager getInstance() {
        return ReportManagerHolder.getInstance();
    }

    public NovelConfig config;

    public ReportManager() {

    }

    public void setConfig(NovelConfig config) {
        this.config = config;
    }

    public void reportInstall(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("", "novel");
        // isFirstInstall stores a timestamp on its first call, so this flag is 1 only for the
        // first report after app data is empty, and 0 after that.
        params.put("isInstall", PackageUtils.isFirstInstall(context) ? 1 : 0);

        ReportData data = new ReportData("", config.getUserId(), params);
        upload(data);
    }

    public final void upload(ReportData data) {
        // The host is looked up on each call, so switching config to test mode sends later uploads
        // to the test host.
        String url = NovelEnvironment.getInstance().getReportHost() + "/data-report/reportData/upload";
        HttpClient client = ClientProvider.getClient();
        client.post(url, data, new HttpCallback<BaseResponse>(true){
            @Override
            public void onResponse(HttpCall request, HttpResponse<BaseResponse> response) {
                // Checks run in order: HTTP status, then a missing body, then a nonzero errCode. A
                // response that passes all three counts as success and needs no action.
                if (!response.isSuccessful()) {
                    Logger.warn("novelsdk", "code=" + response.code());
                    return;
                }

                if (response.body() == null) {
                    Logger.warn("novelsdk", "body=null");
                    return;
                }

                if (response.body().getErrCode() != 0) {
                    Logger.warn("novelsdk", "errCode=" + response.body().getErrCode() + " errMsg=" + response.body().getErrMsg());
                    return;
                }
            }

            @Override
            public void onFailure(HttpCall request, Throwable error) {
                // Cancelled calls are dropped without a warning; other failures log only the error
                // message.
                if (request.isCanceled()) {
                    return;
                }

                Logger.warn("novelsdk", error.getMessage());
            }
        });
    }

}
