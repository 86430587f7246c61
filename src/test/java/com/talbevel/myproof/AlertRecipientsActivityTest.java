/*
 * Drives the alert-recipients screen against the test backend. The first test loads the stored
 * recipient rows, fills slot 2 from a picked phone contact, types into slot 3 and saves, then
 * checks that a save made while offline changes nothing. The second test makes the load and save
 * calls get replies without a "result", then signs in with an unknown user id. The test holds the
 * backend's own row objects, so it edits them before the screen loads and reads them back after
 * each save. Each save must show its toast before the rows are read.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertRecipientsActivityTest {

    /**
     * The cast means id must name a TextView or a subclass such as EditText.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsFiveRecipientsPicksANumberAndSaves() throws Exception {
        String id = TestUsers.signIn("Paid");
        // Asking for the contact list first makes rows exist for this user, so the test can edit
        // them before the screen loads; rows.get(4) below needs at least five.
        AlertsRpc.call("User.getUsercontactlist", new JSONObject().put("user_id", id));
        List<JSONObject> rows = TestSupport.backend().alerts.contacts.get(id);
        rows.get(0).put("first_name", "Ann").put("contact_no", "7700900123").put("email_address", "ann@mail.example");
        rows.get(4).put("country_code", "353");
        // The pick result below points at Phone row 7, which must resolve to this contact for slot
        // 2 to fill.
        TestSupport.contacts(new Object[]{"+44 7700 900456", "Bob Brown"});
        AlertRecipientsActivity screen = Robolectric.buildActivity(AlertRecipientsActivity.class).setup().get();
        // Loading is asynchronous, so the test waits until slot 1 shows the edited name before
        // asserting the other slots.
        TestSupport.idleUntil(() -> text(screen, R.id.edtarname).equals("Ann"));
        assertEquals("7700900123", text(screen, R.id.edtarnumber));
        assertEquals("44", text(screen, R.id.txtcc1));
        assertEquals("353", text(screen, R.id.txtcc5));

        screen.findViewById(R.id.imgnumber2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This simulates the contact picker returning a row; the screen fills the name and drops
        // the "+44" and spaces, so "+44 7700 900456" becomes "7700900456".
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
        assertEquals("Bob Brown", text(screen, R.id.edtarname2));
        assertEquals("7700900456", text(screen, R.id.edtarnumber2));

        ((EditText) screen.findViewById(R.id.edtarnumber3)).setText("07700900789");
        ((EditText) screen.findViewById(R.id.edtaremail3)).setText("cy@mail.example");
        // The update reaches the backend off the main thread, so the test waits for the success
        // toast before reading rows.
        screen.findViewById(R.id.btnsave).performClick();
        TestSupport.idleUntil(() -> "Alert recipients saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bob Brown", rows.get(1).getString("first_name"));
        assertEquals("7700900456", rows.get(1).getString("contact_no"));
        // The typed leading zero is stripped: "07700900789" is stored as "7700900789".
        assertEquals("7700900789", rows.get(2).getString("contact_no"));
        assertEquals("cy@mail.example", rows.get(2).getString("email_address"));
        // Two recipients have an email in this run, row 0 (set before loading) and row 2 (typed),
        // so the stored count is "2".
        assertEquals("2", TestSupport.prefs().getString("UserEmailCount", ""));

        // Offline, the save is refused at once with a toast and no request, so row 0 keeps its
        // earlier first name.
        TestSupport.offline();
        ((EditText) screen.findViewById(R.id.edtarname)).setText("Changed");
        screen.findViewById(R.id.btnsave).performClick();
        assertEquals(screen.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", rows.get(0).getString("first_name"));
    }

    /** Opens the screen and waits for the load's reply, shown by that toast. */
    private static AlertRecipientsActivity openAndFail(String toast) {
        // Resetting stops a toast from an earlier screen from satisfying the wait.
        ShadowToast.reset();
        AlertRecipientsActivity screen = Robolectric.buildActivity(AlertRecipientsActivity.class).setup().get();
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    @Test
    public void failedLoadHidesSaveAndRepliesWithoutResultShowTheError() throws Throwable {
        TestUsers.signIn("Paid");
        String failed = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.some_error_occured);
        // While the block runs, getUsercontactlist answers without a "result": the screen shows
        // the generic error toast and hides Save.
        TestSupport.errorReplies("User.getUsercontactlist", () ->
                assertEquals(View.GONE, openAndFail(failed).findViewById(R.id.btnsave).getVisibility()));

        AlertRecipientsActivity screen = Robolectric.buildActivity(AlertRecipientsActivity.class).setup().get();
        // The progress dialog closing marks the end of the load, so Save is pressed only
        // afterwards.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.errorReplies("User.usermultipleContactupdate", () -> {
            ShadowToast.reset();
            screen.findViewById(R.id.btnsave).performClick();
            TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        });

        // With an unknown user id the load's reply carries the "User id not exits" message, which
        // is shown as a toast, and Save stays hidden.
        TestSupport.prefs().edit().putString("user_id", "no-such-user").commit();
        assertEquals(View.GONE, openAndFail("User id not exits").findViewById(R.id.btnsave).getVisibility());
    }
}
