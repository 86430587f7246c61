/*
 * Holds one comment parsed from a JSON object: the commenter's name, the text, the report id and
 * the creation date, each kept as a string.
 */
package com.talbevel.myproof.modelclass;

import org.json.JSONObject;

/** One recipient's comment on a report, from User.usergetMessage. */
public class ChatScreen {

    private String name;
    private String message;
    private String reportid;
    private String created_date;

    public ChatScreen(JSONObject jsonObject) {
        // optString gives "" for an absent key, so no field is null; the report id comes from
        // "video_id".
        name = jsonObject.optString("name");
        message = jsonObject.optString("message");
        reportid = jsonObject.optString("video_id");
        created_date = jsonObject.optString("created_date");
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getReportid() {
        return reportid;
    }

    public String getCreated_date() {
        return created_date;
    }
}
