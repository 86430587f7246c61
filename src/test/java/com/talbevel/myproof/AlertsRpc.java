package com.talbevel.myproof;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the backend stand-in the way its other clients do (the report's web page). */
final class AlertsRpc {

    private AlertsRpc() {
    }

    /** Posts {"method":..,"params":{"params":..}} to jsonrpc2.php; returns the reply's "result". */
    static JSONObject call(String method, JSONObject params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().url + "/public/jsonrpc2.php").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("method", method).put("params", new JSONObject().put("params", params))
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
    }
}
