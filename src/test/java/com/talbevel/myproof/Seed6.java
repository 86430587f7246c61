package com.talbevel.myproof;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talbevel.backend.Accounts;
import com.talbevel.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Date;

/** Users and reports for the tests of the report lists, kept in the backend stand-in. */
final class Seed6 {

    static final Date IN_DATE = new Date(System.currentTimeMillis() + 86400000L);
    private static int next;

    private Seed6() {
    }

    /** The device's contacts, which the report pages read for address suggestions: none. */
    static void noContacts() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new MatrixCursor(projection);
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** A new user on that plan, logged in (user_id and PlanType in the app's preferences). */
    static String user(String plan, Date end) throws Exception {
        Backend backend = TestSupport.backend();
        String id = "i6-" + (++next);
        synchronized (backend) {
            backend.accounts.users.put(id, new JSONObject().put("user_id", id).put("email_address", id + "@example.com"));
            backend.accounts.plans.put(id, new ArrayList<>());
            backend.accounts.plans.get(id).add(new JSONObject().put("plan_type", plan)
                    .put("end_date", end == null ? "" : Accounts.format(end)));
        }
        TestSupport.prefs().edit().putString("user_id", id).putString("PlanType", plan).commit();
        return id;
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
