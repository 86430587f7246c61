package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.talbevel.backend.Backend;
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** What the report-page tests share: a queued recording, the page opened on it, what became of it. */
final class Recordings {

    static final byte[] VIDEO = "....ftypmp42 a recorded video".getBytes();
    private static final AtomicLong KEYS = new AtomicLong(System.currentTimeMillis());

    private Recordings() {
    }

    /** A recording as the recorder leaves it: its file and its row in the unsent queue; its key. */
    static String record(String reportText) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String key = String.valueOf(KEYS.incrementAndGet());
        Files.write(new File(context.getExternalFilesDir(null), key + ".mp4").toPath(), VIDEO);
        // FileProvider keeps the roots it first found, and each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        new DbHelper(context).addOfflineVideoData(key + ".mp4", "2026-12-18 11:08:21", "51.5", "-0.12", "0",
                reportText, "2026-12-18 11:08:21", key, "90");
        return key;
    }

    /** The intent with which the recorder opens a report page on a new recording. */
    static Intent newReport(Class<?> page, String key, String reportText) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("ReportPageOrNot", "0")
                .putExtra("ReportText", reportText).putExtra("PTime", key);
    }

    /** The intent with which the unsent list opens a report page (mode "2") on a queued recording. */
    static Intent unsentReport(Class<?> page, String key) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("ReportPageOrNot", "2")
                .putExtra("UVideoTime", key).putExtra("UVideoCreateDate", "2026-12-18 11:08:21")
                .putExtra("UVideoRtext", "").putExtra("UVideoName", key + ".mp4").putExtra("UVideoLatitude", "51.5")
                .putExtra("UVideoLongitude", "-0.12").putExtra("UVideoPotision", "90");
    }

    /**
     * Taps Send on each page of the queued report while the backend refuses every upload with a
     * message other than a duplicate's: each closes its dialog, says so and stays open, and the
     * report stays queued.
     */
    static void sendRefused(String key, Activity... pages) throws Throwable {
        Backend backend = TestSupport.backend();
        Backend.Raw real = backend.upload((type, bytes) -> "{\"data\":{\"success\":\"false\",\"DATA\":{\"message\":\"Upload failed.\"}}}");
        try {
            for (Activity page : pages) {
                page.findViewById(R.id.btnSend).performClick();
                ProgressDialog uploading = (ProgressDialog) ShadowDialog.getLatestDialog();
                TestSupport.idleUntil(() -> !uploading.isShowing());
                assertEquals("Video not uploaded", ShadowToast.getTextOfLatestToast());
                assertFalse(page.isFinishing());
            }
        } finally {
            backend.upload(real);
        }
        assertEquals(Collections.singletonList(key), queue());
    }

    /** The time keys of the unsent queue. */
    static List<String> queue() {
        List<String> keys = new ArrayList<>();
        for (OfflineVideoDB row : new DbHelper(RuntimeEnvironment.getApplication()).getOfflineVideoData()) {
            keys.add(row.getStrtime());
        }
        return keys;
    }

    /** The backend's report of the video with this key, or null. */
    static JSONObject report(Backend backend, String key) {
        synchronized (backend) {
            for (JSONObject video : backend.reports.videos) {
                if (video.optString("video_name").equals(key + ".mp4")) {
                    return video;
                }
            }
        }
        return null;
    }
}
