/*
 * Checks logout from SettingActivity2 for a Free user and from SettingActivity for a Paid one. A
 * user is signed in and one row is queued through DbHelper. Tapping logout then shows a warning
 * about the offline video, and its positive button logs out. A successful logout starts
 * LoginActivity, removes user_id, email_id, password and PlanType from preferences, empties the
 * offline queue and drops the user from the backend's signedIn map. When userLogout returns an
 * error instead, the screen stays open and the user stays stored.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.TestUsers.click;
import static com.talbevel.myproof.TestUsers.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logout from both settings screens: the backend signs the user out, the device forgets them. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * A new user is created before each test, and both helpers sign that same user in.
     */
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        TestSupport.backend();
        user = TestUsers.newUser("secret1");
    }

    private void logOut(Class<? extends Activity> settings, String plan, String question) throws Exception {
        TestUsers.signIn(user, plan);
        // One queued row makes the dialog report 1 offline video, and lets the test see the queue
        // emptied after logout.
        new DbHelper(org.robolectric.RuntimeEnvironment.getApplication())
                .addOfflineVideoData("v.mp4", "", "0", "0", "0", "text", "2024-01-01 10:00:00", "1", "0");
        Activity screen = Robolectric.buildActivity(settings).setup().get();
        // The user is shown to be signed in on the backend first, so their later absence comes
        // from the logout.
        assertTrue(TestUsers.accounts().signedIn.containsKey(user.getString("user_id")));
        click(screen, R.id.btnlogout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The two screens word the question differently, with a double space and "sync" against
        // "send", so the exact text is passed in per screen.
        assertEquals(question, org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
        SharedPreferences prefs = TestSupport.prefs();
        assertFalse(prefs.contains("user_id") || prefs.contains("email_id") || prefs.contains("password")
                || prefs.contains("PlanType"));
        assertEquals(0, new DbHelper(screen).getOfflineVideoData().size());
        assertFalse(TestUsers.accounts().signedIn.containsKey(user.getString("user_id")));
    }

    @Test
    public void logoutFromFreeSettings() throws Exception {
        logOut(SettingActivity2.class, "Free", "There are 1  video offline. Please remove/sync video from list.");
    }

    @Test
    public void logoutFromPaidSettings() throws Exception {
        logOut(SettingActivity.class, "Paid", "There are 1 video offline. Please remove/send video from list.");
    }

    private void failedLogout(Class<? extends Activity> settings, String plan) throws Throwable {
        TestUsers.signIn(user, plan);
        Activity screen = Robolectric.buildActivity(settings).setup().get();
        TestSupport.errorReplies("User.userLogout", () -> {
            // failedLogout runs twice in one test. Resetting the toasts keeps the first run's
            // "User not exit." toast from ending the second run's wait early.
            ShadowToast.reset();
            click(screen, R.id.btnlogout);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleUntil(() -> "User not exit.".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the error reply the screen is not finishing and user_id is still the user's.
        assertFalse(screen.isFinishing());
        assertEquals(user.getString("user_id"), TestSupport.prefs().getString("user_id", ""));
    }

    @Test
    public void logoutReplyWithoutResultKeepsTheUser() throws Throwable {
        failedLogout(SettingActivity2.class, "Free");
        failedLogout(SettingActivity.class, "Paid");
    }
}
