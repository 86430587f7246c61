package com.talbevel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The backend's methods on reports already kept (Reports.videos): the sent and deleted lists, a
 * report's recipients, resend, delete and restore, the plan check that the unsent list's sync
 * asks for, and the report web page that a report's video_link names (any address on this server
 * that no other part serves; link(id) makes one).
 */
public class SentReports {

    /** Reports per page of User.VideoListing; the free list shows the first page only. */
    public static final int PAGE = 10;
    private static final String[] VIDEO = {"video_id", "video_name", "report_text", "status", "video_link",
            "created_date", "image_link"};

    private final Backend backend;

    SentReports(Backend backend, HttpServer server) {
        this.backend = backend;
        backend.method("User.VideoListing", this::listing);
        backend.method("User.DeletedVideoListing", this::deletedListing);
        backend.method("User.GetContactsListByVideoAndUserID", this::contacts);
        backend.method("User.ResendVideoByVideoID", this::resend);
        backend.method("User.VideoDeleteByUser", this::delete);
        backend.method("User.RevertbackVideoByUserID", this::restore);
        backend.method("User.userGetPlanSubscription", this::planSubscription);
        server.createContext("/", this::page);
    }

    /** An address of a report's web page, for its video_link. */
    public String link(String videoId) {
        return backend.url + "/public/report.php?video_id=" + videoId;
    }

    private List<JSONObject> of(String userId, String deleted) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : backend.reports.videos) {
            if (video.optString("user_id").equals(userId) && video.optString("deleted", "0").equals(deleted)) {
                list.add(video);
            }
        }
        return list;
    }

    private static JSONObject element(JSONObject video) throws Exception {
        JSONObject e = new JSONObject();
        for (String key : VIDEO) {
            e.put(key, video.optString(key));
        }
        return e;
    }

    /** The user's report of that id, or null. */
    private JSONObject report(JSONObject p) {
        JSONObject video = backend.reports.byId(p.optString("video_id"));
        return video != null && video.optString("user_id").equals(p.optString("user_id")) ? video : null;
    }

    /** Newest first, PAGE a page; "page" "0" and "1" are both the first page. */
    private JSONObject listing(JSONObject p) throws Exception {
        if (!backend.accounts.users.containsKey(p.optString("user_id"))) {
            JSONObject reply = Backend.fail("User id not exits");
            reply.getJSONObject("result").put("VideoCount", "0");
            return reply;
        }
        List<JSONObject> sent = of(p.optString("user_id"), "0");
        Collections.reverse(sent);
        int page;
        try {
            page = Math.max(Integer.parseInt(p.optString("page")), 1);
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, sent.size()); i++) {
            list.put(element(sent.get(i)));
        }
        JSONObject reply = Backend.ok(new JSONObject().put("videolist", list)
                .put("TotalPageCount", (sent.size() + PAGE - 1) / PAGE).put("VideoCount", sent.size()));
        // At result level: the reports beyond the first page, which the free list offers.
        reply.getJSONObject("result").put("VideoCount", String.valueOf(Math.max(sent.size() - PAGE, 0)));
        return reply;
    }

    /** Oldest deletion first (the screen reverses the list). */
    private JSONObject deletedListing(JSONObject p) throws Exception {
        if (!backend.accounts.users.containsKey(p.optString("user_id"))) {
            return Backend.fail("User id not exits");
        }
        List<JSONObject> deleted = of(p.optString("user_id"), "1");
        deleted.sort((a, b) -> a.optString("deleted_date").compareTo(b.optString("deleted_date")));
        JSONArray list = new JSONArray();
        for (JSONObject video : deleted) {
            list.put(element(video));
        }
        return Backend.ok(new JSONObject().put("videolist", list));
    }

    private JSONObject contacts(JSONObject p) throws Exception {
        JSONObject video = report(p);
        if (video == null) {
            return Backend.fail("Report not found.");
        }
        JSONArray recipients = video.optJSONArray("recipients");
        return Backend.ok(new JSONObject().put("contactlist", recipients == null ? new JSONArray() : recipients));
    }

    /** Alerts the recipients again: the report counts its resends. */
    private JSONObject resend(JSONObject p) throws Exception {
        JSONObject video = report(p);
        if (video == null || video.optString("deleted").equals("1")) {
            return Backend.fail("Report not found.");
        }
        video.put("resent", video.optInt("resent") + 1);
        return Backend.ok(new JSONObject().put("message", "Report resent."));
    }

    private JSONObject delete(JSONObject p) throws Exception {
        JSONObject video = report(p);
        if (video == null || video.optString("deleted").equals("1")) {
            return Backend.fail("Report not found.");
        }
        video.put("deleted", "1").put("deleted_date",
                p.optString("deleted_date").isEmpty() ? Accounts.format(new Date()) : p.optString("deleted_date"));
        JSONObject reply = Backend.ok(new JSONObject().put("message", "Report deleted."));
        reply.getJSONObject("result").put("success", "True");
        return reply;
    }

    private JSONObject restore(JSONObject p) throws Exception {
        JSONObject video = report(p);
        if (video == null || !video.optString("deleted").equals("1")) {
            return Backend.fail("Deleted report not found.");
        }
        video.put("deleted", "0").remove("deleted_date");
        return Backend.ok(new JSONObject().put("message", "Report restored."));
    }

    /** "Active" while the current plan is a paid one that has not ended. */
    private JSONObject planSubscription(JSONObject p) throws Exception {
        String userId = p.optString("user_id");
        JSONObject plan = backend.accounts.currentPlan(userId);
        if (!backend.accounts.users.containsKey(userId) || plan == null) {
            return Backend.fail("User id not exits");
        }
        String type = plan.optString("plan_type");
        boolean paid = !type.isEmpty() && !type.equals("Free");
        Date end = parse(plan.optString("end_date"));
        String status;
        String message = "";
        if (!paid) {
            status = "Inactive";
            message = "Sending unsent reports needs a subscription. Please subscribe.";
        } else if (end == null || !end.after(new Date())) {
            status = "Expired";
            message = "Your subscription has expired. Please renew it to send unsent reports.";
        } else {
            status = "Active";
        }
        return Backend.ok(new JSONObject().put("status", status).put("sub_msg", message)
                .put("plan_type", type).put("end_date", plan.optString("end_date")));
    }

    private static Date parse(String date) {
        for (String format : new String[]{Accounts.DATE, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format).parse(date);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    /** The page of the report whose video_link is this address, a deleted one marked so. */
    private void page(HttpExchange ex) throws IOException {
        String link = backend.url + ex.getRequestURI();
        JSONObject video = null;
        synchronized (backend) {
            for (JSONObject v : backend.reports.videos) {
                if (v.optString("video_link").equals(link)) {
                    video = v;
                }
            }
        }
        String body;
        int status = 200;
        if (video == null) {
            status = 404;
            body = "<html><body><p>This report is not available.</p></body></html>";
        } else {
            String text = video.optString("report_text");
            body = "<html><head><meta charset=\"utf-8\"><title>MyProof report " + html(video.optString("video_id"))
                    + "</title></head><body><h1>" + html(text.isEmpty() ? "Report" : text) + "</h1>"
                    + (video.optString("deleted").equals("1") ? "<p>This report has been deleted.</p>" : "")
                    + "<p>Report id: " + html(video.optString("video_id")) + "</p>"
                    + "<p>Recorded (UTC): " + html(video.optString("created_date")) + "</p>"
                    + "<p>Video: " + html(video.optString("video_name")) + "</p>"
                    + (video.optString("image_link").isEmpty() ? ""
                    : "<img alt=\"\" src=\"" + html(video.optString("image_link")) + "\">")
                    + "</body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
