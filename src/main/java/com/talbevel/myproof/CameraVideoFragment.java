/*
 * Drives one recording per host through the fragment's lifecycle. onResume opens the camera once
 * permissions are granted. surfaceCreated and openCamera both try startPreview, which runs only
 * when the camera and the surface are both ready, so either may come first. A tap toggles between
 * startRecordingVideo and stopRecordingVideo. A stop can also come from the time-limit runnable or
 * from onPause, and the mIsRecordingVideo guard makes any later stop a no-op. The camera is shared
 * between preview and recorder: it is unlocked for the MediaRecorder and locked back when the
 * recorder is released.
 */
package com.talbevel.myproof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The recorder that FragmentCamera2Video, FragmentCamera3Video and FragmentCamera4Video share: the
 * back camera's preview and a Record/Stop button. It records with what the settings screens
 * store in "share preference" (width, hieght, bitRate, torch, report_id) to
 * getExternalFilesDir(null)/<time>.mp4, the file that the report pages read by its time key. When
 * the recording stops it asks for the Report ID if report_id is "TRUE", stores the unsent-queue row
 * (DbHelper.addOfflineVideoData with that time key), opens the report page on it and closes its
 * host. The hosts reset FragmentCalled and DailogFragmentCalled to "0"; they make the Report ID
 * dialog and the report page open once per host.
 */
public abstract class CameraVideoFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * The request code that onRequestPermissionsResult matches against its own request.
     */
    private static final int REQUEST_VIDEO_PERMISSIONS = 1;
    /**
     * Location is requested with the others, but hasPermissions checks only camera and audio.
     * Without location the recording still works, and location() returns blank coordinates.
     */
    private static final String[] VIDEO_PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_FINE_LOCATION};

    SharedPreferences mPreference;
    SurfaceView mPreview;
    Button mButtonVideo;
    Camera mCamera;
    MediaRecorder mMediaRecorder;
    /**
     * True only between a successful start and the next stop.
     */
    boolean mIsRecordingVideo;
    /**
     * mSurfaceReady follows the surface callbacks. mAskedPermissions limits the prompt to once per
     * fragment instance, so a denial does not re-prompt on every resume.
     */
    private boolean mSurfaceReady, mAskedPermissions;
    /**
     * mTime is the start time in epoch milliseconds, used as the file name and the queue key.
     * mPosition is the orientation in degrees as text, set in openCamera and parsed when recording
     * starts.
     */
    private String mTime, mCreateDate, mPosition;
    private final Handler mHandler = new Handler();
    /**
     * Posted for maxDuration() milliseconds when a recording starts, and removed in
     * stopRecordingVideo so a stale post cannot end a later recording.
     */
    private final Runnable mStopAtLimit = new Runnable() {
        @Override
        public void run() {
            stopRecordingVideo();
        }
    };

    /** The report page that opens on a new recording. */
    abstract Class<?> reportPage();

    /** The longest recording in milliseconds; 0 for no limit. */
    abstract int maxDuration();

    /** Where the recording of this time key is written. */
    static File videoFile(Context context, String time) {
        // The file sits in the app's external files directory, named the time key plus ".mp4", the
        // same name addOfflineVideoData stores.
        return new File(context.getExternalFilesDir(null), time + ".mp4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_video, container, false);
        mPreference = getActivity().getSharedPreferences("share preference", Context.MODE_PRIVATE);
        mPreview = (SurfaceView) view.findViewById(R.id.preview);
        mPreview.getHolder().addCallback(this);
        mButtonVideo = (Button) view.findViewById(R.id.video);
        mButtonVideo.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the permissions are already granted the camera opens on every resume; if not, only
        // the first resume of this instance prompts.
        if (hasPermissions()) {
            openCamera();
        } else if (!mAskedPermissions && Build.VERSION.SDK_INT >= 23) {
            // the host resumes again once the user has answered, and then opens the camera
            mAskedPermissions = true;
            requestPermissions(VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
        }
    }

    @Override
    public void onPause() {
        // a recording that the user leaves ends here and goes to its report page
        stopRecordingVideo();
        // The stop must come first: releaseMediaRecorder locks mCamera again, and closeCamera then
        // releases mCamera and sets it to null.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If either needed permission is still missing after the answer, the host closes, since it
        // cannot record.
        if (requestCode == REQUEST_VIDEO_PERMISSIONS && !hasPermissions()) {
            Toast.makeText(getActivity(), R.string.camera_permissions, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (mIsRecordingVideo) {
            stopRecordingVideo();
        } else {
            startRecordingVideo();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface created after the camera opened starts the preview here.
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open, and the next surfaceCreated restarts the
        // preview on it.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private boolean hasPermissions() {
        // Both must be granted; location is not required.
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the first back camera, with the torch if the settings ask for it. */
    private void openCamera() {
        // onResume can run many times, so an already opened camera is kept rather than opened
        // twice.
        if (mCamera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // The mCamera == null condition ends the loop at the first back-facing camera.
            for (int i = 0; i < Camera.getNumberOfCameras() && mCamera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera = Camera.open(i);
                    mCamera.setDisplayOrientation(orientation(info));
                    // The same degrees are kept for the recorder's orientation hint and the queue
                    // row, so the saved video matches the preview.
                    mPosition = String.valueOf(orientation(info));
                }
            }
        } catch (RuntimeException e) {
            Log.e("Camera", "open failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // The torch is set only when the settings store "ON" and the device lists torch mode;
        // otherwise the flash mode is left as it is.
        if (mPreference.getString("torch", "").equals("ON") && flashModes != null
                && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // All changed parameters are applied in one call, before the preview starts.
        mCamera.setParameters(parameters);
        startPreview();
    }

    /** Degrees that turn the camera's picture upright on the screen as the device is held now. */
    private int orientation(Camera.CameraInfo info) {
        // getRotation returns 0 to 3, one step per quarter turn, so this gives 0, 90, 180 or 270.
        int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        // The added 360 keeps the result non-negative. For a sensor mounted at 90: upright (0)
        // gives 90, rotation 1 gives 0, and rotation 3 gives (90 − 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        // Callers are the surface callback and openCamera; whichever comes first returns here, and
        // the second one starts the preview.
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("Camera", "preview failed", e);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The preview is stopped before release, and the field is cleared so openCamera will
            // open the camera again.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecordingVideo() {
        if (mCamera == null) {
            Toast.makeText(getActivity(), R.string.camera_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        Date now = new Date();
        // The start instant is read once, so the file name, time key and creation date all agree.
        mTime = String.valueOf(now.getTime());
        mCreateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        mMediaRecorder = new MediaRecorder();
        try {
            // unlock hands the camera to MediaRecorder and must come before setCamera. After that,
            // the MediaRecorder calls follow its required order: sources, then output format, then
            // file, size and encoders, then prepare, then start. A call out of order throws
            // IllegalStateException.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(videoFile(getActivity(), mTime).getAbsolutePath());
            // bitRate is in kbit/s (400, 1000 or 4500 for LOW, MEDIUM, HIGH)
            mMediaRecorder.setVideoEncodingBitRate(mPreference.getInt("bitRate", 1000) * 1000);
            mMediaRecorder.setVideoFrameRate(30);
            // The default is 854×480 when the settings stored no size; the keys must be spelled as
            // the settings screens spell them, hieght included.
            mMediaRecorder.setVideoSize(mPreference.getInt("width", 854), mPreference.getInt("hieght", 480));
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // mPosition is set by openCamera, which always runs before a recording can start.
            // "90", for example, tags the file so players rotate it a quarter turn.
            mMediaRecorder.setOrientationHint(Integer.parseInt(mPosition));
            mMediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("Camera", "recording failed", e);
            releaseMediaRecorder();
            Toast.makeText(getActivity(), R.string.recording_failed, Toast.LENGTH_LONG).show();
            return;
        }
        mIsRecordingVideo = true;
        mButtonVideo.setText(R.string.stop);
        // 0 means no limit; the free recorder passes 30000, so its recording stops itself after 30
        // s.
        if (maxDuration() > 0) {
            mHandler.postDelayed(mStopAtLimit, maxDuration());
        }
    }

    private void stopRecordingVideo() {
        // The guard makes a second stop from the button, the timer or onPause do nothing.
        if (!mIsRecordingVideo) {
            return;
        }
        // The flag is cleared first, so a timer or pause that arrives during the stop returns at
        // once.
        mIsRecordingVideo = false;
        mHandler.removeCallbacks(mStopAtLimit);
        mButtonVideo.setText(R.string.record);
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before anything was written: there is no video
            recorded = false;
        }
        releaseMediaRecorder();
        if (!recorded) {
            // A failed stop leaves an unplayable or empty file; it is deleted, and no queue row or
            // report page is made.
            videoFile(getActivity(), mTime).delete();
            Toast.makeText(getActivity(), R.string.recording_failed, Toast.LENGTH_LONG).show();
        } else if (mPreference.getString("report_id", "").equals("TRUE")
                && mPreference.getString("DailogFragmentCalled", "0").equals("0")) {
            // The flag is set before the dialog shows, so a later stop in the same host goes
            // straight to openReportPage.
            mPreference.edit().putString("DailogFragmentCalled", "1").commit();
            showReportIdDialog();
        } else {
            // Without Report ID mode, or after the dialog has shown once in this host, the
            // recording is queued with empty report text.
            openReportPage("");
        }
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // reset then release frees the recorder; lock gives the camera back to this fragment
            // for the preview and for closeCamera.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mCamera.lock();
        }
    }

    /** Report ID mode: the text typed here is the report's text (its Report ID). */
    private void showReportIdDialog() {
        // The dialog cannot be dismissed without choosing, so the recording is always queued
        // either with the typed text or with empty text.
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle("MyProof")
                .setMessage(R.string.report_id_message)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so input made only of spaces becomes "".
                        openReportPage(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openReportPage("");
                    }
                })
                .show();
    }

    /** Queues the recording as an unsent report and opens the report page on it, once per host. */
    private void openReportPage(String reportText) {
        Activity activity = getActivity();
        // A detached fragment has no activity, and "1" means this host has already queued a
        // recording and opened its page.
        if (activity == null || mPreference.getString("FragmentCalled", "0").equals("1")) {
            return;
        }
        // commit writes synchronously, before the host finishes.
        mPreference.edit().putString("FragmentCalled", "1").commit();
        // Coordinates come from the last known fix and do not wait for a new one.
        String[] latLng = location(activity);
        new DbHelper(activity).addOfflineVideoData(mTime + ".mp4", mCreateDate, latLng[0], latLng[1], "0",
                reportText, mCreateDate, mTime, mPosition);
        Intent intent = new Intent(activity, reportPage());
        // The report page gets the report text and the time key that match the queued row.
        intent.putExtra("ReportPageOrNot", "0");
        intent.putExtra("ReportText", reportText);
        intent.putExtra("PTime", mTime);
        activity.startActivity(intent);
        // The host closes, so back from the report page does not return to the recorder.
        activity.finish();
    }

    /** The newest known position, or "" and "" when there is none or no permission for it. */
    private static String[] location(Context context) {
        // Both entries stay "" unless a fix is found.
        String[] latLng = {"", ""};
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return latLng;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Each enabled provider is checked, and the fix with the latest getTime wins; providers
        // with no fix are skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            latLng[0] = String.valueOf(best.getLatitude());
            latLng[1] = String.valueOf(best.getLongitude());
        }
        return latLng;
    }
}
