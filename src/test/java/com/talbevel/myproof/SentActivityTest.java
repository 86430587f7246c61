/*
 * Drives the paid plan's sent-reports screen, which shows ten reports at first and fetches the
 * next page when the list is scrolled to its last row. Tests seed reports through SeedReports,
 * build SentActivity and wait on adapter counts or dialogs before asserting. One test swaps the
 * backend's User.VideoListing handler for one that fails once, then puts the previous handler back
 * in a finally block so later tests get normal replies. The dialog text check reuses
 * ReportBoxActivityTest.dialogMessage.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talbevel.backend.Backend;
import com.talbevel.myproof.modelclass.OnlineVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** The paid plan's sent reports, page by page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class SentActivityTest {

    @Test
    public void loadsNextPageAtListEndAndOpensReport() throws Exception {
        TestSupport.backend();
        String user = TestUsers.signIn("Paid");
        // Seeded first, so it is the oldest and ends up last in the newest-first list.
        JSONObject oldest = SeedReports.report(user, "Report 1", false);
        for (int i = 2; i <= 12; i++) {
            SeedReports.report(user, "Report " + i, false);
        }
        SentActivity sent = Robolectric.buildActivity(SentActivity.class).setup().get();
        ListView list = sent.findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 10);

        // Selecting row 9, the tenth and last row of the first page, reaches the list end and
        // requests the next page; 12 reports leave a second page of 2.
        list.setSelection(9);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("Report 1", ((OnlineVideo) list.getAdapter().getItem(11)).getReport_text());

        // Row 11 is the oldest report; this list opens IrpforFreeUserActivity in mode "1" with
        // that report's id and creation date.
        list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
        Intent page = shadowOf(sent).getNextStartedActivity();
        assertEquals(IrpforFreeUserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("ReportPageOrNot"));
        assertEquals(oldest.getString("video_id"), page.getStringExtra("VideoId"));
        assertEquals(oldest.getString("created_date"), page.getStringExtra("SCreatedDate"));
    }

    @Test
    public void emptiedListShowsNoReport() throws Exception {
        TestSupport.backend();
        String user = TestUsers.signIn("Paid");
        JSONObject only = SeedReports.report(user, "Only", false);
        ActivityController<SentActivity> controller = Robolectric.buildActivity(SentActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);

        // The seeded object is the one the backend lists, so marking it deleted in place empties
        // the reply fetched on resume.
        only.put("deleted", "1");
        ShadowDialog.reset();
        controller.pause().resume();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, list.getCount());
        assertEquals("No Report Exists.",
                ReportBoxActivityTest.dialogMessage());
    }

    /** A page whose request fails (the server answers 500 once) loads on the next scroll. */
    @Test
    public void failedPageLoadsOnNextScroll() throws Exception {
        Backend backend = TestSupport.backend();
        String user = TestUsers.signIn("Paid");
        for (int i = 1; i <= 12; i++) {
            SeedReports.report(user, "Report " + i, false);
        }
        SentActivity sent = Robolectric.buildActivity(SentActivity.class).setup().get();
        ListView list = sent.findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 10);

        AtomicBoolean failed = new AtomicBoolean();
        // A one-slot array lets the lambda reach the handler that backend.method returns, since a
        // lambda may capture only effectively final locals and that value is known only after the
        // call.
        Backend.Method[] real = new Backend.Method[1];
        // Swapped after the first page has loaded, so the call that fails is the request for the
        // second page.
        real[0] = backend.method("User.VideoListing", p -> {
            // compareAndSet lets exactly the first call fail; every later call goes on to the
            // replaced handler.
            if (failed.compareAndSet(false, true)) {
                throw new IOException("down");
            }
            return real[0].call(p);
        });
        try {
            ShadowToast.reset();
            list.setSelection(9);
            // The error toast shows the failed page request was handled before the retry.
            TestSupport.idleUntil(() -> sent.getString(R.string.some_error_occured).equals(ShadowToast.getTextOfLatestToast()));
            // Scrolling to the same last row again requests the page once more.
            list.setSelection(9);
            TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12);
            assertEquals("Report 1", ((OnlineVideo) list.getAdapter().getItem(11)).getReport_text());
        } finally {
            // Puts back the handler that was in place before, even when an assertion fails.
            backend.method("User.VideoListing", real[0]);
        }
    }

    /** A reply without "result" shows "No Report Exists." and hides the list; a good refresh shows it again. */
    @Test
    public void failedReplyThenRefreshShowsList() throws Throwable {
        TestSupport.backend();
        SeedReports.report(TestUsers.signIn("Paid"), "Only", false);
        // The array carries the activity built inside the lambda out past errorReplies.
        SentActivity[] sent = new SentActivity[1];
        TestSupport.errorReplies("User.VideoListing", () -> {
            ShadowDialog.reset();
            sent[0] = Robolectric.buildActivity(SentActivity.class).setup().get();
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        });
        assertEquals("No Report Exists.", ReportBoxActivityTest.dialogMessage());
        ListView list = sent[0].findViewById(R.id.listsentreport);
        assertEquals(View.GONE, list.getVisibility());

        // Called after errorReplies has returned, so this refresh gets a normal reply.
        sent[0].onRefresh();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
