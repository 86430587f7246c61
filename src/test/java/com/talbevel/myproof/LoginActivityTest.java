/*
 * Drives LoginActivity by typing an email and a password and clicking login, then checks the
 * activity it starts, its toast and what it stored in preferences. Paid users are routed by the
 * plan set through TestUsers.paid, using the offset and flag given there. TestSupport.errorReplies
 * turns the named backend call into an error reply, and awaitReplies waits for the given number of
 * replies. Each error case therefore fixes how far the login chain gets before it fails.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.TestUsers.click;
import static com.talbevel.myproof.TestUsers.nextScreen;
import static com.talbevel.myproof.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    /**
     * Builds a new LoginActivity on every call, so logins in one test never share typed fields.
     * optString gives an empty email rather than throwing when the user has none. The screen is
     * returned so the caller can read what it started.
     */
    private LoginActivity logIn(JSONObject user, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.edtloginmail, user.optString("email_address"));
        type(screen, R.id.edtloginpassword, password);
        click(screen, R.id.btnlogin);
        return screen;
    }

    @Test
    public void freeUserLogsInToFreeSettings() throws Exception {
        JSONObject user = TestUsers.newUser("secret1");
        LoginActivity screen = logIn(user, "secret1");
        assertEquals(SettingActivity2.class.getName(), nextScreen(screen));
        assertEquals("Log in Successful !", ShadowToast.getTextOfLatestToast());
        assertEquals(user.getString("user_id"), TestSupport.prefs().getString("user_id", ""));
        assertEquals(user.getString("email_address"), TestSupport.prefs().getString("email_id", ""));
        assertEquals("Free", TestSupport.prefs().getString("PlanType", ""));
        assertEquals("Ann", TestSupport.prefs().getString("FN", ""));
    }

    /**
     * Each case gets its own new user, so one backend holds all three plans at once: 10 days
     * ahead, and 1 day back with flag "1" or "0".
     */
    @Test
    public void paidPlanIsRoutedByItsEndDateAndRenewal() throws Exception {
        JSONObject current = TestUsers.newUser("secret1");
        String end = TestUsers.paid(current, 10, "0");
        assertEquals(SettingActivity.class.getName(), nextScreen(logIn(current, "secret1")));
        // Login stores the end date returned by TestUsers.paid unchanged under EDATE.
        assertEquals(end, TestSupport.prefs().getString("EDATE", ""));
        assertEquals("Paid", TestSupport.prefs().getString("PlanType", ""));

        JSONObject renewing = TestUsers.newUser("secret1");
        TestUsers.paid(renewing, -1, "1");
        assertEquals(AccountActivity.class.getName(), nextScreen(logIn(renewing, "secret1")));

        JSONObject lapsed = TestUsers.newUser("secret1");
        TestUsers.paid(lapsed, -1, "0");
        assertEquals(SettingActivity2.class.getName(), nextScreen(logIn(lapsed, "secret1")));
    }

    @Test
    public void aServerErrorWithoutAResultLeavesTheUserOnTheLoginScreen() throws Throwable {
        JSONObject user = TestUsers.newUser("secret1");
        // Login itself is the failing call, so one reply is awaited, and afterwards no user_id has
        // been stored.
        TestSupport.errorReplies("User.userLogin", () -> TestSupport.awaitReplies(1, () -> logIn(user, "secret1")));
        assertEquals("", TestSupport.prefs().getString("user_id", ""));

        TestUsers.paid(user, -1, "0");
        // With a plan on record, login is followed by a userGetPlanDetails call. Failing that
        // second reply shows the toast Error.
        TestSupport.errorReplies("User.userGetPlanDetails", () -> TestSupport.awaitReplies(2, () -> logIn(user, "secret1")));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        JSONObject planless = TestUsers.newUser("secret1");
        // Clearing this user's plan list leaves no plan on record. The second of the two awaited
        // replies is then userPlanSubscription, which is failed here.
        TestUsers.accounts().plans.get(planless.getString("user_id")).clear();
        TestSupport.errorReplies("User.userPlanSubscription", () -> TestSupport.awaitReplies(2, () -> logIn(planless, "secret1")));

        // The address is stored under email_id before the screen is built, and nothing is typed
        // into the mail field.
        TestSupport.prefs().edit().putString("email_id", user.getString("email_address")).commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen, R.id.btnforgotpassword);
        // The positive button of the forgot-password dialog makes the single
        // userForgotpasswordemail call that is failed here.
        TestSupport.errorReplies("User.userForgotpasswordemail", () -> TestSupport.awaitReplies(1, () ->
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        JSONObject user = TestUsers.newUser("secret1");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field refusals are read right after each click with no idling, so they are
        // raised before any request is made.
        click(screen, R.id.btnlogin);
        assertEquals("Please enter email id and password.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edtloginmail, user.getString("email_address"));
        click(screen, R.id.btnlogin);
        assertEquals("Please enter password.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtloginpassword, "wrong1");
        click(screen, R.id.btnlogin);
        // A wrong password is refused only by a backend reply, so the test idles until that toast
        // appears. After that, no activity has been started and no user_id has been stored.
        TestSupport.idleUntil(() -> "Invalid email id or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", TestSupport.prefs().getString("user_id", ""));
    }

    @Test
    public void forgotPasswordMailsTheUser() throws Exception {
        JSONObject user = TestUsers.newUser("secret1");
        TestSupport.prefs().edit().putString("email_id", user.getString("email_address")).commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen, R.id.btnforgotpassword);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast includes the address, so the expected text is built from it.
        String message = "Your password has been sent to " + user.getString("email_address") + ".";
        TestSupport.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Only the last entry of mails is checked, so earlier mails in the list don't affect the
        // result.
        JSONObject mail = TestUsers.accounts().mails.get(TestUsers.accounts().mails.size() - 1);
        assertEquals(user.getString("email_address"), mail.getString("to"));
    }
}
