package com.talbevel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here. It serves on 127.0.0.1 the three
 * addresses that the app calls (public/jsonrpc2.php, public/php_api/video.php and
 * public/php_api/video_upload.php), keeps its state in memory and computes every answer from the
 * requests that it was sent. start() points the app at it through the "myproof.backend" property
 * that Common reads, so it must run before the app's first request.
 */
public class Backend {

    /** One RPC method: its "params" in, its reply out. */
    public interface Method {
        JSONObject call(JSONObject params) throws Exception;
    }

    /** A handler of a whole request body, for the upload address. */
    public interface Raw {
        String handle(String contentType, byte[] body) throws Exception;
    }

    private static Backend instance;

    private final HttpServer server;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Method> videoMethods = new HashMap<>();
    private Raw upload;
    public final String url;

    public final Accounts accounts;
    public final Reports reports;
    public final Alerts alerts;
    public final SentReports sentReports;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/public/jsonrpc2.php", ex -> serve(ex, methods));
        server.createContext("/public/php_api/video.php", ex -> serve(ex, videoMethods));
        server.createContext("/public/php_api/video_upload.php", this::serveUpload);
        accounts = new Accounts(this);
        reports = new Reports(this);
        alerts = new Alerts(this);
        sentReports = new SentReports(this, server);
        server.start();
    }

    /** Starts the one backend of this JVM, once, and points the app at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("myproof.backend", instance.url);
        }
        return instance;
    }

    /** Serves the method by this handler; returns the one that served it before. */
    public Method method(String name, Method method) {
        return methods.put(name, method);
    }

    public void videoMethod(String name, Method method) {
        videoMethods.put(name, method);
    }

    /** Serves the upload address by this handler; returns the one that served it before. */
    public Raw upload(Raw raw) {
        Raw before = upload;
        upload = raw;
        return before;
    }

    /** {"result":{"success":"true","DATA":data}} */
    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("success", "true").put("DATA", data));
    }

    /** {"result":{"success":"false","DATA":{"error":message,"message":message}}} */
    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("success", "false")
                .put("DATA", new JSONObject().put("error", message).put("message", message)));
    }

    private synchronized void serve(HttpExchange ex, Map<String, Method> table) throws IOException {
        String reply;
        int status = 200;
        try {
            JSONObject request = new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            Method method = table.get(request.optString("method"));
            if (method == null) {
                status = 404;
                reply = "{\"error\":\"no method " + request.optString("method") + "\"}";
            } else {
                JSONObject params = request.optJSONObject("params");
                params = params == null ? new JSONObject() : params.optJSONObject("params");
                reply = method.call(params == null ? new JSONObject() : params).toString();
            }
        } catch (Exception e) {
            status = 500;
            reply = "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        send(ex, status, reply);
    }

    private synchronized void serveUpload(HttpExchange ex) throws IOException {
        try {
            send(ex, 200, upload.handle(ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody())));
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
