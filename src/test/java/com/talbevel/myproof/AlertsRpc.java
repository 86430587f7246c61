package com.talbevel.myproof;

import com.talbevel.backend.Backend;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the backend stand-in the way its other clients do (the report's web page), and makes signed-in users. */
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

    /** Registers a new user and stores it in the preferences as login does; returns its user_id. */
    static String signIn(String plan) throws Exception {
        String email = "u" + System.nanoTime() + "@mail.example";
        String id = call("User.userRegistration", new JSONObject().put("email_address", email).put("password", "pw12345"))
                .getJSONObject("DATA").getString("user_id");
        TestSupport.prefs().edit().putString("user_id", id).putString("email_id", email).putString("PlanType", plan).commit();
        return id;
    }

    /** A report of the user's in the stand-in's state, as the upload leaves it. */
    static JSONObject report(String userId, String deleted) throws Exception {
        Backend backend = TestSupport.backend();
        JSONObject video = new JSONObject().put("video_id", "v" + System.nanoTime()).put("user_id", userId)
                .put("report_text", "").put("deleted", deleted);
        backend.reports.videos.add(video);
        return video;
    }
}
