/*
 * Stand-in for the servers the app talks to (they cannot be reached here): one small HTTP server
 * on loopback, answering from the data files beside it. It keeps and logs every request it gets.
 * Novel config and report server: GET /config/{appId}/getConfigs/cache, POST
 * /data-report/reportData/upload (novel.json).
 * Video ad server: GET /ylb/ad?slot_id= (ylb.json; "{server}" in it stands for this server's
 * address), /ylb/video.mp4, /ylb/playable.html, and the tracker and event hits /ylb/track/...,
 * /ylb/event.
 * FM ad server: POST /Service/Ad/{getinit, getlist, getPopShow, viewad, viewad_splash,
 * viewfinishad, postad, postad_splash, callPost} (fm.json), each checking sign, the md5 of appid,
 * posid (where sent), deviceid and the app's secret; and /fm/splash.png, /fm/video.mp4,
 * /fm/landing.html, /fm/download/NAME (a stand-in package: the landing page's bytes).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static HttpServer server;
    public static String address;
    /** "METHOD path?query body", one for each request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server at an address such as http://127.0.0.1:47211, once. */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        StandInServer.address = address;
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        log("listening at " + address);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static int count(String prefix) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.startsWith(prefix)).count();
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
            requests.add(request);
            log(request);
            if (path.startsWith("/config/") && path.endsWith("/getConfigs/cache")) {
                answer(exchange, 200, novelConfig(path.split("/")[2]).toString());
            } else if (path.equals("/data-report/reportData/upload")) {
                answer(exchange, 200, "{\"errCode\":0}");
            } else if (path.equals("/ylb/ad")) {
                answer(exchange, 200, videoAd(query(exchange, "slot_id")).toString());
            } else if (path.equals("/ylb/video.mp4")) {
                answer(exchange, 200, "video/mp4", resource("video.mp4"));
            } else if (path.equals("/ylb/playable.html")) {
                answer(exchange, 200, "text/html; charset=utf-8", resource("playable.html"));
            } else if (path.startsWith("/Service/Ad/")) {
                answer(exchange, 200, fmAd(path.substring("/Service/Ad/".length()), form(body)).toString());
            } else if (path.equals("/fm/splash.png")) {
                answer(exchange, 200, "image/png", resource("splash.png"));
            } else if (path.equals("/fm/video.mp4")) {
                answer(exchange, 200, "video/mp4", resource("video.mp4"));
            } else if (path.equals("/fm/landing.html")) {
                answer(exchange, 200, "text/html; charset=utf-8", resource("landing.html"));
            } else if (path.startsWith("/fm/download/")) {
                answer(exchange, 200, "application/vnd.android.package-archive", resource("landing.html"));
            } else if (path.startsWith("/ylb/track/") || path.equals("/ylb/event")) {
                answer(exchange, 200, "{\"code\":0}");
            } else {
                answer(exchange, 404, "{\"errCode\":404,\"errMsg\":\"not found\"}");
            }
        } catch (Exception e) {
            log("error: " + e);
            answer(exchange, 500, "{\"errCode\":500,\"errMsg\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    static JSONObject novelConfig(String appId) throws Exception {
        JSONObject apps = data("novel.json").getJSONObject("apps");
        if (!apps.has(appId)) {
            return new JSONObject().put("errCode", 1001).put("errMsg", "unknown app " + appId);
        }
        JSONObject param = new JSONObject().put("configVersion", 0).put("paramValue", apps.getJSONObject(appId));
        return new JSONObject().put("errCode", 0)
                .put("data", new JSONObject().put("610500", new JSONArray().put(param)));
    }

    static JSONObject videoAd(String slotId) throws Exception {
        JSONObject slots = data("ylb.json").getJSONObject("slots");
        if (slotId == null || !slots.has(slotId)) {
            return new JSONObject().put("code", 40001).put("msg", "no ad for slot " + slotId);
        }
        return new JSONObject().put("code", 0).put("ads", new JSONArray().put(slots.getJSONObject(slotId)));
    }

    static JSONObject fmAd(String endpoint, Map<String, String> form) throws Exception {
        JSONObject app = data("fm.json").getJSONObject("apps").optJSONObject(String.valueOf(form.get("appid")));
        if (app == null) {
            return fmError("unknown app " + form.get("appid"));
        }
        String key = form.get("appid") + (form.containsKey("posid") ? form.get("posid") : "") + form.get("deviceid") + app.getString("secret");
        if (!md5(key).equals(form.get("sign"))) {
            return fmError("sign error");
        }
        JSONObject ok = new JSONObject().put("result", "ok");
        switch (endpoint) {
            case "getinit":
                return ok.put("info", app.getJSONObject("init"));
            case "getlist":
                return ok.put("info", new JSONObject().put("fm_info", app.getJSONObject("fm_info")));
            case "getPopShow":
                return ok.put("pop_show", app.getString("pop_show"));
            case "postad":
                return ok.put("fee", "yes").put("reward", app.getJSONObject("reward"));
            default:
                return ok;
        }
    }

    static JSONObject fmError(String error) throws Exception {
        return new JSONObject().put("result", "error").put("error", error);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? null : form(query).get(name);
    }

    static JSONObject data(String name) throws Exception {
        return new JSONObject(new String(resource(name), StandardCharsets.UTF_8).replace("{server}", address));
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return read(in);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void answer(HttpExchange exchange, int code, String text) throws IOException {
        answer(exchange, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void answer(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }
}
