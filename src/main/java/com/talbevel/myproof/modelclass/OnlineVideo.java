/*
 * Copies seven string fields out of a JSON object once, at construction, and hands them out
 * through getters; nothing changes them afterwards.
 */
package com.talbevel.myproof.modelclass;

import org.json.JSONObject;

/** One sent report of User.VideoListing's videolist. Every getter returns a String, never null. */
public class OnlineVideo {

    private String reportid;
    private String videoname;
    private String report_text;
    private String status;
    private String link;
    private String created_date;
    private String ilink;

    public OnlineVideo(JSONObject jsonObject) {
        // Absent keys become "" through optString, which keeps the getters non-null. The JSON keys
        // differ from the field names: "video_id" feeds reportid, "video_link" feeds link and
        // "image_link" feeds ilink.
        reportid = jsonObject.optString("video_id");
        videoname = jsonObject.optString("video_name");
        report_text = jsonObject.optString("report_text");
        status = jsonObject.optString("status");
        link = jsonObject.optString("video_link");
        created_date = jsonObject.optString("created_date");
        ilink = jsonObject.optString("image_link");
    }

    public String getReportid() {
        return reportid;
    }

    public String getVideoname() {
        return videoname;
    }

    public String getReport_text() {
        return report_text;
    }

    public String getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getIlink() {
        return ilink;
    }
}
