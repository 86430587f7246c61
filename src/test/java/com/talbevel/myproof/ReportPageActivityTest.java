/*
 * Drives the free plan's report page opened on a freshly recorded video, and checks where each
 * button leaves the recording: in the local unsent queue, uploaded to the backend, or removed.
 * Every test records a clip through Recordings, opens the page with a new-report intent for its
 * key, then inspects toasts, whether the page is finishing, the queue, and the backend's stored
 * files and report records. signIn runs before each test, so backend and user hold the same
 * objects the page works with. Saved recipients are read back from the local database through
 * DbHelper.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.Recordings.newReport;
import static com.talbevel.myproof.Recordings.queue;
import static com.talbevel.myproof.Recordings.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talbevel.backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The free plan's report page on a new recording: Save, Send, Delete, Preview. */
@RunWith(RobolectricTestRunner.class)
public class ReportPageActivityTest {

    /**
     * Set by signIn before each test; user is the signed-in account's record held by the backend,
     * read for its email address and id.
     */
    private Backend backend;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.contacts();
        // TestUsers.signIn returns the user id, which keys the backend's account map.
        user = backend.accounts.users.get(TestUsers.signIn("Free"));
    }

    /**
     * Builds and fully starts the page for a recording key and report text, using the intent from
     * Recordings.newReport.
     */
    private static ReportPageActivity open(String key, String reportText) {
        return Robolectric.buildActivity(ReportPageActivity.class, newReport(ReportPageActivity.class, key, reportText))
                .setup().get();
    }

    /**
     * Fills only the second and third recipient fields; the first keeps what the page put there.
     */
    private static void recipients(ReportPageActivity page, String second, String third) {
        ((EditText) page.findViewById(R.id.edtAlertReceipt2)).setText(second);
        ((EditText) page.findViewById(R.id.edtAlertReceipt3)).setText(third);
    }

    @Test
    public void saveKeepsTheReportInTheUnsentQueue() throws Exception {
        String key = record("");
        ReportPageActivity page = open(key, "");
        // The first recipient field starts with the signed-in user's own address.
        assertEquals(user.getString("email_address"), ((EditText) page.findViewById(R.id.edtAlertReceipt1)).getText().toString());

        recipients(page, "ann.example.com", "bob@example.com");
        // The second address has no "@", so Save is refused with a toast and the page stays open.
        page.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        recipients(page, "ann@example.com", "bob@example.com");
        page.findViewById(R.id.btnSave11).performClick(); // the icon beside Save acts as Save
        assertEquals("Report Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The queue holds just this recording's key, and the saved contacts are the two typed
        // addresses in field order, without the prefilled own address.
        assertEquals(Collections.singletonList(key), queue());
        List<String> saved = new ArrayList<>();
        for (OfflineContactDB contact : new DbHelper(page).getOfflineContactData(key)) {
            saved.add(contact.getStrReceipts());
        }
        assertEquals(List.of("ann@example.com", "bob@example.com"), saved);
        // the next new report starts with these recipients
        ReportPageActivity next = open(record(""), "");
        assertEquals("ann@example.com", ((EditText) next.findViewById(R.id.edtAlertReceipt2)).getText().toString());
    }

    @Test
    public void sendUploadsTheVideoAndReportsItToItsRecipients() throws Exception {
        String key = record("Broken fence");
        ReportPageActivity page = open(key, "Broken fence");
        // The third field is left empty; the stored report below has one recipient, so neither the
        // blank field nor the sender's own first field is sent.
        recipients(page, "ann@example.com", "");
        page.findViewById(R.id.btnSend).performClick();
        TestSupport.idleUntil(page::isFinishing);

        assertEquals("Video Report has been sent successfully.", ShadowToast.getTextOfLatestToast());
        // The upload is stored under the key plus ".mp4" and must match the recorded bytes
        // exactly.
        assertArrayEquals(Recordings.VIDEO, backend.reports.files.get(key + ".mp4"));
        JSONObject report = Recordings.report(backend, key);
        assertEquals(user.getString("user_id"), report.getString("user_id"));
        assertEquals("Broken fence", report.getString("report_text"));
        JSONArray to = report.getJSONArray("recipients");
        assertEquals(1, to.length());
        assertEquals("ann@example.com", to.getJSONObject(0).getString("email_address"));
        assertTrue(queue().isEmpty());
    }

    @Test
    public void withoutAConnectionTheReportStaysQueued() throws Exception {
        String key = record("");
        ReportPageActivity page = open(key, "");
        // The connection is dropped after the page opened, so it is Send itself that finds none.
        TestSupport.offline();
        page.findViewById(R.id.btnSend).performClick();

        assertEquals("No bandwidth detected. This Report is now stored in Report Inbox so you can send it when the network is restored",
                ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(key), queue());
        assertFalse(backend.reports.files.containsKey(key + ".mp4"));
    }

    @Test
    public void aVideoTheBackendAlreadyHoldsLeavesTheQueue() throws Exception {
        String key = record("");
        // The backend already holds a file under this key, so Send ends without writing a report
        // record and still empties the queue.
        backend.reports.files.put(key + ".mp4", Recordings.VIDEO);
        ReportPageActivity page = open(key, "");
        page.findViewById(R.id.btnSend).performClick();
        TestSupport.idleUntil(page::isFinishing);

        assertEquals("Video allready exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(queue().isEmpty());
        assertNull(Recordings.report(backend, key));
    }

    /**
     * Reads back the recipient addresses saved for a key, in stored order, through the application
     * context so no page has to stay alive.
     */
    private static List<String> saved(String key) {
        List<String> saved = new ArrayList<>();
        for (OfflineContactDB contact : new DbHelper(RuntimeEnvironment.getApplication()).getOfflineContactData(key)) {
            saved.add(contact.getStrReceipts());
        }
        return saved;
    }

    @Test
    public void aRefusedSaveOfAnUnsentReportKeepsItsSavedRecipients() throws Exception {
        String key = record("");
        ReportPageActivity page = open(key, "");
        recipients(page, "ann@example.com", "bob@example.com");
        // This valid Save stores the two addresses that the refused Save below must leave
        // untouched.
        page.findViewById(R.id.btnSave).performClick();

        // The same recording reopened as an unsent report, the way back in from the queue.
        ReportPageActivity unsent = Robolectric.buildActivity(ReportPageActivity.class,
                Recordings.unsentReport(ReportPageActivity.class, key)).setup().get();
        recipients(unsent, "carol@example.com", "dan.example.com");
        // The second typed address lacks "@", so this Save is refused and the earlier recipients
        // remain.
        unsent.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        assertFalse(unsent.isFinishing());
        assertEquals(List.of("ann@example.com", "bob@example.com"), saved(key));
    }

    @Test
    public void aRefusedUploadClosesItsDialogAndTheReportStaysQueued() throws Throwable {
        String key = record("");
        ReportPageActivity page = open(key, "");
        // Both pages for one key, the new-report one and the reopened unsent one, are handed to
        // Recordings.sendRefused.
        ReportPageActivity unsent = Robolectric.buildActivity(ReportPageActivity.class,
                Recordings.unsentReport(ReportPageActivity.class, key)).setup().get();
        Recordings.sendRefused(key, page, unsent);
    }

    @Test
    public void previewPlaysTheVideoAndDeleteDropsTheReport() throws Exception {
        String key = record("");
        ReportPageActivity page = open(key, "");
        page.findViewById(R.id.btnPreview).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video is offered through the app's content provider with a read grant rather than as
        // a file path, and reading the URI back through the resolver must give the recorded bytes.
        assertEquals("content", play.getData().getScheme());
        assertEquals("com.talbevel.myproof.provider", play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream video = page.getContentResolver().openInputStream(play.getData())) {
            assertArrayEquals(Recordings.VIDEO, video.readAllBytes());
        }

        page.findViewById(R.id.btnDelete).performClick();
        // Confirms the delete dialog; the main looper is then idled so the work posted by the
        // confirmation runs before the toast and queue are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report has been deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertTrue(queue().isEmpty());
    }
}
