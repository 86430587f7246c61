package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The unsent reports: the local queue, a row's report page (mode "2"), swipe Delete and Sync. */
@RunWith(RobolectricTestRunner.class)
public class UnsentSwipeActivityTest {

    /** Two queued reports, "Alpha" then "Beta"; the screen lists the newest first. */
    private static ListView open(UnsentSwipeActivity[] screen) {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.addOfflineVideoData("Alpha.mp4", "2024-01-01 10:00:00", "51.5", "-0.1", "0", "Alpha",
                "2024-01-01 10:00:00", "20240101100000", "portrait");
        db.addOfflineVideoData("Beta.mp4", "2024-01-02 11:00:00", "52.5", "-1.1", "0", "Beta",
                "2024-01-02 11:00:00", "20240102110000", "landscape");
        screen[0] = Robolectric.buildActivity(UnsentSwipeActivity.class).setup().get();
        return screen[0].findViewById(R.id.listunsent);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensItsReportPageSavesAndSwipeDeletesItsOwnRow() throws Exception {
        Seed6.user("Free", null);
        Seed6.noContacts();
        UnsentSwipeActivity[] screen = new UnsentSwipeActivity[1];
        ListView list = open(screen);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Beta", text(list.getAdapter().getView(0, null, list), R.id.txtsritext));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(ReportPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("ReportPageOrNot"));
        assertEquals("20240102110000", page.getStringExtra("UVideoTime"));
        assertEquals("2024-01-02 11:00:00", page.getStringExtra("UVideoCreateDate"));
        assertEquals("Beta", page.getStringExtra("UVideoRtext"));
        assertEquals("Beta.mp4", page.getStringExtra("UVideoName"));
        assertEquals("52.5", page.getStringExtra("UVideoLatitude"));
        assertEquals("-1.1", page.getStringExtra("UVideoLongitude"));
        assertEquals("landscape", page.getStringExtra("UVideoPotision"));

        ReportPageActivity report = Robolectric.buildActivity(ReportPageActivity.class, page).setup().get();
        assertEquals("Beta", ((TextView) report.findViewById(R.id.txtReportId)).getText().toString());
        ((TextView) report.findViewById(R.id.edtAlertReceipt2)).setText("c@example.com");
        report.findViewById(R.id.btnSave).performClick();
        assertEquals("Report Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("c@example.com", new DbHelper(report).getOfflineContactData("20240102110000").get(0).getStrReceipts());

        TestSupport.prefs().edit().putString("PlanType", "Paid").commit();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        page = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(IrpforFreeUserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("20240101100000", page.getStringExtra("UVideoTime"));
        IrpforFreeUserActivity paid = Robolectric.buildActivity(IrpforFreeUserActivity.class, page).setup().get();
        ((TextView) paid.findViewById(R.id.irpforuser2)).setText("d@example.com");
        paid.findViewById(R.id.btnSave).performClick();
        assertEquals("Report Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("d@example.com", new DbHelper(paid).getOfflineContactData("20240101100000").get(0).getStrReceipts());

        // A row view made for "Beta" and reused for "Alpha": its Delete removes Alpha.
        View reused = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, reused, list);
        reused.findViewById(R.id.delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("20240102110000", new DbHelper(screen[0]).getOfflineVideoData().get(0).getStrtime());
        assertEquals(1, new DbHelper(screen[0]).getOfflineVideoData().size());
    }

    @Test
    public void syncChecksThePlan() throws Exception {
        TestSupport.backend();
        Seed6.user("Free", null);
        UnsentSwipeActivity[] screen = new UnsentSwipeActivity[1];
        ListView list = open(screen);
        list.getAdapter().getView(0, null, list).findViewById(R.id.syncvideo).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sending unsent reports needs a subscription. Please subscribe.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(screen[0]).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NO", TestSupport.prefs().getString("Subscribe", ""));
        assertTrue(screen[0].isFinishing());

        // A failed reply.
        TestSupport.prefs().edit().putString("user_id", "nobody").commit();
        list = open(screen);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnsyncvideo).performClick();
        TestSupport.idleUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));

        // An active paid plan starts the upload.
        Seed6.user("Paid", new Date(System.currentTimeMillis() + 86400000L));
        list = open(screen);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnsyncvideo).performClick();
        TestSupport.idleUntil(() -> "Sync start".equals(ShadowToast.getTextOfLatestToast()));
        ProgressDialog uploading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("MyProof video upload process working", shadowOf(uploading).getMessage());
        assertTrue(uploading.isShowing());
    }
}
