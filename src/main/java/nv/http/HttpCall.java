/*
 * Wraps one OkHttp call so the caller can check or cancel it later.
 */
package nv.http;

import okhttp3.Call;

public class HttpCall {

    public Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public void cancel() {
        call.cancel();
    }

}
