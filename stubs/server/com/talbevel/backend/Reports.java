package com.talbevel.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's reports: the uploaded video files and the reports made of them. A report is kept
 * as the VIDEO element that the lists answer with (video_id, user_id, video_name, report_text,
 * status, video_link, created_date, image_link), plus "deleted" ("0"/"1") and "recipients", a
 * JSONArray of {email_address, contact_no, country_code}.
 */
public class Reports {

    /** Uploaded file name to its bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every report, oldest first. */
    public final List<JSONObject> videos = new ArrayList<>();

    Reports(Backend backend) {
    }

    public JSONObject byId(String videoId) {
        for (JSONObject video : videos) {
            if (video.optString("video_id").equals(videoId)) {
                return video;
            }
        }
        return null;
    }
}
