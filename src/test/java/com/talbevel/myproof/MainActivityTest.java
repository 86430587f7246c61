/*
 * Exercises MainActivity for a signed-in Free user. The report ID and torch switches and the
 * quality buttons each send a setting to the backend and keep it in preferences. The three
 * accordion menus open and close, and their entries start other screens. The back and logout
 * buttons are checked last. clickAndWait links a click to the backend's JSON for the user, waiting
 * until that field holds the expected value and the expected toast is showing.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;

import evdezo.publish.Publish;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The backend's own JSON for the signed-in user, so the checks read what the server stored
     * rather than what the device stored.
     */
    private JSONObject user;

    /** A signed-in user with report ID off, torch off and medium quality, here and in the stand-in. */
    @Before
    public void setUp() throws Exception {
        // TestUsers.signIn returns the key under which accounts.users holds the user it signed in.
        user = TestSupport.backend().accounts.users.get(TestUsers.signIn("Free"));
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks and waits until the stand-in keeps the setting and its reply is shown. */
    private void clickAndWait(MainActivity screen, int id, String type, String status, String toast) {
        // Without the reset, the first "Setting updated." toast would already satisfy the wait for
        // the second switch.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // The wait ends only when both are true: the backend field equals status and the latest
        // toast equals toast.
        TestSupport.idleUntil(() -> status.equals(user.optString(type)) && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchesAndQualityAreStoredSentAndRestored() throws Exception {
        MainActivity screen = open();
        clickAndWait(screen, R.id.switchButton, "report_id", "TRUE", "Setting updated.");
        clickAndWait(screen, R.id.switchButton2, "torch", "ON", "Setting updated.");
        clickAndWait(screen, R.id.btnhigh, "resolution_type", "HIGH", "Video quality set to HIGH.");
        assertEquals("TRUE", TestSupport.prefs().getString("report_id", ""));
        assertEquals("ON", TestSupport.prefs().getString("torch", ""));
        assertEquals("HIGH", TestSupport.prefs().getString("resolution_type", ""));
        // HIGH gives a bit rate of 4500, held both in the static MainActivity.bitRate and in
        // preferences, with a width of 1920.
        assertEquals(4500, MainActivity.bitRate);
        assertEquals(4500, TestSupport.prefs().getInt("bitRate", 0));
        assertEquals(1920, TestSupport.prefs().getInt("width", 0));

        // opened again, it shows what was stored, sends nothing (a request would show its progress
        // dialog), and stores the quality's numbers
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Opening the screen again builds it from preferences alone; both switches come up checked
        // from the stored TRUE and ON.
        MainActivity again = open();
        assertTrue(((CompoundButton) again.findViewById(R.id.switchButton)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switchButton2)).isChecked());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(4500, TestSupport.prefs().getInt("bitRate", 0));
        // 1080 is stored under hieght together with width 1920 for HIGH.
        assertEquals(1080, TestSupport.prefs().getInt("hieght", 0));
    }

    @Test
    public void switchIsRefusedOffline() throws Exception {
        // The device goes offline before the screen opens. The click is then undone and nothing is
        // sent, so report_id stays FALSE both in preferences and on the backend.
        TestSupport.offline();
        MainActivity screen = open();
        CompoundButton reportId = screen.findViewById(R.id.switchButton);
        reportId.performClick();
        assertFalse(reportId.isChecked());
        assertEquals(screen.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("FALSE", TestSupport.prefs().getString("report_id", ""));
        assertEquals("FALSE", user.getString("report_id"));
    }

    /**
     * getNextStartedActivity takes the oldest started intent off the shadow's list, so each
     * assertOpens must directly follow its own click.
     */
    private static void assertOpens(MainActivity screen, int id, Class<?> next) {
        screen.findViewById(id).performClick();
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accordionMenusAndTheirEntries() {
        MainActivity screen = open();
        View alerts = screen.findViewById(R.id.linearalert);
        View reports = screen.findViewById(R.id.linearsent);
        View account = screen.findViewById(R.id.linearaccount);
        screen.findViewById(R.id.btnaleart).performClick();
        assertEquals(View.VISIBLE, alerts.getVisibility());
        // Opening the reports menu closes the alerts menu, and a second click on btnsent closes
        // reports again.
        screen.findViewById(R.id.btnsent).performClick();
        assertEquals(View.GONE, alerts.getVisibility());
        assertEquals(View.VISIBLE, reports.getVisibility());
        screen.findViewById(R.id.btnsent).performClick();
        assertEquals(View.GONE, reports.getVisibility());
        screen.findViewById(R.id.btnaccount).performClick();
        assertEquals(View.VISIBLE, account.getVisibility());

        assertOpens(screen, R.id.btnaleart1alertrece, AlertRecipientsActivity.class);
        assertOpens(screen, R.id.btnaleart2editalert, EditAlertMessageActivity.class);
        assertOpens(screen, R.id.btnaleart3incomingalert, IncomingAlertActivity.class);
        assertOpens(screen, R.id.btnsent1sentreport, SentActivity.class);
        assertOpens(screen, R.id.btnsent2unsentreport, UnsentSwipeActivity.class);
        assertOpens(screen, R.id.btnaccount1updateprofile, UpdateProfileActivity.class);
        assertOpens(screen, R.id.btnaccount2subscribe, AccountActivity.class);
        assertOpens(screen, R.id.btncontactus, ContactUsActivity.class);
        // After all the entries have been opened, the account menu is collapsed again.
        assertEquals(View.GONE, account.getVisibility());
    }

    @Test
    public void backGoesLiveOnlineOrOfflineRecorderAndLogoutLeaves() {
        MainActivity screen = open();
        // The same back button opens Publish while online and OfflineRedProActivity after
        // TestSupport.offline().
        assertOpens(screen, R.id.btnback, Publish.class);
        TestSupport.offline();
        assertOpens(screen, R.id.btnback, OfflineRedProActivity.class);
        assertOpens(screen, R.id.btnlogout, LoginActivity.class);
        // Logout both starts LoginActivity and finishes MainActivity.
        assertTrue(screen.isFinishing());
    }
}
