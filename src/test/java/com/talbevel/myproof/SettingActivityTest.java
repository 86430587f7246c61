/*
 * Drives the settings screen through Robolectric against the in-process backend and the app's
 * shared preferences. Each test signs in a new user, writes preference values, builds the
 * activity, then clicks its views and checks toasts, preferences, the backend's user record and
 * started activities. Replies are handled on the main looper, so each check that depends on one
 * first waits with TestSupport.idleUntil for a toast or visibility change. The toast helper sees
 * only the latest toast, so tests that expect the same error text twice reset the shadow toasts
 * before each wait.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * True only when the most recent toast has exactly this text; earlier toasts are not seen, so
     * any later toast with other text makes it false.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoresSettingsSendsChangesAndRefusesThemOffline() throws Exception {
        // Keeps the backend's JSON record of the new Paid user, and later asserts read from this
        // same object the values the screen's requests wrote to it.
        JSONObject user = TestSupport.backend().accounts.users.get(TestUsers.signIn("Paid"));
        // Preferences are written before the screen is built because the activity reads them
        // during setup: report on, torch off, HIGH quality and parent YES.
        TestSupport.prefs().edit().putString("report_id", "TRUE").putString("torch", "OFF")
                .putString("resolution_type", "HIGH").putString("IsParent", "YES").commit();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat report = screen.findViewById(R.id.switchButton);
        SwitchCompat torch = screen.findViewById(R.id.switchButton2);
        assertTrue(report.isChecked());
        assertFalse(torch.isChecked());
        // Opening with HIGH quality stores a bitRate of 4500, while choosing MEDIUM below gives
        // 1000 and a height of 480.
        assertEquals(4500, TestSupport.prefs().getInt("bitRate", 0));
        // With IsParent YES the brand-code field is disabled and its button hidden; the next test
        // sets NO to make them usable.
        assertFalse(screen.findViewById(R.id.edtcode).isEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btncode).getVisibility());

        // Each setting change is awaited by its toast, which appears only after the backend reply
        // is handled; the new value is then checked both in the backend record and in preferences.
        torch.performClick();
        TestSupport.idleUntil(() -> toast("Torch mode changed"));
        assertEquals("ON", user.getString("torch"));
        assertEquals("ON", TestSupport.prefs().getString("torch", ""));
        screen.findViewById(R.id.btnmedium).performClick();
        TestSupport.idleUntil(() -> toast("Video quality set to MEDIUM."));
        assertEquals("MEDIUM", user.getString("resolution_type"));
        assertEquals("MEDIUM", TestSupport.prefs().getString("resolution_type", ""));
        // bitRate is also kept in a static field on SettingActivity, so it is checked next to the
        // stored preference.
        assertEquals(1000, SettingActivity.bitRate);
        assertEquals(1000, TestSupport.prefs().getInt("bitRate", 0));
        assertEquals(480, TestSupport.prefs().getInt("hieght", 0));

        // With no active network the report switch click is refused within the click itself, so
        // its toast is checked without waiting.
        TestSupport.offline();
        report.performClick();
        assertTrue(toast(screen.getString(R.string.internet_not_available)));
        // The switch stays checked and the preference keeps TRUE, while the backend record keeps
        // its FALSE, showing no request was sent.
        assertTrue(report.isChecked());
        assertEquals("TRUE", TestSupport.prefs().getString("report_id", ""));
        assertEquals("FALSE", user.getString("report_id"));
    }

    @Test
    public void brandCodeIsCheckedAndSent() throws Exception {
        JSONObject user = TestSupport.backend().accounts.users.get(TestUsers.signIn("Paid"));
        // Registers ACME7 as a known brand named Acme, so the code check can accept it and name
        // Acme in its toast.
        TestSupport.backend().alerts.brands.put("ACME7", "Acme");
        TestSupport.prefs().edit().putString("IsParent", "NO").commit();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.edtcode);
        Button apply = screen.findViewById(R.id.btncode);
        assertEquals(View.VISIBLE, apply.getVisibility());
        // The hint is set only once the looper has run, so the test waits for it before clicking.
        TestSupport.idleUntil(() -> "Enter code".equals(String.valueOf(code.getHint())));

        // Empty and spaced codes are rejected locally and toast right after the click; only NOPE1
        // and ACME7 reach the backend and need a wait.
        apply.performClick();
        assertTrue(toast("Please enter code"));
        code.setText("AC ME7");
        apply.performClick();
        assertTrue(toast("No Spaces allowed"));
        code.setText("NOPE1");
        apply.performClick();
        TestSupport.idleUntil(() -> toast("Invalid code."));
        code.setText("ACME7");
        apply.performClick();
        TestSupport.idleUntil(() -> toast("Code accepted: your reports will show Acme."));
        // Acceptance stores the code on the user's backend record as user_code.
        assertEquals("ACME7", user.getString("user_code"));
    }

    @Test
    public void badgesCountAndEveryEntryOpensItsScreen() throws Exception {
        String id = TestUsers.signIn("Paid");
        JSONObject video = SeedReports.report(id, "", false);
        // Of this user's two seeded reports the sent badge counts one, and the report seeded for a
        // second user is left out.
        SeedReports.report(id, "", true);
        SeedReports.report(TestUsers.signIn("Paid"), "", false);
        // A recipient comment on the first video is what the incoming-comments badge counts.
        AlertsRpc.call("User.recipientComment", new JSONObject().put("video_id", video.getString("video_id"))
                .put("name", "Carol").put("email_address", "carol@mail.example").put("message", "Seen it"));
        TestSupport.backend().accounts.users.get(id).put("user_code", "BR1");
        // The second signIn overwrote user_id in preferences, so it is set back to the first user
        // before the screen opens.
        TestSupport.prefs().edit().putString("user_id", id).commit();
        // One row in the local offline-video table makes the unsent badge 1; that count comes from
        // the database, not the backend.
        new DbHelper(org.robolectric.RuntimeEnvironment.getApplication())
                .addOfflineVideoData("a.mp4", "10", "0", "0", "0", "text", "2026-01-01 10:00:00", "t1", "0");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Button sent = screen.findViewById(R.id.patchsent1sentreport);
        Button comments = screen.findViewById(R.id.patchalert3incomingalert);
        Button unsent = screen.findViewById(R.id.patchsent2unsentreport);
        // Badges stay hidden until the counting replies arrive, so the wait is on visibility
        // rather than text.
        TestSupport.idleUntil(() -> sent.getVisibility() == View.VISIBLE && comments.getVisibility() == View.VISIBLE);
        assertEquals("1", sent.getText().toString());
        assertEquals("1", comments.getText().toString());
        assertEquals("1", unsent.getText().toString());
        // The user_code put on the backend record is shown in the brand-code field.
        assertEquals("BR1", ((EditText) screen.findViewById(R.id.edtcode)).getText().toString());

        // Tapping the alert header shows its section of entries.
        screen.findViewById(R.id.btnaleart).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearalert).getVisibility());
        // Each pair maps a clickable view to the activity it must start; the sent and unsent
        // screens are each reached from both a button and its row.
        Object[][] entries = {
                {R.id.btnaleart1alertrece, AlertRecipientsActivity.class}, {R.id.btnaleart2editalert, EditAlertMessageActivity.class},
                {R.id.btnaleart3incomingalert, IncomingAlertActivity.class}, {R.id.btnsent1sentreport, SentActivity.class},
                {R.id.relatvesent, SentActivity.class}, {R.id.btnsent2unsentreport, UnsentSwipeActivity.class},
                {R.id.relatveunsent, UnsentSwipeActivity.class}, {R.id.btnsent3archivereport, ArchiveVideoListActivity.class},
                {R.id.btnaccount1updateprofile, UpdateProfileActivity.class}, {R.id.btnaccount2subscribeHistory, History.class},
                {R.id.btnaccount5subscriptionwork, SubscriptionWorkActivity.class}, {R.id.btncontactus, ContactUsActivity.class},
                {R.id.imgvideosetting, VideoActivityForFreeUser.class}};
        opens(screen, entries);
        // For a user with a paid plan the subscribe entry only toasts instead of starting a
        // screen.
        screen.findViewById(R.id.btnaccount2subscribe).performClick();
        assertTrue(toast("You are already Subscribed."));
    }

    @Test
    public void repliesWithoutResultShowTheFailure() throws Throwable {
        TestUsers.signIn("Paid");
        TestSupport.prefs().edit().putString("IsParent", "NO").commit();
        SettingActivity[] screen = new SettingActivity[1];
        // Both counting calls answer with an error object, and awaitReplies waits until two
        // requests finish, so the assertions run after both failing replies were handled; the
        // one-element array lets the lambda hand the screen out.
        TestSupport.errorReplies("User.CountVideoByUser", () -> TestSupport.errorReplies("User.usergetBadgelist",
                () -> TestSupport.awaitReplies(2, () -> screen[0] = Robolectric.buildActivity(SettingActivity.class).setup().get())));
        // A failed count leaves the sent badge GONE instead of showing a number.
        assertEquals(View.GONE, screen[0].findViewById(R.id.patchsent1sentreport).getVisibility());
        String failed = screen[0].getString(R.string.some_error_occured);
        // The toast is reset first so an earlier error toast with the same text cannot satisfy the
        // wait.
        TestSupport.errorReplies("User.userAccountSettingsUpdate", () -> {
            ShadowToast.reset();
            screen[0].findViewById(R.id.btnlow).performClick();
            TestSupport.idleUntil(() -> toast(failed));
        });
        // IsParent NO made the code field usable, so a well-formed code reaches the failing
        // usersetParent call.
        TestSupport.errorReplies("User.usersetParent", () -> {
            ShadowToast.reset();
            ((EditText) screen[0].findViewById(R.id.edtcode)).setText("ACME7");
            screen[0].findViewById(R.id.btncode).performClick();
            TestSupport.idleUntil(() -> toast(failed));
        });
    }

    @Test
    public void logoutAsksAfterThePushMessageIsDismissedWithBack() throws Exception {
        TestUsers.signIn("Paid");
        // Static fields are set before building so the screen shows the push message dialog during
        // setup.
        SettingActivity.bCheckPushNotification = true;
        SettingActivity.Message = "New comment";
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        android.app.AlertDialog push = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New comment", shadowOf(push).getMessage().toString());
        // cancel dismisses the push dialog as back does; the logout click afterwards must still
        // raise its own confirmation.
        push.cancel();
        screen.findViewById(R.id.btnlogout).performClick();
        assertEquals("Are you sure You want to Logout.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Runs the body, then waits until the app's queue has handled that many replies; a reply whose handler throws fails the wait. */
    static void opens(Activity screen, Object[][] entries) {
        // Clicks each view in turn and pops the next started intent, comparing its component class
        // name; each click is expected to start one activity, as an extra intent would be read by
        // the next entry.
        for (Object[] entry : entries) {
            screen.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
