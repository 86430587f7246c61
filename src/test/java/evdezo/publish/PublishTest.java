/*
 * Robolectric tests of the Publish screen. Settings are written to shared preferences before the
 * activity is built, and the stream it configures from them is read through the engine shadows.
 * The test fires the preview surface's callbacks itself, then checks the camera, the status text
 * and the metadata call. Finally it takes the activity through pause, stop and destroy to check
 * the teardown. A second test checks that the settings button starts MainActivity.
 */
package evdezo.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talbevel.myproof.MainActivity;
import com.talbevel.myproof.R;
import com.talbevel.myproof.TestSupport;
import com.veldano.streaming.R5Stream;
import com.veldano.streaming.ShadowR5Connection;
import com.veldano.streaming.ShadowR5Stream;
import com.veldano.streaming.event.R5RemoteCallContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The live screen, with the native streaming engine stood in for by the test shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowR5Stream.class, ShadowR5Connection.class})
public class PublishTest {

    @Test
    public void goesLiveWithTheCameraUnderTheUsersIdAndStopsOnLeaving() {
        // Registers camera 0 with Robolectric's camera shadow, so the screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        RuntimeEnvironment.getApplication().getSharedPreferences("MyProof", Context.MODE_PRIVATE).edit()
                .putString("host", "127.0.0.1").putString("port", "8554").commit();
        // The keys are used as the app reads them, "hieght" included. bitRate 4500 becomes the
        // 4,500,000 checked below.
        TestSupport.prefs().edit().putString("user_id", "u7").putInt("bitRate", 4500).putInt("width", 1920)
                .putInt("hieght", 1080).putString("torch", "ON").commit();
        ActivityController<Publish> controller = Robolectric.buildActivity(Publish.class).setup();
        Publish screen = controller.get();
        ShadowR5Stream engine = Shadow.extract(screen.stream);
        ShadowR5Connection engineSide = Shadow.extract(screen.stream.connection);

        R5Stream.StreamConfiguration live = engine.configured;
        assertEquals("u7", live.stream_name);
        assertEquals("127.0.0.1", live.domain);
        assertEquals(8554, live.port);
        assertEquals("live", live.context_path);
        assertEquals("live", live.record_type);
        // Two SETUP lines, one for each of the video and audio tracks.
        assertEquals(2, live.setups.length);
        assertEquals(4500000, screen.stream.getVideoSource().getBitrate());

        // the camera shows on the view's surface once it is there, with the torch lit
        SurfaceView surface = (SurfaceView) screen.videoView.getChildAt(0);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake holder does not call its callbacks on its own, so firing them by hand
        // is what starts the camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The video source keeps its Camera in a private field, read here by reflection.
        Camera camera = ReflectionHelpers.getField(screen.stream.getVideoSource(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // The shadow reports status 1 with the configured domain, and the screen shows it as this
        // text.
        assertEquals("CONNECTED: 127.0.0.1", screen.txtStatus.getText().toString());
        // The metadata call is made only after publishing has started, so the test idles until one
        // is recorded.
        TestSupport.idleUntil(() -> !engineSide.calls.isEmpty());
        R5RemoteCallContainer metaData = engineSide.calls.get(0);
        assertEquals("onMetaData", metaData.handlerName);
        assertEquals("Video/Audio", metaData.parameters.get("streamingMode"));
        // the supported size nearest to 1920x1080 on this camera
        assertEquals("640,480", metaData.parameters.get("resolution"));

        // Leaving the screen must stop the engine, release the camera and return the stream to
        // Idle.
        controller.pause().stop().destroy();
        assertTrue(engine.stopped);
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(R5Stream.StreamMode.Idle, screen.stream.getStreamMode());
    }

    @Test
    public void settingsOpensMainActivity() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<Publish> controller = Robolectric.buildActivity(Publish.class).setup();
        controller.get().findViewById(R.id.btnsettings).performClick();
        // Robolectric records started intents instead of launching them, so the next started
        // activity shows where the click led.
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
