/*
 * Tests the incoming-comments screen. Comments posted through the backend RPC, the way a recipient
 * would post them, appear in the list, and the screen marks them read on the backend.
 * Pull-to-refresh reloads the list without adding dispatcher threads. Loads that fail, whether
 * from a reply without a "result" or an unknown user id, must still stop the refresh spinner.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomingAlertActivityTest {

    /**
     * Posts a comment as a recipient; the name also builds the email, and the test fails unless
     * the reply's success is "true".
     */
    private static void comment(String videoId, String name, String message) throws Exception {
        JSONObject reply = AlertsRpc.call("User.recipientComment", new JSONObject().put("video_id", videoId)
                .put("name", name).put("email_address", name + "@mail.example").put("message", message));
        assertEquals("true", reply.getString("success"));
    }

    @Test
    public void listsCommentsMarksThemReadAndRefreshes() throws Exception {
        String id = TestUsers.signIn("Paid");
        // A report with empty text is seeded only to get a video id to comment on.
        String video = SeedReports.report(id, "", false).getString("video_id");
        comment(video, "Carol", "On my way");
        IncomingAlertActivity screen = Robolectric.buildActivity(IncomingAlertActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listchat);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.txtrowtext);
        assertEquals("On my way", text.getText().toString());
        // The last stored comment is the one just posted; the screen flags it read after showing
        // it, so the test waits for is_read "1".
        JSONObject stored = TestSupport.backend().alerts.comments.get(TestSupport.backend().alerts.comments.size() - 1);
        TestSupport.idleUntil(() -> stored.optString("is_read").equals("1"));

        comment(video, "Dan", "Called the police");
        // The dispatcher count is taken before the refresh; the same count afterwards shows that
        // the refresh reused existing threads.
        long threads = TestSupport.dispatchers();
        screen.onRefresh();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(threads, TestSupport.dispatchers());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.txtrowtitle);
        // startsWith is used because more text may follow the name and report id in the title.
        assertTrue(title.getText().toString().startsWith("Dan (Report id: " + video + ")"));
        // Every comment for this user must end up read; comments for other users are ignored.
        TestSupport.idleUntil(() -> TestSupport.backend().alerts.comments.stream()
                .allMatch(c -> !c.optString("user_id").equals(id) || c.optString("is_read").equals("1")));
    }

    private static void loadStopsTheSpinner() {
        IncomingAlertActivity screen = Robolectric.buildActivity(IncomingAlertActivity.class).setup().get();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void failedLoadsStopTheSpinner() throws Throwable {
        TestUsers.signIn("Paid");
        TestSupport.errorReplies("User.usergetMessage", IncomingAlertActivityTest::loadStopsTheSpinner);
        // An unknown user id makes the load fail in a second way.
        TestSupport.prefs().edit().putString("user_id", "no-such-user").commit();
        loadStopsTheSpinner();
    }
}
