/*
 * Supplies one shared HttpClient, created lazily when ClientHolder is first loaded. Parameters
 * that NovelEnvironment adds are therefore registered on the same client that ReportManager posts
 * through.
 */
package nv.utils;

import nv.http.HttpClient;

public class ClientProvider {

    public static class ClientHolder {
        public static final HttpClient instance = new HttpClient();

        public static HttpClient getInstance() {
            return instance;
        }
    }

    public static HttpClient getClient() {
        return ClientHolder.getInstance();
    }

}
