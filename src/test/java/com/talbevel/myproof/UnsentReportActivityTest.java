/*
 * Covers the older unsent-report list and the OfflineVideo upload service, both fed by the queue
 * that SeedReports.queue writes. The list test checks row count, row text and that the share icon
 * starts a chooser wrapping an ACTION_SEND intent. The service test hands the queued data to the
 * service in a start intent and waits until the backend holds a report for each video, then checks
 * the first report's fields.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.backend.Backend;
import com.talbevel.common.OfflineVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older unsent list (UnsentReportActivity) and the OfflineVideo service. */
@RunWith(RobolectricTestRunner.class)
public class UnsentReportActivityTest {

    @Test
    public void listsQueueAndShares() {
        // Two queued videos; row 1 is Offline Beta.mp4.
        SeedReports.queue();
        UnsentReportActivity screen = Robolectric.buildActivity(UnsentReportActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listunsentreport);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds the row outside any layout pass, so its share icon can be clicked
        // directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Offline Beta.mp4", ((TextView) row.findViewById(R.id.txtunsentvideoname)).getText().toString());
        row.findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The service reports each queued video, which an upload already left with the stand-in. */
    @Test
    public void serviceSendsEachQueuedReport() throws Exception {
        Backend backend = TestSupport.backend();
        String user = TestUsers.signIn("Free");
        // Both uploads are put in the backend's files under its monitor, so the service finds them
        // by name.
        synchronized (backend) {
            backend.reports.files.put("Alpha.mp4", Recordings.VIDEO);
            backend.reports.files.put("Beta.mp4", Recordings.VIDEO);
        }
        // The extra crosses to the system and back, as an Intent that starts a service does.
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("OfflineVideoArray", SeedReports.queue().getOfflineVideoData()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // startCommand passes flags 0 and start id 1; the test then polls until reports for both
        // Alpha and Beta exist.
        Robolectric.buildService(OfflineVideo.class, intent).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> Recordings.report(backend, "Alpha") != null && Recordings.report(backend, "Beta") != null);
        JSONObject first = Recordings.report(backend, "Alpha");
        assertEquals(user, first.getString("user_id"));
        assertEquals("Alpha", first.getString("report_text"));
        // The report keeps the queued text and creation date, not the time of sending.
        assertEquals("2024-01-01 10:00:00", first.getString("created_date"));
    }
}
