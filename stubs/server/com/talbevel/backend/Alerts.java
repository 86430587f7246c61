package com.talbevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's settings and alerts: each user's recording settings (kept on the user), brand code,
 * five alert recipients and alert message, the count of sent reports, and the recipients' comments
 * on reports. A recipient writes a comment on the report's web page, whose form posts it to
 * jsonrpc2.php as {"method":"User.recipientComment","params":{"params":{video_id, name,
 * email_address, message}}}; the report's owner reads it with User.usergetMessage.
 */
public class Alerts {

    private final Accounts accounts;
    private final Reports reports;

    /** Brand codes that the brand site has issued: code to brand name. */
    public final Map<String, String> brands = new LinkedHashMap<>();
    /** user_id to its five alert recipients (cid, first_name, last_name, contact_no, email_address, country_code). */
    public final Map<String, List<JSONObject>> contacts = new LinkedHashMap<>();
    /** user_id to its alert message. */
    public final Map<String, String> messages = new LinkedHashMap<>();
    /** Every comment, oldest first: msg_id, user_id (the report's owner), video_id, name, email_address, message, created_date, is_read. */
    public final List<JSONObject> comments = new ArrayList<>();
    private int lastCid;

    Alerts(Backend backend) {
        accounts = backend.accounts;
        reports = backend.reports;
        backend.method("User.userAccountSettingsUpdate", this::settingsUpdate);
        backend.method("User.usersetParent", this::setParent);
        backend.method("User.CountVideoByUser", this::countVideos);
        backend.method("User.usergetBadgelist", this::badges);
        backend.method("User.getUsercontactlist", this::contactList);
        backend.method("User.usermultipleContactupdate", this::contactUpdate);
        backend.method("User.getUsermessage", this::getMessage);
        backend.method("User.setUsermessage", this::setMessage);
        backend.method("User.usergetMessage", this::userComments);
        backend.method("User.userViewMessage", this::viewComments);
        backend.method("User.recipientComment", this::addComment);
    }

    private JSONObject settingsUpdate(JSONObject p) throws Exception {
        JSONObject user = accounts.users.get(p.optString("user_id"));
        String type = p.optString("type");
        String status = p.optString("status");
        if (user == null) {
            return Backend.fail("User id not exits");
        }
        boolean valid = type.equals("report_id") ? status.matches("TRUE|FALSE")
                : type.equals("torch") ? status.matches("ON|OFF")
                : type.equals("resolution_type") && status.matches("LOW|MEDIUM|HIGH");
        if (!valid) {
            return Backend.fail("Invalid setting.");
        }
        user.put(type, status);
        return Backend.ok(new JSONObject().put("message",
                type.equals("resolution_type") ? "Video quality set to " + status + "." : "Setting updated."));
    }

    private JSONObject setParent(JSONObject p) throws Exception {
        JSONObject user = accounts.users.get(p.optString("user_id"));
        String brand = brands.get(p.optString("user_code"));
        if (user == null) {
            return Backend.fail("User id not exits");
        }
        if (brand == null) {
            return Backend.fail("Invalid code.");
        }
        user.put("user_code", p.optString("user_code"));
        return Backend.ok(new JSONObject().put("message", "Code accepted: your reports will show " + brand + "."));
    }

    /** Answers "True" with a capital T, as the app's parsers compare it. */
    private JSONObject countVideos(JSONObject p) throws Exception {
        int count = 0;
        for (JSONObject video : reports.videos) {
            if (video.optString("user_id").equals(p.optString("user_id")) && !video.optString("deleted").equals("1")) {
                count++;
            }
        }
        return new JSONObject().put("result", new JSONObject().put("success", "True")
                .put("0", new JSONObject().put("VideoCount", String.valueOf(count))));
    }

    private JSONObject badges(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        JSONObject user = accounts.users.get(id);
        if (user == null) {
            return Backend.fail("User id not exits");
        }
        int unread = 0;
        for (JSONObject comment : comments) {
            if (comment.optString("user_id").equals(id) && comment.optString("is_read").equals("0")) {
                unread++;
            }
        }
        return Backend.ok(new JSONObject().put("user_code", user.optString("user_code"))
                .put("user_msg", String.valueOf(unread)));
    }

    /** The user's five recipient rows, made empty on first use. */
    private List<JSONObject> rows(String userId) throws Exception {
        List<JSONObject> list = contacts.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                list.add(new JSONObject().put("cid", String.valueOf(++lastCid)).put("first_name", "")
                        .put("last_name", "").put("contact_no", "").put("email_address", "").put("country_code", ""));
            }
            contacts.put(userId, list);
        }
        return list;
    }

    private JSONObject contactList(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        if (!accounts.users.containsKey(id)) {
            return Backend.fail("User id not exits");
        }
        return Backend.ok(new JSONObject().put("message", "").put("contactlist", new JSONArray(rows(id).toString())));
    }

    private JSONObject contactUpdate(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        JSONArray data = p.optJSONArray("cData");
        if (!accounts.users.containsKey(id) || data == null) {
            return Backend.fail("User id not exits");
        }
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = null;
            for (JSONObject r : rows(id)) {
                if (r.optString("cid").equals(data.getJSONObject(i).optString("cid"))) {
                    row = r;
                }
            }
            if (row == null) {
                return Backend.fail("Recipient not found.");
            }
            found.add(row);
        }
        for (int i = 0; i < found.size(); i++) {
            for (String key : new String[]{"first_name", "last_name", "contact_no", "email_address", "country_code"}) {
                found.get(i).put(key, data.getJSONObject(i).optString(key));
            }
        }
        return Backend.ok(new JSONObject().put("message", "Alert recipients saved."));
    }

    /** The message sits in result.sms_content, where the app reads it. */
    private JSONObject getMessage(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        if (!accounts.users.containsKey(id)) {
            return Backend.fail("User id not exits");
        }
        JSONObject reply = Backend.ok(new JSONObject().put("message", ""));
        reply.getJSONObject("result").put("sms_content", messages.getOrDefault(id, ""));
        return reply;
    }

    private JSONObject setMessage(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        if (!accounts.users.containsKey(id)) {
            return Backend.fail("User id not exits");
        }
        if (p.optString("message").trim().isEmpty()) {
            return Backend.fail("Please enter message.");
        }
        messages.put(id, p.optString("message"));
        return Backend.ok(new JSONObject().put("message", "Alert message saved."));
    }

    private JSONObject userComments(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        if (!accounts.users.containsKey(id)) {
            return Backend.fail("User id not exits");
        }
        String video = p.optString("video_id");
        JSONArray list = new JSONArray();
        for (JSONObject comment : comments) {
            if (comment.optString("user_id").equals(id) && (video.isEmpty() || comment.optString("video_id").equals(video))) {
                list.put(new JSONObject(comment.toString()));
            }
        }
        return Backend.ok(list);
    }

    private JSONObject viewComments(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        JSONArray data = p.optJSONArray("cData");
        int read = 0;
        for (int i = 0; data != null && i < data.length(); i++) {
            for (JSONObject comment : comments) {
                if (comment.optString("user_id").equals(id)
                        && comment.optString("msg_id").equals(data.getJSONObject(i).optString("msgid"))
                        && comment.optString("is_read").equals("0")) {
                    comment.put("is_read", "1");
                    read++;
                }
            }
        }
        return Backend.ok(new JSONObject().put("message", read + " comments read."));
    }

    /** What the report's web page sends when a recipient comments on the report. */
    private JSONObject addComment(JSONObject p) throws Exception {
        JSONObject video = reports.byId(p.optString("video_id"));
        if (video == null || video.optString("deleted").equals("1")) {
            return Backend.fail("Report not found.");
        }
        if (p.optString("message").trim().isEmpty()) {
            return Backend.fail("Please enter comment.");
        }
        String name = p.optString("name").trim().isEmpty() ? p.optString("email_address") : p.optString("name");
        comments.add(new JSONObject().put("msg_id", String.valueOf(comments.size() + 1))
                .put("user_id", video.optString("user_id")).put("video_id", video.optString("video_id"))
                .put("name", name).put("email_address", p.optString("email_address"))
                .put("message", p.optString("message")).put("created_date", Accounts.format(new Date()))
                .put("is_read", "0"));
        return Backend.ok(new JSONObject().put("message", "Comment sent."));
    }
}
