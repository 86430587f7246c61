/*
 * Tests the alert-message screen. It loads the stored message into the text field and shows the
 * signed-in email beside it. An empty message is refused with a toast and the screen stays open; a
 * real one is saved to the backend and the screen finishes. The second test gives both the load
 * and the save replies without a "result" and checks that each progress dialog closes while the
 * screen stays open.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditAlertMessageActivityTest {

    @Test
    public void loadsTheMessageRefusesAnEmptyOneAndSaves() throws Exception {
        String id = TestUsers.signIn("Paid");
        // The message is stored before the screen opens so that the load fetches it.
        TestSupport.backend().alerts.messages.put(id, "Help, see my report.");
        EditAlertMessageActivity screen = Robolectric.buildActivity(EditAlertMessageActivity.class).setup().get();
        EditText message = screen.findViewById(R.id.txtmessage2);
        TestSupport.idleUntil(() -> message.getText().toString().equals("Help, see my report."));
        // The label shows the email_id preference set at sign-in.
        assertEquals(TestSupport.prefs().getString("email_id", ""),
                ((TextView) screen.findViewById(R.id.txtalertmessage2)).getText().toString());

        // An empty message is refused before any request, so its toast is checked without waiting.
        message.setText("");
        screen.findViewById(R.id.btneamsave).performClick();
        assertEquals("Please enter message.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        message.setText("Call me now.");
        screen.findViewById(R.id.btneamsave).performClick();
        // The screen finishes only after the save's reply, so the test waits for that before
        // checking the toast and the stored text.
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("Alert message saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("Call me now.", TestSupport.backend().alerts.messages.get(id));
    }

    @Test
    public void serverErrorRepliesCloseTheDialogAndKeepTheScreenOpen() throws Throwable {
        TestUsers.signIn("Paid");
        // Both methods answer without a "result" for the whole block.
        TestSupport.errorReplies("User.getUsermessage", () -> TestSupport.errorReplies("User.setUsermessage", () -> {
            EditAlertMessageActivity screen = Robolectric.buildActivity(EditAlertMessageActivity.class).setup().get();
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            ((EditText) screen.findViewById(R.id.txtmessage2)).setText("Call me now.");
            screen.findViewById(R.id.btneamsave).performClick();
            // The saving dialog is captured now, since a later getLatestDialog call could return a
            // different dialog.
            Dialog saving = ShadowDialog.getLatestDialog();
            TestSupport.idleUntil(() -> !saving.isShowing());
            assertFalse(screen.isFinishing());
        }));
    }
}
