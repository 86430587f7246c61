/*
 * Serves the account RPC methods from in-memory maps: the constructor registers each handler with
 * Backend under its method name and seeds the two static pages. Users are matched by email
 * ignoring case and get the id of the user count plus one. Registration and login record the
 * signing-in device, and logout removes it. Plan records are appended per user and the last counts
 * as current. Password resets and contact messages are appended to mails.
 */
package com.talbevel.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's users and their plan records, with the account methods. A user is kept as the
 * object that login answers with; new users are on the Free plan. It also keeps who is signed in,
 * the mails that the backend sent or received (password resets, contact-us messages) and the
 * static pages.
 */
public class Accounts {

    public static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** user_id to user. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** user_id to its plan records, oldest first; the last one is the current plan. */
    public final Map<String, List<JSONObject>> plans = new LinkedHashMap<>();
    /** user_id to the device that it signed in from ({uuid, token_id, device_type}). */
    public final Map<String, JSONObject> signedIn = new LinkedHashMap<>();
    /** Mails sent or received, oldest first: {to, from, subject, text}. */
    public final List<JSONObject> mails = new ArrayList<>();
    /** Static page type ("abt", "tou") to {title, content}. */
    public final Map<String, JSONObject> pages = new LinkedHashMap<>();

    Accounts(Backend backend) {
        backend.method("User.userRegistration", this::register);
        backend.method("User.userLogin", this::login);
        backend.method("User.userGetPlanDetails", this::planDetails);
        backend.method("User.userPlanSubscription", this::subscribe);
        backend.method("User.userForgotpasswordemail", this::forgotPassword);
        backend.method("User.userChangepassword", this::changePassword);
        backend.method("User.userProfileupdate", this::updateProfile);
        backend.method("User.userContactus", this::contactUs);
        backend.method("User.getStaticpageList", this::staticPage);
        backend.method("User.userLogout", this::logout);
        try {
            pages.put("abt", new JSONObject().put("title", "About Us").put("content",
                    "MyProof records a video as proof with your phone's camera, keeps it with your written report"
                            + " on a report page and alerts the recipients that you name."));
            pages.put("tou", new JSONObject().put("title", "Terms of Use").put("content",
                    "By using MyProof you agree to record only what you have the right to record and to send"
                            + " reports only to recipients who agree to receive them."));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject byEmail(String email) {
        for (JSONObject user : users.values()) {
            if (user.optString("email_address").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /** The user's current plan record. */
    public JSONObject currentPlan(String userId) {
        List<JSONObject> list = plans.get(userId);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static String format(Date date) {
        return new SimpleDateFormat(DATE).format(date);
    }

    /** User.userRegistration; public so that tests can set up a user. */
    public JSONObject register(JSONObject p) throws Exception {
        String email = p.optString("email_address").trim();
        if (email.isEmpty() || p.optString("password").isEmpty()) {
            return Backend.fail("Email id and password are required.");
        }
        if (byEmail(email) != null) {
            return Backend.fail("Email id already registered.");
        }
        String id = String.valueOf(users.size() + 1);
        JSONObject user = new JSONObject()
                .put("user_id", id).put("email_address", email).put("password", p.optString("password"))
                .put("first_name", p.optString("first_name")).put("last_name", p.optString("last_name"))
                .put("contact_no", p.optString("contact_no")).put("country_code", p.optString("country_code"))
                .put("country", p.optString("country")).put("company_name", p.optString("company_name"))
                .put("report_id", "FALSE").put("resolution_type", "MEDIUM").put("torch", "OFF").put("parent", "NO");
        users.put(id, user);
        List<JSONObject> list = new ArrayList<>();
        list.add(plan("Free", "Free", format(new Date()), "", "0", ""));
        plans.put(id, list);
        signIn(id, p);
        return Backend.ok(new JSONObject(user.toString()).put("email", email).put("end_date", ""));
    }

    private JSONObject login(JSONObject p) throws Exception {
        JSONObject user = byEmail(p.optString("email_address").trim());
        if (user == null || !user.optString("password").equals(p.optString("password"))) {
            return Backend.fail("Invalid email id or password.");
        }
        JSONObject plan = currentPlan(user.optString("user_id"));
        signIn(user.optString("user_id"), p);
        return Backend.ok(new JSONObject(user.toString())
                .put("plan", plan == null ? "" : plan.optString("plan_type"))
                .put("end_date", plan == null ? "" : plan.optString("end_date")));
    }

    /** The current plan record alone: the app acts on each record that it is sent. */
    private JSONObject planDetails(JSONObject p) throws Exception {
        JSONObject plan = currentPlan(p.optString("user_id"));
        if (plan == null) {
            return Backend.fail("No plan found.");
        }
        return Backend.ok(new JSONArray().put(plan));
    }

    private JSONObject subscribe(JSONObject p) throws Exception {
        String id = p.optString("user_id");
        if (!users.containsKey(id)) {
            return Backend.fail("User id not exits");
        }
        String start = p.optString("start_date").isEmpty() ? format(new Date()) : p.optString("start_date");
        JSONObject plan = plan(p.optString("plan_type"), p.optString("plan_name"), start,
                p.optString("end_date"), p.optString("renewal_status", "0"), p.optString("plan_invoice_id"));
        plan.put("status", p.optString("status"));
        plans.get(id).add(plan);
        return Backend.ok(plan);
    }

    private void signIn(String id, JSONObject p) throws Exception {
        signedIn.put(id, new JSONObject().put("uuid", p.optString("uuid"))
                .put("token_id", p.optString("token_id")).put("device_type", p.optString("device_type")));
    }

    private JSONObject forgotPassword(JSONObject p) throws Exception {
        JSONObject user = byEmail(p.optString("email_address").trim());
        if (user == null) {
            return Backend.fail("Email id not registered.");
        }
        String to = user.optString("email_address");
        mails.add(new JSONObject().put("to", to).put("from", "").put("subject", "Your MyProof password")
                .put("text", "Your password is " + user.optString("password")));
        return Backend.ok(new JSONObject().put("message", "Your password has been sent to " + to + "."));
    }

    private JSONObject changePassword(JSONObject p) throws Exception {
        JSONObject user = users.get(p.optString("user_id"));
        if (user == null || !user.optString("email_address").equalsIgnoreCase(p.optString("email_address"))) {
            return Backend.fail("User id not exits");
        }
        if (!user.optString("password").equals(p.optString("old_password"))) {
            return Backend.fail("Old password is wrong.");
        }
        user.put("password", p.optString("new_password"));
        return Backend.ok(new JSONObject().put("message", "Password changed successfully.")
                .put("password", user.optString("password")));
    }

    private JSONObject updateProfile(JSONObject p) throws Exception {
        JSONObject user = users.get(p.optString("user_id"));
        if (user == null) {
            return Backend.fail("User id not exits");
        }
        for (String key : new String[]{"first_name", "last_name", "contact_no", "country_code", "country"}) {
            user.put(key, p.optString(key));
        }
        JSONObject data = new JSONObject().put("message", "Profile updated successfully.");
        for (String key : new String[]{"first_name", "last_name", "contact_no", "country_code", "email_address"}) {
            data.put(key, user.optString(key));
        }
        return Backend.ok(data);
    }

    private JSONObject contactUs(JSONObject p) throws Exception {
        if (p.optString("email_address").isEmpty() || p.optString("description").trim().isEmpty()) {
            return Backend.fail("Email id and message are required.");
        }
        mails.add(new JSONObject().put("to", "support").put("from", p.optString("email_address"))
                .put("subject", "Contact us: " + p.optString("name") + " (user " + p.optString("user_id") + ")")
                .put("text", p.optString("description")));
        return Backend.ok(new JSONObject().put("message", "Thank you for contacting us. We will get back to you soon."));
    }

    private JSONObject staticPage(JSONObject p) throws Exception {
        JSONObject page = pages.get(p.optString("type"));
        return page == null ? Backend.fail("No page found.") : Backend.ok(new JSONObject(page.toString()));
    }

    /** Signs out the user whose stored email and password are sent. */
    private JSONObject logout(JSONObject p) throws Exception {
        JSONObject user = byEmail(p.optString("email_address").trim());
        if (user == null || !user.optString("password").equals(p.optString("password"))) {
            return Backend.fail("User not exit.");
        }
        signedIn.remove(user.optString("user_id"));
        return Backend.ok(new JSONObject().put("message", "Logout successfully."));
    }

    private static JSONObject plan(String type, String name, String start, String end, String renewal,
                                   String invoice) throws Exception {
        return new JSONObject().put("plan_type", type).put("plan_name", name).put("start_date", start)
                .put("end_date", end).put("renewal_status", renewal).put("plan_invoice_id", invoice)
                .put("status", "Active");
    }
}
