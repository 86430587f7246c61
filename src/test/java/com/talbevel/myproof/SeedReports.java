package com.talbevel.myproof;

import com.talbevel.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reports kept in the backend stand-in, and the local unsent queue, for the tests of the report lists. */
final class SeedReports {

    private static int next;

    private SeedReports() {
    }

    /** A report of that user with these recipients' addresses. */
    static JSONObject report(String userId, String text, boolean deleted, String... emails) throws Exception {
        Backend backend = TestSupport.backend();
        String id = "i6v" + (++next);
        JSONArray recipients = new JSONArray();
        for (String email : emails) {
            recipients.put(new JSONObject().put("email_address", email).put("contact_no", "7700900123").put("country_code", "44"));
        }
        JSONObject video = new JSONObject().put("video_id", id).put("user_id", userId).put("video_name", id + ".mp4")
                .put("report_text", text).put("status", "1").put("video_link", backend.sentReports.link(id))
                .put("created_date", "2024-03-01 10:00:00").put("image_link", "")
                .put("deleted", deleted ? "1" : "0").put("recipients", recipients);
        synchronized (backend) {
            backend.reports.videos.add(video);
        }
        return video;
    }

    /** Two queued unsent reports, "Alpha" then "Beta". */
    static DbHelper queue() {
        DbHelper db = new DbHelper(org.robolectric.RuntimeEnvironment.getApplication());
        db.addOfflineVideoData("Alpha.mp4", "2024-01-01 10:00:00", "51.5", "-0.1", "0", "Alpha",
                "2024-01-01 10:00:00", "20240101100000", "portrait");
        db.addOfflineVideoData("Beta.mp4", "2024-01-02 11:00:00", "52.5", "-1.1", "0", "Beta",
                "2024-01-02 11:00:00", "20240102110000", "landscape");
        return db;
    }
}
