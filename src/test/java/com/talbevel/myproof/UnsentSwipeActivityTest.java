/*
 * Exercises the swipe list of queued offline videos: opening a row into its report page, saving
 * recipients to the local database, deleting through the swipe Delete, sending from the page and
 * syncing from the list. Helpers build the page from the intent the list started, choosing
 * ReportPageActivity or IrpforFreeUserActivity by that intent's class name, and the PlanType
 * preference decides which page and recipient field appear. Network work is awaited by polling
 * toasts and dialogs on the main looper, and success is checked in the backend's files and reports
 * and in the queue.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The unsent reports: the local queue, a row's report page (mode "2") with Save and Send, swipe Delete and Sync. */
@RunWith(RobolectricTestRunner.class)
public class UnsentSwipeActivityTest {

    /**
     * Seeds the two-video queue before the screen is built, so the list reads it on setup.
     */
    private static UnsentSwipeActivity open() {
        SeedReports.queue();
        return Robolectric.buildActivity(UnsentSwipeActivity.class).setup().get();
    }

    /**
     * Builds a fresh row view for the position, without a view to reuse.
     */
    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listunsent);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row, opens the page that it starts and types a recipient. */
    private static Activity openPage(UnsentSwipeActivity screen, int position, int recipient, String email) {
        ListView list = screen.findViewById(R.id.listunsent);
        list.performItemClick(row(screen, position), position, position);
        // peek leaves the intent queued, so openAndSave can still pop it.
        Intent page = shadowOf(screen).peekNextStartedActivity();
        // The class comes from the started intent, so one helper serves both page variants.
        Class<? extends Activity> cls = page.getComponent().getClassName().equals(ReportPageActivity.class.getName())
                ? ReportPageActivity.class : IrpforFreeUserActivity.class;
        Activity report = Robolectric.buildActivity(cls, page).setup().get();
        ((TextView) report.findViewById(recipient)).setText(email);
        return report;
    }

    /** Opens the row's page, types a recipient and saves. */
    private static Intent openAndSave(UnsentSwipeActivity screen, int position, int recipient, String email) {
        Activity report = openPage(screen, position, recipient, email);
        // Pops the intent peeked in openPage; it carries the row's extras that callers check.
        Intent page = shadowOf(screen).getNextStartedActivity();
        report.findViewById(R.id.btnSave).performClick();
        assertEquals("Report Saved Successfully.", ShadowToast.getTextOfLatestToast());
        // The saved recipient is stored under the row's UVideoTime key in the offline contact
        // table.
        assertEquals(email, new DbHelper(report).getOfflineContactData(page.getStringExtra("UVideoTime")).get(0).getStrReceipts());
        return page;
    }

    @Test
    public void rowOpensItsReportPageWhereSaveWorksAndSwipeDeletesItsOwnRow() throws Exception {
        TestUsers.signIn("Free");
        TestSupport.contacts();
        UnsentSwipeActivity screen = open();
        ListView list = screen.findViewById(R.id.listunsent);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is Beta, the 2024-01-02 11:00 entry, ahead of Alpha.
        assertEquals("Beta", ((TextView) row(screen, 0).findViewById(R.id.txtsritext)).getText().toString());

        Intent page = openAndSave(screen, 0, R.id.edtAlertReceipt2, "c@example.com");
        assertEquals(ReportPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("ReportPageOrNot"));
        // UVideoTime is the create date without separators: 2024-01-02 11:00:00 gives
        // 20240102110000.
        assertEquals("20240102110000", page.getStringExtra("UVideoTime"));
        assertEquals("2024-01-02 11:00:00", page.getStringExtra("UVideoCreateDate"));
        assertEquals("Beta", page.getStringExtra("UVideoRtext"));
        assertEquals("Beta.mp4", page.getStringExtra("UVideoName"));
        assertEquals("-1.1", page.getStringExtra("UVideoLongitude"));
        assertEquals("landscape", page.getStringExtra("UVideoPotision"));

        // With PlanType Paid the same list opens IrpforFreeUserActivity, whose recipient field is
        // irpforuser2.
        TestSupport.prefs().edit().putString("PlanType", "Paid").commit();
        page = openAndSave(screen, 1, R.id.irpforuser2, "d@example.com");
        assertEquals(IrpforFreeUserActivity.class.getName(), page.getComponent().getClassName());

        // A row view made for "Beta" and reused for "Alpha": its Delete removes Alpha.
        View reused = row(screen, 0);
        // Rebinding the Beta view to position 1 must retarget its Delete, so after the click one
        // row remains and the table keeps only Beta's 20240102110000 entry.
        list.getAdapter().getView(1, reused, list);
        reused.findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new DbHelper(screen).getOfflineVideoData().size());
        assertEquals("20240102110000", new DbHelper(screen).getOfflineVideoData().get(0).getStrtime());

        // Each send signs in a new user and records a new Gamma, once for each plan's page.
        sendFromPage("Free", R.id.edtAlertReceipt2);
        sendFromPage("Paid", R.id.irpforuser2);
    }

    /** Send on a new row's page uploads the video and reports it to the recipient; the row leaves the queue. */
    private static void sendFromPage(String plan, int recipient) throws Exception {
        String user = TestUsers.signIn(plan);
        // The returned key names both the uploaded file and the report that the checks look up.
        String key = Recordings.record("Gamma");
        UnsentSwipeActivity screen = Robolectric.buildActivity(UnsentSwipeActivity.class).setup().get();
        Activity page = openPage(screen, 0, recipient, "e@example.com");
        page.findViewById(R.id.btnSend).performClick();
        // The page finishes after a successful send, so its finishing state is the wait condition.
        TestSupport.idleUntil(page::isFinishing);
        assertEquals("Video Report has been sent successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject report = reported(key, user);
        assertEquals("e@example.com", report.getJSONArray("recipients").getJSONObject(0).getString("email_address"));
    }

    /** The backend holds the video of that queued "Gamma" recording and the user's report of it; the queue does not. */
    private static JSONObject reported(String key, String user) throws Exception {
        Backend backend = TestSupport.backend();
        // The uploaded bytes must equal the recorded video exactly.
        assertArrayEquals(Recordings.VIDEO, backend.reports.files.get(key + ".mp4"));
        JSONObject report = Recordings.report(backend, key);
        assertEquals(user, report.getString("user_id"));
        assertEquals("Gamma", report.getString("report_text"));
        assertFalse(Recordings.queue().contains(key));
        return report;
    }

    @Test
    public void syncChecksThePlan() throws Exception {
        TestUsers.signIn("Free");
        UnsentSwipeActivity screen = open();
        row(screen, 0).findViewById(R.id.syncvideo).performClick();
        // A ProgressDialog is also an AlertDialog, so the wait passes over it until the plan
        // message dialog is the latest.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sending unsent reports needs a subscription. Please subscribe.", shadowOf(dialog).getMessage());
        // Positive leads to subscribing: AccountActivity is started, Subscribe is stored as NO and
        // the list finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NO", TestSupport.prefs().getString("Subscribe", ""));
        assertTrue(screen.isFinishing());

        // A failed reply.
        TestSupport.prefs().edit().putString("user_id", "nobody").commit();
        row(open(), 0).findViewById(R.id.btnsyncvideo).performClick();
        TestSupport.idleUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));

        // An active paid plan uploads the video and reports it, and the row leaves the queue.
        String user = TestUsers.signIn("Paid");
        String key = Recordings.record("Gamma");
        UnsentSwipeActivity synced = Robolectric.buildActivity(UnsentSwipeActivity.class).setup().get();
        ListView list = synced.findViewById(R.id.listunsent);
        // The count is read before syncing so the check is relative: one row fewer once the report
        // is sent.
        int rows = list.getAdapter().getCount();
        row(synced, 0).findViewById(R.id.btnsyncvideo).performClick();
        TestSupport.idleUntil(() -> "Sync start".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog stays showing during the upload and is closed by the time Report
        // sent appears.
        ProgressDialog uploading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("MyProof video upload process working", shadowOf(uploading).getMessage());
        assertTrue(uploading.isShowing());
        TestSupport.idleUntil(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(uploading.isShowing());
        assertEquals(rows - 1, list.getAdapter().getCount());
        reported(key, user);
    }

    /** An upload that fails (the recording's file is gone) closes its dialog; a plan reply without "result" is an error. */
    @Test
    public void failedSyncsKeepTheRow() throws Throwable {
        TestUsers.signIn("Paid");
        UnsentSwipeActivity screen = open();
        // The paid user passes the plan check, so the failure comes from the upload: its dialog is
        // closed and both rows stay.
        row(screen, 0).findViewById(R.id.syncvideo).performClick();
        TestSupport.idleUntil(() -> "Video not uploaded".equals(ShadowToast.getTextOfLatestToast()));
        ProgressDialog uploading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("MyProof video upload process working", shadowOf(uploading).getMessage());
        assertFalse(uploading.isShowing());
        assertEquals(2, ((ListView) screen.findViewById(R.id.listunsent)).getAdapter().getCount());

        // With the plan call answering an error object, the sync stops at the plan step with the
        // Error toast.
        TestSupport.errorReplies("User.userGetPlanSubscription", () -> {
            row(screen, 0).findViewById(R.id.syncvideo).performClick();
            TestSupport.idleUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
