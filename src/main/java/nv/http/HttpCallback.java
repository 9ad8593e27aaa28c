package nv.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The response body is parsed into this callback's own type argument, read from the subclass's
 * generic superclass. Built with a Looper, both methods run on it; built with true, on the main
 * looper; built with false, on the HTTP thread.
 */
public abstract class HttpCallback<T> {

    public Handler handler;
    public Type type;

    public HttpCallback(Looper looper) {
        this.handler = looper == null ? null : new Handler(looper);
        // Reads the type argument of the direct superclass. For example, new
        // HttpCallback<Foo>(true) {} parses into Foo. A subclass with no concrete type argument
        // fails this cast.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public HttpCallback(boolean mainThread) {
        this(mainThread ? Looper.getMainLooper() : null);
    }

    public abstract void onResponse(HttpCall request, HttpResponse<T> response);

    public abstract void onFailure(HttpCall request, Throwable error);

    public final void post(Runnable runnable) {
        // With no handler, the runnable runs at once on the calling thread, which is OkHttp's
        // thread.
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

}
