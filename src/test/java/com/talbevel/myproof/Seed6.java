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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/** Users and reports of the sent, deleted and unsent lists' tests, kept in the backend stand-in. */
final class Seed6 {

    private static int next;

    private Seed6() {
    }

    /** The device's contacts, which the report pages read for address suggestions: none. */
    static void noContacts() {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new MatrixCursor(projection);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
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
            List<JSONObject> plans = new ArrayList<>();
            plans.add(new JSONObject().put("plan_type", plan).put("status", "Active")
                    .put("end_date", end == null ? "" : Accounts.format(end)));
            backend.accounts.plans.put(id, plans);
        }
        TestSupport.prefs().edit().putString("user_id", id).putString("PlanType", plan)
                .putString("email_id", id + "@example.com").commit();
        return id;
    }

    /** A report of that user, recipients given as email addresses; returns it. */
    static JSONObject report(String userId, String text, boolean deleted, String... emails) throws Exception {
        Backend backend = TestSupport.backend();
        String id = "i6v" + (++next);
        JSONArray recipients = new JSONArray();
        for (String email : emails) {
            recipients.put(new JSONObject().put("email_address", email).put("contact_no", "7700900" + next)
                    .put("country_code", "44"));
        }
        JSONObject video = new JSONObject().put("video_id", id).put("user_id", userId).put("video_name", id + ".mp4")
                .put("report_text", text).put("status", "1").put("video_link", backend.sentReports.link(id))
                .put("created_date", "2024-03-0" + (next % 9 + 1) + " 10:00:00").put("image_link", "")
                .put("deleted", deleted ? "1" : "0").put("recipients", recipients);
        synchronized (backend) {
            backend.reports.videos.add(video);
        }
        return video;
    }
}
