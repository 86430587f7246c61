/*
 * Drives the free plan's sent-reports screen under Robolectric against seeded backend reports, and
 * checks what the screen renders and which screens it starts. Each test signs a user in, seeds
 * reports through SeedReports, builds ReportBoxActivity and waits with TestSupport.idleUntil until
 * the listing reply has been applied before asserting. The second test keeps one activity alive
 * across a pause and resume, and later edits the stored user id and the seeded report in place, so
 * its steps must run in the order written. The dialogMessage helper is shared with the paid plan's
 * tests.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.OnlineVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The free plan's sent reports: the first page, the "N More Reports" bar, a row's report page. */
@RunWith(RobolectricTestRunner.class)
public class ReportBoxActivityTest {

    /**
     * Reads the message text of the most recent dialog; callers wait until a dialog exists first,
     * since getLatestDialog gives null when none has been shown.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listsFirstPageWithMoreReportsBarAndOpensReport() throws Exception {
        String user = TestUsers.signIn("Free");
        JSONObject newest = null;
        // Twelve live reports and a page of ten: the bar checked below reads 12 − 10 = 2, and the
        // extra deleted report must not add to that count.
        for (int i = 1; i <= 12; i++) {
            newest = SeedReports.report(user, "Report " + i, false);
        }
        SeedReports.report(user, "Deleted", true);
        ReportBoxActivity box = Robolectric.buildActivity(ReportBoxActivity.class).setup().get();
        ListView list = box.findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        // Row 0 holds the last seeded report, so the list is newest first.
        assertEquals("Report 12", ((OnlineVideo) list.getAdapter().getItem(0)).getReport_text());
        assertEquals(View.VISIBLE, box.findViewById(R.id.ll1).getVisibility());
        assertEquals("2 More Reports", ((Button) box.findViewById(R.id.btnMoreVideo)).getText().toString());
        box.findViewById(R.id.txtSubscribe).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the screen
        // started by the click just before it.
        assertEquals(AccountActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        box.findViewById(R.id.btnArchive).performClick();
        assertEquals(ArchiveVideoListActivity.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        // Row 0 is the newest report, so the started intent's extras are compared with that seeded
        // object.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(box).getNextStartedActivity();
        assertEquals(ReportPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("ReportPageOrNot"));
        assertEquals(newest.getString("video_id"), page.getStringExtra("VideoId"));
        assertEquals(newest.getString("video_link"), page.getStringExtra("RLINK"));
    }

    @Test
    public void emptyListAndFailedReplyShowNoReport() throws Exception {
        String user = TestUsers.signIn("Free");
        JSONObject only = SeedReports.report(user, "Only", false);
        ActivityController<ReportBoxActivity> controller = Robolectric.buildActivity(ReportBoxActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // With a single report there is no further page, so the "more reports" bar stays hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll1).getVisibility());

        // Deleted elsewhere: back on the list, its row is gone too, and no new request threads run.
        only.put("deleted", "1");
        // Earlier dialogs are cleared so the wait below ends only on a dialog raised by the
        // reload.
        ShadowDialog.reset();
        // Sampled before the resume, so the comparison further down covers only what the reload
        // starts.
        long threads = TestSupport.dispatchers();
        // Pausing and resuming the same activity makes it fetch the list again; the seeded object
        // was changed in place, so that reply has no live report.
        controller.pause().resume();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(threads, TestSupport.dispatchers());
        assertEquals("No Report Exists.", dialogMessage());

        // A user that the backend doesn't know: the list is hidden.
        TestSupport.prefs().edit().putString("user_id", "nobody").commit();
        ShadowDialog.reset();
        // A fresh activity is built so the lookup runs with the unknown id from its start.
        ReportBoxActivity box = Robolectric.buildActivity(ReportBoxActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("No Report Exists.", dialogMessage());
        assertEquals(View.GONE, box.findViewById(R.id.listsentreport).getVisibility());

        // Signed in again, a refresh shows the list.
        only.put("deleted", "0");
        TestSupport.prefs().edit().putString("user_id", user).commit();
        ListView shown = box.findViewById(R.id.listsentreport);
        // onRefresh is called directly on the activity that hid the list, with the report and the
        // stored id restored, to show that a refresh brings the list back.
        box.onRefresh();
        TestSupport.idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /** A reply without "result" shows "No Report Exists.". */
    @Test
    public void replyWithoutResultShowsNoReport() throws Throwable {
        SeedReports.report(TestUsers.signIn("Free"), "Only", false);
        // errorReplies makes User.VideoListing answer with an error only while the block runs, so
        // the activity is built and the dialog awaited inside it; the message is checked after it
        // returns.
        TestSupport.errorReplies("User.VideoListing", () -> {
            ShadowDialog.reset();
            Robolectric.buildActivity(ReportBoxActivity.class).setup();
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        });
        assertEquals("No Report Exists.", dialogMessage());
    }
}
