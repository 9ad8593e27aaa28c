/*
 * Holds a status code and parsed body; HttpClient leaves the body null for codes outside 200 to
 * 299.
 */
package nv.http;

public class HttpResponse<T> {

    public int code;
    public T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

}
