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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The older unsent list (UnsentReportActivity) and the OfflineVideo service. */
@RunWith(RobolectricTestRunner.class)
public class UnsentReportActivityTest {

    @Test
    public void listsQueueAndShares() {
        Seed6.queue();
        UnsentReportActivity screen = Robolectric.buildActivity(UnsentReportActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listunsentreport);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Offline Beta.mp4", ((TextView) row.findViewById(R.id.txtunsentvideoname)).getText().toString());
        row.findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Records the requests on their way to User.setVideoOffline (the recording issue's), or answers them. */
    @SuppressWarnings("unchecked")
    @Test
    public void serviceSendsEachQueuedReport() throws Exception {
        Backend backend = TestSupport.backend();
        String user = TestUsers.signIn("Free");
        Field field = Backend.class.getDeclaredField("videoMethods");
        field.setAccessible(true);
        Map<String, Backend.Method> methods = (Map<String, Backend.Method>) field.get(backend);
        Backend.Method real = methods.get("User.setVideoOffline");
        List<JSONObject> sent = new CopyOnWriteArrayList<>();
        synchronized (backend) {
            methods.put("User.setVideoOffline", p -> {
                sent.add(p);
                return real != null ? real.call(p) : new JSONObject().put("success", "true").put("data",
                        new JSONObject().put("success", "true").put("DATA", new JSONObject().put("message", "ok")));
            });
        }
        try {
            // The extra crosses to the system and back, as an Intent that starts a service does.
            Parcel parcel = Parcel.obtain();
            new Intent().putExtra("OfflineVideoArray", Seed6.queue().getOfflineVideoData()).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent intent = Intent.CREATOR.createFromParcel(parcel);
            Robolectric.buildService(OfflineVideo.class, intent).create().startCommand(0, 1);
            TestSupport.idleUntil(() -> sent.size() == 2);
        } finally {
            synchronized (backend) {
                if (real == null) {
                    methods.remove("User.setVideoOffline");
                } else {
                    methods.put("User.setVideoOffline", real);
                }
            }
        }
        JSONObject first = sent.get(0).optString("video_name").equals("Alpha.mp4") ? sent.get(0) : sent.get(1);
        assertEquals(user, first.getString("user_id"));
        assertEquals("51.5", first.getString("latitude"));
        assertEquals("2024-01-01 10:00:00", first.getString("created_date"));
    }
}
