/*
 * Records through a CameraVideoFragment on a simulated back camera, hosted by VideoActivity for a
 * Free user and by VideoActivityForFreeUser for a Paid one. The Free case checks the recorder
 * settings read from preferences and an automatic stop at 30 seconds. The Paid case checks the
 * torch, a simulated GPS fix and a report ID typed into a dialog after a manual stop. Both end in
 * reportPage, which checks the started page's extras against the single queued row and its .mp4
 * file. The page is then opened on that same intent.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.OfflineVideoDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Recording as a free and as a paid user: the row in the unsent queue, and the report page on it. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Before
    public void device() throws Exception {
        TestSupport.contacts();
        TestUsers.signIn("Free");
        // Camera, audio and fine location are granted up front so the hosts can record without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        // A single back-facing camera with orientation 90 is registered as id 0. That 90 later
        // shows up as the queued row's position.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Opens the host, starts recording, and writes the file as the device's recorder would. */
    private static CameraVideoFragment record(Activity host, String tag) throws Exception {
        // Idling first lets the host's fragment transaction run, so findFragmentByTag finds the
        // recorder.
        ShadowLooper.idleMainLooper();
        CameraVideoFragment recorder = (CameraVideoFragment) host.getFragmentManager().findFragmentByTag(tag);
        host.findViewById(R.id.video).performClick();
        assertTrue(recorder.mIsRecordingVideo);
        // The shadow recorder writes no file, so VIDEO is written to its output path for the queue
        // and the report page to find.
        Files.write(new File(shadowOf(recorder.mMediaRecorder).getOutputPath()).toPath(), Recordings.VIDEO);
        return recorder;
    }

    /** The report page the host opened, checked against the newest row of the queue. */
    private static Intent reportPage(Activity host, Class<?> page, String reportText) {
        // Reading the next started activity takes it off the list, so reportPage can be called
        // only once per host.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("ReportPageOrNot"));
        assertEquals(reportText, next.getStringExtra("ReportText"));
        List<OfflineVideoDB> rows = new DbHelper(host).getOfflineVideoData();
        assertEquals(1, rows.size());
        // PTime carries the row's time key, which also names the .mp4 file in the external files
        // folder.
        String key = next.getStringExtra("PTime");
        assertEquals(key, rows.get(0).getStrtime());
        assertEquals(reportText, rows.get(0).getStrreporttext());
        assertTrue(new File(host.getExternalFilesDir(null), key + ".mp4").exists());
        // The host finishes once it has handed off to the report page.
        assertTrue(host.isFinishing());
        return next;
    }

    @Test
    public void aFreeRecordingStopsAt30SecondsAndOpensTheReportPage() throws Exception {
        // The recorder reads these values: width and hieght as they are, and bitRate multiplied by
        // 1000, so 400 becomes 400000 below.
        TestSupport.prefs().edit().putString("report_id", "FALSE").putInt("width", 426).putInt("hieght", 240)
                .putInt("bitRate", 400).commit();
        VideoActivity host = Robolectric.buildActivity(VideoActivity.class).setup().get();
        CameraVideoFragment recorder = record(host, "FragmentCamera2Video");
        ShadowMediaRecorder settings = shadowOf(recorder.mMediaRecorder);
        assertEquals(426, settings.getVideoWidth());
        assertEquals(240, settings.getVideoHeight());
        assertEquals(400000, settings.getVideoEncodingBitRate());

        // The recording is still running after 29 seconds of main-looper time, and one more second
        // stops it, so the limit is 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(recorder.mIsRecordingVideo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(recorder.mIsRecordingVideo);

        // The report text is empty here, and the page shows "No" under txtSent until Save finishes
        // it.
        Intent intent = reportPage(host, ReportPageActivity.class, "");
        ReportPageActivity page = Robolectric.buildActivity(ReportPageActivity.class, intent).setup().get();
        assertEquals("No", ((TextView) page.findViewById(R.id.txtSent)).getText().toString());
        page.findViewById(R.id.btnSave).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaidRecordingAsksForItsReportIdAndOpensThePaidReportPage() throws Exception {
        // These two preferences are what this case looks for: a report-ID dialog after the stop,
        // and the torch flash mode while recording.
        TestSupport.prefs().edit().putString("report_id", "TRUE").putString("torch", "ON").commit();
        Camera camera = Camera.open(0);
        // Torch is made a supported flash mode on camera 0, and the camera is released again
        // before the host opens it.
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.release();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5);
        here.setLongitude(-0.12);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at latitude 51.5 is simulated before the host opens, and the queued row later
        // reports it as "51.5".
        shadowOf(locations).simulateLocation(here);

        VideoActivityForFreeUser host = Robolectric.buildActivity(VideoActivityForFreeUser.class).setup().get();
        CameraVideoFragment recorder = record(host, "FragmentCamera4Video");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, recorder.mCamera.getParameters().getFlashMode());
        // Two minutes on, this recording is still running, so the 30-second stop seen above does
        // not happen here. The second click on video stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(recorder.mIsRecordingVideo);
        host.findViewById(R.id.video).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("R-17");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog's button, so the row and the report page exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = reportPage(host, IrpforFreeUserActivity.class, "R-17");
        OfflineVideoDB row = new DbHelper(host).getOfflineVideoData().get(0);
        assertEquals("51.5", row.getLatitude());
        // "90" is the orientation given to camera 0 in device().
        assertEquals("90", row.getStrPosition());
        IrpforFreeUserActivity page = Robolectric.buildActivity(IrpforFreeUserActivity.class, intent).setup().get();
        assertEquals("R-17", ((TextView) page.findViewById(R.id.txtReportId)).getText().toString());
    }
}
