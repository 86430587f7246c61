package com.talbevel.myproof;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talbevel.backend.Accounts;
import com.talbevel.backend.Backend;

import org.json.JSONObject;

import java.util.Date;

/** Users for the account tests, made in the backend stand-in, and what those tests check often. */
final class TestUsers {

    private static int count;

    private TestUsers() {
    }

    static Accounts accounts() {
        return TestSupport.backend().accounts;
    }

    /** Registers a new Free user with a unique email id and returns it. */
    static JSONObject newUser(String password) throws Exception {
        String email = "user" + (++count) + "." + System.nanoTime() + "@example.com";
        JSONObject reply = accounts().register(new JSONObject().put("email_address", email)
                .put("password", password).put("first_name", "Ann").put("last_name", "Lee")
                .put("contact_no", "7700900123").put("country_code", "44").put("country", "United Kingdom"));
        return reply.getJSONObject("result").getJSONObject("DATA");
    }

    /** Test-only: the user's paid plan, ending `days` from now, renewing when renewal is "1". */
    static String paid(JSONObject user, int days, String renewal) throws Exception {
        String end = Accounts.format(new Date(System.currentTimeMillis() + days * 86400000L));
        accounts().plans.get(user.getString("user_id")).add(new JSONObject().put("plan_type", "Paid")
                .put("plan_name", "Monthly").put("start_date", Accounts.format(new Date()))
                .put("end_date", end).put("renewal_status", renewal).put("plan_invoice_id", "INV-" + count)
                .put("status", "Active"));
        return end;
    }

    /** A new user signed in on that plan type (other than "Free": a paid plan ending in a day); its user_id. */
    static String signIn(String planType) throws Exception {
        JSONObject user = newUser("secret1");
        if (!planType.equals("Free")) {
            paid(user, 1, "0");
        }
        signIn(user, planType);
        return user.getString("user_id");
    }

    /** Stores the signed-in user in the app's preferences, as login does. */
    static void signIn(JSONObject user, String planType) {
        TestSupport.prefs().edit().putString("user_id", user.optString("user_id"))
                .putString("email_id", user.optString("email_address")).putString("password", user.optString("password"))
                .putString("FN", user.optString("first_name")).putString("LN", user.optString("last_name"))
                .putString("CN", user.optString("contact_no")).putString("CCode", user.optString("country_code"))
                .putString("CountryCodeName", user.optString("country")).putString("PlanType", planType)
                .putString("report_id", "FALSE").putString("resolution_type", "MEDIUM").putString("torch", "OFF")
                .commit();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for the screen to start another one and names it; the permission request is passed over. */
    static String nextScreen(Activity screen) {
        TestSupport.idleUntil(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(screen).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
