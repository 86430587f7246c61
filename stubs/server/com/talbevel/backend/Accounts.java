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
 * object that login answers with; new users are on the Free plan.
 */
public class Accounts {

    public static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** user_id to user. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** user_id to its plan records, oldest first; the last one is the current plan. */
    public final Map<String, List<JSONObject>> plans = new LinkedHashMap<>();

    Accounts(Backend backend) {
        backend.method("User.userRegistration", this::register);
        backend.method("User.userLogin", this::login);
        backend.method("User.userGetPlanDetails", this::planDetails);
        backend.method("User.userPlanSubscription", this::subscribe);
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

    private JSONObject register(JSONObject p) throws Exception {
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
        return Backend.ok(new JSONObject(user.toString()).put("email", email).put("end_date", ""));
    }

    private JSONObject login(JSONObject p) throws Exception {
        JSONObject user = byEmail(p.optString("email_address").trim());
        if (user == null || !user.optString("password").equals(p.optString("password"))) {
            return Backend.fail("Invalid email id or password.");
        }
        JSONObject plan = currentPlan(user.optString("user_id"));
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

    private static JSONObject plan(String type, String name, String start, String end, String renewal,
                                   String invoice) throws Exception {
        return new JSONObject().put("plan_type", type).put("plan_name", name).put("start_date", start)
                .put("end_date", end).put("renewal_status", renewal).put("plan_invoice_id", invoice)
                .put("status", "Active");
    }
}
