package com.talbevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The backend's reports: the uploaded video files and the reports made of them. A report is kept
 * as the VIDEO element that the lists answer with (video_id, user_id, video_name, report_text,
 * status, video_link, created_date, image_link), plus "deleted" ("0"/"1") and "recipients", a
 * JSONArray of {email_address, contact_no, country_code}.
 *
 * php_api/video_upload.php keeps a multipart upload's file under its file name;
 * php_api/video.php User.setVideoOffline makes a report of an uploaded file, with the recipients
 * that have an email address or a number.
 */
public class Reports {

    /** Uploaded file name to its bytes. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every report, oldest first. */
    public final List<JSONObject> videos = new ArrayList<>();

    private final Backend backend;

    Reports(Backend backend) {
        this.backend = backend;
        backend.upload(this::upload);
        backend.videoMethod("User.setVideoOffline", this::setVideoOffline);
    }

    public JSONObject byId(String videoId) {
        for (JSONObject video : videos) {
            if (video.optString("video_id").equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    /** The current time in UTC, as the reports keep it. */
    public static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat(Accounts.DATE);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A multipart/form-data body: the file part is kept; {"data":{"success","DATA":{"message"}}}. */
    private String upload(String contentType, byte[] body) throws Exception {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return uploadReply(false, "No video file.", null, 0);
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = headers.substring(name + 10, headers.indexOf('"', name + 10));
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                if (files.containsKey(fileName)) {
                    return uploadReply(false, "Video allready exist.", null, 0);
                }
                byte[] bytes = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, bytes, 0, bytes.length);
                files.put(fileName, bytes);
                return uploadReply(true, "Video uploaded successfully.", fileName, bytes.length);
            }
            start = next + 2;
        }
        return uploadReply(false, "No video file.", null, 0);
    }

    private String uploadReply(boolean ok, String message, String fileName, int size) throws Exception {
        JSONObject data = new JSONObject().put("message", message);
        if (ok) {
            data.put("url", backend.url + "/public/uploads/" + fileName).put("size", String.valueOf(size));
        }
        return new JSONObject().put("data", new JSONObject().put("success", String.valueOf(ok)).put("DATA", data))
                .toString();
    }

    /** {"success":"true","data":{"success":"true","DATA":{"message","video_url","video_id"}}} */
    private JSONObject setVideoOffline(JSONObject p) throws Exception {
        String userId = p.optString("user_id");
        String name = p.optString("video_name");
        if (!backend.accounts.users.containsKey(userId)) {
            return offlineReply(false, new JSONObject().put("message", "User id not exits"));
        }
        if (!files.containsKey(name)) {
            return offlineReply(false, new JSONObject().put("message", "Video not found."));
        }
        int id = 0;
        for (JSONObject video : videos) {
            id = Math.max(id, video.optInt("video_id"));
        }
        String videoId = String.valueOf(id + 1);
        JSONArray recipients = new JSONArray();
        JSONArray sent = p.optJSONArray("recipients");
        for (int i = 0; sent != null && i < sent.length(); i++) {
            JSONObject r = sent.optJSONObject(i);
            if (r != null && !(r.optString("email_address").isEmpty() && r.optString("contact_no").isEmpty())) {
                recipients.put(new JSONObject().put("email_address", r.optString("email_address"))
                        .put("contact_no", r.optString("contact_no")).put("country_code", r.optString("country_code")));
            }
        }
        String link = backend.sentReports.link(videoId);
        JSONObject video = new JSONObject().put("video_id", videoId).put("user_id", userId)
                .put("video_name", name).put("report_text", p.optString("report_text")).put("status", "1")
                .put("video_link", link)
                .put("created_date", p.optString("created_date").isEmpty() ? utcNow() : p.optString("created_date"))
                .put("image_link", backend.url + "/public/report_image.php?video_id=" + videoId)
                .put("deleted", "0").put("recipients", recipients);
        videos.add(video);
        return offlineReply(true, new JSONObject().put("message", "Video Report has been sent successfully.")
                .put("video_url", link).put("video_id", videoId));
    }

    private static JSONObject offlineReply(boolean ok, JSONObject data) throws Exception {
        return new JSONObject().put("success", String.valueOf(ok))
                .put("data", new JSONObject().put("success", String.valueOf(ok)).put("DATA", data));
    }
}
