package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talbevel.myproof.modelclass.OnlineVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The paid plan's sent reports, page by page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class SentActivityTest {

    @Test
    public void loadsNextPageAtListEndAndOpensReport() throws Exception {
        TestSupport.backend();
        String user = TestUsers.signIn("Paid");
        JSONObject oldest = SeedReports.report(user, "Report 1", false);
        for (int i = 2; i <= 12; i++) {
            SeedReports.report(user, "Report " + i, false);
        }
        SentActivity sent = Robolectric.buildActivity(SentActivity.class).setup().get();
        ListView list = sent.findViewById(R.id.listsentreport);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 10);

        list.setSelection(9);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("Report 1", ((OnlineVideo) list.getAdapter().getItem(11)).getReport_text());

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

        only.put("deleted", "1");
        ShadowDialog.reset();
        controller.pause().resume();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(0, list.getCount());
        assertEquals("No Report Exists.",
                ReportBoxActivityTest.dialogMessage());
    }
}
