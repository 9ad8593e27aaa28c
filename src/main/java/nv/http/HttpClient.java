/*
 * Builds GET and JSON POST requests on one OkHttpClient, adds the common params to every URL's
 * query, and enqueues them. Responses are read on OkHttp's threads; 2xx bodies are parsed with the
 * callback's type argument, and the result or failure is handed to the callback's post(), which
 * picks the thread. Any read or parse error is turned into onFailure.
 */
package nv.http;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import nv.json.JsonParser;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Hands on to OkHttp. The common params go with every request, in its query.
 */
public class HttpClient {

    public OkHttpClient client = new OkHttpClient();
    /**
     * Insertion order is the order these params appear in the query.
     */
    public Map<String, String> commonParams = new LinkedHashMap<>();
    public boolean debug;
    public JsonParser parser = new JsonParser();

    public void addCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * A GET with the params in the query.
     */
    public <T> HttpCall request(String url, RequestParams params, HttpCallback<T> callback) {
        HttpUrl.Builder builder = withCommonParams(url);
        // setQueryParameter replaces a name already set, so a request param overrides a common one
        // of the same name: common v=1 with param v=2 gives v=2 only.
        for (Map.Entry<String, String> param : params.params.entrySet()) {
            builder.setQueryParameter(param.getKey(), param.getValue());
        }
        return enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    /**
     * A POST with the object as a JSON body.
     */
    public <T> HttpCall post(String url, Object body, HttpCallback<T> callback) {
        RequestBody json = RequestBody.create(parser.toJson(body), MediaType.get("application/json; charset=utf-8"));
        return enqueue(new Request.Builder().url(withCommonParams(url).build()).post(json).build(), callback);
    }

    public HttpUrl.Builder withCommonParams(String url) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, before anything is
        // enqueued.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : commonParams.entrySet()) {
            builder.setQueryParameter(param.getKey(), param.getValue());
        }
        return builder;
    }

    public <T> HttpCall enqueue(final Request request, final HttpCallback<T> callback) {
        if (debug) {
            Log.d("nv.http", request.method() + " " + request.url());
        }
        Call call = client.newCall(request);
        final HttpCall httpCall = new HttpCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (debug) {
                    Log.d("nv.http", request.url() + " failed: " + e);
                }
                callback.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(httpCall, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully here, and the response is closed in finally whatever
                    // happens.
                    String text = response.body().string();
                    if (debug) {
                        Log.d("nv.http", request.url() + " " + response.code() + " " + text);
                    }
                    // Non-2xx responses still go to onResponse, with their code and a null body.
                    T body = response.isSuccessful() ? parser.<T>fromJson(text, callback.type) : null;
                    final HttpResponse<T> httpResponse = new HttpResponse<>(response.code(), body);
                    callback.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(httpCall, httpResponse);
                        }
                    });
                } catch (final Exception e) {
                    // Wrapping as IOException lets read and parse errors reuse the failure path
                    // and its logging.
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
        // Returned at once; the call itself runs on OkHttp's dispatcher.
        return httpCall;
    }

}
