/*
 * Drives both report page activities in sent mode, the one the free plan opens and the one the
 * paid plan opens, through shared helpers that take the activity class and the ids of its views.
 * page builds the intent the sent lists send, from a seeded report object; the backend changes
 * that same object, so the tests read resend and delete results from it. resendAndDelete runs a
 * successful resend, a delete, then a refused second delete; bearErrorReplies presses the same
 * buttons while three backend methods answer with errors.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A sent report's page (mode "1") on the free and the paid report page: recipients, Resend, Delete. */
@RunWith(RobolectricTestRunner.class)
public class SentReportPageTest {

    /**
     * Copies the seeded report's fields into the extras; optString gives an empty string for any
     * field the object lacks.
     */
    static Intent page(Class<?> cls, JSONObject video) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ReportPageOrNot", "1")
                .putExtra("VideoId", video.optString("video_id")).putExtra("VideoName", video.optString("video_name"))
                .putExtra("ReportText", video.optString("report_text")).putExtra("Status", video.optString("status"))
                .putExtra("RLINK", video.optString("video_link")).putExtra("SCreatedDate", video.optString("created_date"))
                .putExtra("SImageLink", video.optString("image_link"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the page, waits for the recipients, resends, then deletes on a second opening. */
    private static void resendAndDelete(Class<? extends Activity> cls, int recipient2, int recipient3, int delete)
            throws Exception {
        TestSupport.backend();
        TestSupport.contacts();
        // ReportPageActivity is run as the free plan; any other class passed here is run as the
        // paid plan.
        String user = TestUsers.signIn(cls == ReportPageActivity.class ? "Free" : "Paid");
        JSONObject video = SeedReports.report(user, "Broken fence", false, "a@example.com", "b@example.com");

        Activity page = Robolectric.buildActivity(cls, page(cls, video)).setup().get();
        // The recipient fields are filled from the backend after the page opens, so the test waits
        // for the first seeded address, then checks the second landed in the next field.
        TestSupport.idleUntil(() -> text(page, recipient2).equals("a@example.com"));
        assertEquals("b@example.com", text(page, recipient3));
        page.findViewById(R.id.btnSend).performClick();
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("Video Resent Successfully.", ShadowToast.getTextOfLatestToast());
        // The backend records the resend on the seeded object itself.
        assertEquals(1, video.optInt("resent"));

        // A new page is opened because the first one finished after the resend.
        Activity again = Robolectric.buildActivity(cls, page(cls, video)).setup().get();
        again.findViewById(delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals("Report has been deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", video.optString("deleted"));

        // Deleting it again is refused: the page stays open when the reply has closed its dialog.
        Activity third = Robolectric.buildActivity(cls, page(cls, video)).setup().get();
        // Cleared so the zero count covers only this third delete.
        ShadowToast.reset();
        third.findViewById(delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the latest dialog, the one shown for the delete request, to close, which marks
        // the reply as handled.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(third.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void freePageShowsRecipientsResendsAndDeletes() throws Exception {
        resendAndDelete(ReportPageActivity.class, R.id.edtAlertReceipt2, R.id.edtAlertReceipt3, R.id.btnDelete);
    }

    @Test
    public void paidPageShowsRecipientsResendsAndDeletes() throws Exception {
        resendAndDelete(IrpforFreeUserActivity.class, R.id.irpforuser2, R.id.irpforuser3, R.id.btnFDelete);
    }

    /** Server error replies (no "result") to the recipients load, Resend and Delete each close the dialog; the page stays open. */
    private static void bearErrorReplies(Class<? extends Activity> cls, int delete) throws Throwable {
        TestSupport.backend();
        TestSupport.contacts();
        String user = TestUsers.signIn(cls == ReportPageActivity.class ? "Free" : "Paid");
        JSONObject video = SeedReports.report(user, "Broken fence", false, "a@example.com", "b@example.com");
        // The three wrappers nest, so all three methods reply with errors for the whole block.
        TestSupport.errorReplies("User.GetContactsListByVideoAndUserID", () -> TestSupport.errorReplies("User.ResendVideoByVideoID",
                () -> TestSupport.errorReplies("User.VideoDeleteByUser", () -> {
                    Activity page = Robolectric.buildActivity(cls, page(cls, video)).setup().get();
                    // After each step the progress dialog must close while the page stays open.
                    settles(page);
                    page.findViewById(R.id.btnSend).performClick();
                    settles(page);
                    page.findViewById(delete).performClick();
                    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    settles(page);
                })));
    }

    /**
     * Takes the latest dialog at call time, so it must run after the step that showed it; it then
     * waits for that dialog to close and checks the page is not finishing.
     */
    private static void settles(Activity page) {
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !progress.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void freePageBearsServerErrorReplies() throws Throwable {
        bearErrorReplies(ReportPageActivity.class, R.id.btnDelete);
    }

    @Test
    public void paidPageBearsServerErrorReplies() throws Throwable {
        bearErrorReplies(IrpforFreeUserActivity.class, R.id.btnFDelete);
    }
}
