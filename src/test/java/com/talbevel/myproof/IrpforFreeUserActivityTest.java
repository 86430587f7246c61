/*
 * Tests the paid plan's report page, both for a new recording and for one reopened from Unsent
 * Reports. Each test records a video with Recordings.record, opens the page with that key and
 * drives recipients, Save, Send, Preview or Delete. Results are read from the local DbHelper
 * tables, the Recordings queue and the backend's stored reports and files. The checks refuse bad
 * emails and numbers before anything is stored or sent.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.Recordings.newReport;
import static com.talbevel.myproof.Recordings.queue;
import static com.talbevel.myproof.Recordings.record;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talbevel.backend.Backend;
import com.talbevel.myproof.modelclass.OfflineNumberDB;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The paid plan's report page on a new recording: five recipients, their checks, Save, Send, Delete, Preview. */
@RunWith(RobolectricTestRunner.class)
public class IrpforFreeUserActivityTest {

    /**
     * EMAILS, NUMBERS and CODES are parallel: index i holds the email, number and country views of
     * the slot named i + 2.
     */
    private static final int[] EMAILS = {R.id.irpforuser2, R.id.irpforuser3, R.id.irpforuser4, R.id.irpforuser5, R.id.irpforuser6};
    private static final int[] NUMBERS = {R.id.edtnumber2, R.id.edtnumber3, R.id.edtnumber4, R.id.edtnumber5, R.id.edtnumber6};
    private static final int[] CODES = {R.id.txtcountry2, R.id.txtcountry3, R.id.txtcountry4, R.id.txtcountry5, R.id.txtcountry6};
    /** The first five entries of the country picker: United Kingdom, United States, Canada, Ireland, France. */
    private static final String[] PICKED = {"44", "1", "1", "353", "33"};

    /**
     * Used to read the uploaded files and stored reports.
     */
    private Backend backend;

    /**
     * Runs before each test: the backend and contacts are set up first, then the Paid user signs
     * in.
     */
    @Before
    public void signIn() throws Exception {
        backend = TestSupport.backend();
        TestSupport.contacts();
        TestUsers.signIn("Paid");
    }

    /**
     * Opens the page as for a new report, through newReport's intent with the key and empty report
     * text.
     */
    private static IrpforFreeUserActivity open(String key) {
        return Robolectric.buildActivity(IrpforFreeUserActivity.class, newReport(IrpforFreeUserActivity.class, key, ""))
                .setup().get();
    }

    /**
     * TextView.setText also works on an EditText.
     */
    private static void set(IrpforFreeUserActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Five recipients, each with an email, a number and a country picked in the country list. */
    private static void fill(IrpforFreeUserActivity page) {
        for (int i = 0; i < 5; i++) {
            set(page, EMAILS[i], "r" + (i + 2) + "@example.com");
            set(page, NUMBERS[i], "770090000" + (i + 2));
            page.findViewById(CODES[i]).performClick();
            // Picks item i in the country dialog just opened by the click.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        // btnCount shows the number of recipients filled in.
        assertEquals("5", ((TextView) page.findViewById(R.id.btnCount)).getText().toString());
    }

    @Test
    public void saveKeepsTheReportAndItsFiveRecipientsQueued() throws Exception {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        fill(page);
        // saves refused by a check store nothing, so the last save stores each recipient once
        set(page, R.id.irpforuser4, "r4.example.com");
        page.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        set(page, R.id.irpforuser4, "r4@example.com");
        set(page, R.id.edtnumber5, "0770090000");
        page.findViewById(R.id.btnSave).performClick();
        // A number that starts with 0 is refused with a message that names the number.
        assertEquals("Please remove 0 from 0770090000", ShadowToast.getTextOfLatestToast());
        set(page, R.id.edtnumber5, "7700900005");
        page.findViewById(R.id.btnSave).performClick();

        assertEquals("Report Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The saved report stays queued under its key alone, since it was saved and not sent.
        assertEquals(Collections.singletonList(key), queue());
        List<String> emails = new ArrayList<>();
        for (OfflineContactDB contact : new DbHelper(page).getOfflineContactData(key)) {
            emails.add(contact.getStrReceipts());
        }
        assertEquals(List.of("r2@example.com", "r3@example.com", "r4@example.com", "r5@example.com", "r6@example.com"), emails);
        List<String> numbers = new ArrayList<>();
        for (OfflineNumberDB number : new DbHelper(page).getOfflineNumberData(key)) {
            numbers.add(number.getStrnumber());
        }
        // Each stored number is the country code joined to the number: "44" + "7700900002" gives
        // "447700900002".
        assertEquals(List.of("447700900002", "17700900003", "17700900004", "3537700900005", "337700900006"), numbers);
    }

    private static List<String> emails(String key) {
        List<String> emails = new ArrayList<>();
        for (OfflineContactDB contact : new DbHelper(RuntimeEnvironment.getApplication()).getOfflineContactData(key)) {
            emails.add(contact.getStrReceipts());
        }
        return emails;
    }

    private static List<String> numbers(String key) {
        List<String> numbers = new ArrayList<>();
        for (OfflineNumberDB number : new DbHelper(RuntimeEnvironment.getApplication()).getOfflineNumberData(key)) {
            numbers.add(number.getStrnumber());
        }
        return numbers;
    }

    private static IrpforFreeUserActivity openUnsent(String key) {
        // Reopens the report through unsentReport's intent, as the Unsent Reports list would.
        return Robolectric.buildActivity(IrpforFreeUserActivity.class, Recordings.unsentReport(IrpforFreeUserActivity.class, key))
                .setup().get();
    }

    @Test
    public void anUnsentReportReopensWithItsRecipientsAndARefusedSaveKeepsThem() throws Exception {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        fill(page);
        page.findViewById(R.id.btnSave).performClick();
        // The first save stores the recipients; these lists are compared after the refused saves
        // below.
        List<String> emails = emails(key);
        List<String> numbers = numbers(key);

        IrpforFreeUserActivity unsent = openUnsent(key);
        // the United States' one-digit code comes back apart from its number
        assertEquals("1", ((TextView) unsent.findViewById(R.id.txtcountry3)).getText().toString());
        assertEquals("7700900003", ((TextView) unsent.findViewById(R.id.edtnumber3)).getText().toString());
        set(unsent, R.id.irpforuser4, "r4.example.com");
        unsent.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        set(unsent, R.id.irpforuser4, "r4@example.com");
        set(unsent, R.id.edtnumber2, "770090");
        unsent.findViewById(R.id.btnSave).performClick();
        // "770090" has six digits, fewer than the ten required.
        assertEquals("Please enter minimum 10 digit Mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(unsent.isFinishing());
        // The refused saves leave the stored recipients as they were.
        assertEquals(emails, emails(key));
        assertEquals(numbers, numbers(key));
    }

    @Test
    public void aRefusedUploadClosesItsDialogAndTheReportStaysQueued() throws Throwable {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        IrpforFreeUserActivity unsent = openUnsent(key);
        // Recordings.sendRefused checks both the new and the reopened page against an upload that
        // is refused.
        Recordings.sendRefused(key, page, unsent);
    }

    @Test
    public void sendUploadsTheVideoAndReportsItsFiveRecipients() throws Exception {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        fill(page);
        page.findViewById(R.id.btnSend).performClick();
        // Send uploads and then finishes the page, so the test waits for it to finish.
        TestSupport.idleUntil(page::isFinishing);

        assertEquals("Video Report has been sent successfully.", ShadowToast.getTextOfLatestToast());
        // The uploaded file, stored under key + ".mp4", must hold the recorded bytes.
        assertArrayEquals(Recordings.VIDEO, backend.reports.files.get(key + ".mp4"));
        JSONArray to = Recordings.report(backend, key).getJSONArray("recipients");
        assertEquals(5, to.length());
        for (int i = 0; i < 5; i++) {
            JSONObject recipient = to.getJSONObject(i);
            assertEquals("r" + (i + 2) + "@example.com", recipient.getString("email_address"));
            assertEquals("770090000" + (i + 2), recipient.getString("contact_no"));
            // Country codes are sent apart from the numbers and match the items picked in fill.
            assertEquals(PICKED[i], recipient.getString("country_code"));
        }
        // A successful send removes the report from the queue.
        assertTrue(queue().isEmpty());
        // the next new report starts with the same recipients and countries
        IrpforFreeUserActivity next = open(record(""));
        assertEquals("r6@example.com", ((TextView) next.findViewById(R.id.irpforuser6)).getText().toString());
        assertEquals("353", ((TextView) next.findViewById(R.id.txtcountry5)).getText().toString());
    }

    @Test
    public void recipientChecksRefuseBadInputAndOfflineTheReportStaysQueued() throws Exception {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        fill(page);
        set(page, R.id.irpforuser3, "r3.example.com");
        page.findViewById(R.id.btnSend).performClick();
        // Send's wording for a bad email, "email address", differs from Save's "email id".
        assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());

        set(page, R.id.irpforuser3, "r3@example.com");
        set(page, R.id.edtnumber4, "770090");
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter minimum 10 digit Mobile number", ShadowToast.getTextOfLatestToast());

        set(page, R.id.edtnumber4, "0770090000");
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("Please remove 0 from 0770090000", ShadowToast.getTextOfLatestToast());

        set(page, R.id.edtnumber4, "7700900004");
        // With valid input but no network the report stays queued, nothing is uploaded and the
        // page stays open.
        TestSupport.offline();
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("No bandwidth detected. This Report is now stored in Unsent Reports so you can send it when the network is restored",
                ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertFalse(backend.reports.files.containsKey(key + ".mp4"));
        assertEquals(Collections.singletonList(key), queue());
    }

    @Test
    public void previewPlaysTheVideoAndDeleteDropsTheReport() throws Exception {
        String key = record("");
        IrpforFreeUserActivity page = open(key);
        page.findViewById(R.id.btnFPreview).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        // Preview plays the file through the app's FileProvider authority with a read grant, so
        // the video player can open it.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("com.talbevel.myproof.provider", play.getData().getAuthority());
        assertTrue(play.getData().getPath().endsWith("/" + key + ".mp4"));
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        page.findViewById(R.id.btnFDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirmation before the toast and
        // queue are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report has been deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertTrue(queue().isEmpty());
    }
}
