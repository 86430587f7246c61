/*
 * Tests the deleted-reports list. Reports seeded as deleted follow a notice header at position 0,
 * so counts include the header: two deleted reports give 3 and none gives 1. The main test shares,
 * opens and restores the newest row, then checks that SentActivity lists it first. The last test
 * gives the listing and restore calls replies without a "result": the list then shows the header
 * alone, and a restore leaves the row in place.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.OnlineVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deleted reports: the notice header, the rows newest deletion first, web page, Share, Restore. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveVideoListActivityTest {

    /**
     * The cast means id must name a TextView within the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDeletedReportsSharesOpensAndRestores() throws Exception {
        // The backend is started before signing in so that the seeded reports land in it.
        TestSupport.backend();
        String user = TestUsers.signIn("Paid");
        SeedReports.report(user, "Kept", false);
        SeedReports.report(user, "Old", true).put("deleted_date", "2024-01-01 10:00:00");
        // The later deleted_date puts this report at position 1, above the older one even though
        // it was seeded last.
        JSONObject newer = SeedReports.report(user, "New", true).put("deleted_date", "2024-02-01 10:00:00");
        ArchiveVideoListActivity archive = Robolectric.buildActivity(ArchiveVideoListActivity.class).setup().get();
        ListView list = archive.findViewById(R.id.listarchivereport);
        // The adapter is set only once the listing reply is handled, so its presence marks the end
        // of the load.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Deleted reports cannot be seen by Alert Recipients but can be re-activated by you.",
                text(list.getAdapter().getView(0, null, list), R.id.txtheader));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("New", text(row, R.id.txtsunsentvideoname));
        assertEquals("Report id: " + newer.getString("video_id"), text(row, R.id.txtsritext));

        row.findViewById(R.id.imgsshare).performClick();
        // Share is wrapped in a chooser, so the actual send intent is the EXTRA_INTENT of the
        // started activity.
        Intent share = shadowOf(archive).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(newer.getString("video_link"), share.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.imgsunsent).performClick();
        Intent web = shadowOf(archive).getNextStartedActivity();
        assertEquals(newer.getString("video_link"), web.getStringExtra("senturl"));
        // ShowWebView is built from the very intent the row started, which checks that the
        // "senturl" extra is the URL it loads.
        WebView view = Robolectric.buildActivity(ShowWebView.class, web).setup().get().findViewById(R.id.webView);
        assertEquals(newer.getString("video_link"), shadowOf(view).getLastLoadedUrl());

        row.findViewById(R.id.btnundo).performClick();
        // Restore asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "Video has been reverted.".equals(ShadowToast.getTextOfLatestToast()));
        // After the restore the row leaves the list, which keeps the header plus the older report:
        // 2. The backend's deleted flag becomes "0".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("0", newer.getString("deleted"));

        SentActivity sent = Robolectric.buildActivity(SentActivity.class).setup().get();
        ListView sentList = sent.findViewById(R.id.listsentreport);
        // The sent list has no header, so 2 means the kept report plus the restored one, with the
        // restored one at position 0.
        TestSupport.idleUntil(() -> sentList.getAdapter().getCount() == 2);
        assertEquals("New", ((OnlineVideo) sentList.getAdapter().getItem(0)).getReport_text());
    }

    @Test
    public void emptyListShowsHeaderAlone() throws Exception {
        TestSupport.backend();
        String user = TestUsers.signIn("Free");
        SeedReports.report(user, "Kept", false);
        ArchiveVideoListActivity archive = Robolectric.buildActivity(ArchiveVideoListActivity.class).setup().get();
        ListView list = archive.findViewById(R.id.listarchivereport);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // With no deleted reports the list holds only the header, and a dialog says that no report
        // exists.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("No Report Exists.",
                ReportBoxActivityTest.dialogMessage());
    }

    /** Replies without "result": the list shows the header alone, a restore leaves the row. */
    @Test
    public void repliesWithoutResult() throws Throwable {
        TestSupport.backend();
        SeedReports.report(TestUsers.signIn("Paid"), "Gone", true);
        TestSupport.errorReplies("User.DeletedVideoListing", () -> {
            // Resetting makes dialogMessage read this screen's dialog and not one from an earlier
            // screen.
            ShadowDialog.reset();
            ListView list = Robolectric.buildActivity(ArchiveVideoListActivity.class).setup().get()
                    .findViewById(R.id.listarchivereport);
            TestSupport.idleUntil(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("No Report Exists.", ReportBoxActivityTest.dialogMessage());
        });

        ArchiveVideoListActivity archive = Robolectric.buildActivity(ArchiveVideoListActivity.class).setup().get();
        ListView list = archive.findViewById(R.id.listarchivereport);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.errorReplies("User.RevertbackVideoByUserID", () -> {
            // Position 1 is the one deleted report, just below the header.
            list.getAdapter().getView(1, null, list).findViewById(R.id.btnundo).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The progress dialog closing shows that the failed reply was handled.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // The failed restore leaves the header and the row: 2.
        assertEquals(2, list.getAdapter().getCount());
    }
}
