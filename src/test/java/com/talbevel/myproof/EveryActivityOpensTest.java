/*
 * Smoke test: it reads every activity declared in the manifest and runs each from create to
 * destroy, with a signed-in Free user, a contacts provider and one camera. Failures are collected
 * so that one crash does not hide the others, then reported together in the assertion message.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EveryActivityOpensTest {

    /** Every activity of the manifest, opened with a signed-in user and a new report's extras. */
    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        TestSupport.backend();
        TestSupport.contacts();
        // Adds one camera with id 0 so that activities that open a camera find one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TestUsers.signIn("Free");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.talbevel.myproof", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // A fresh intent for each activity carries the extras that the report screens
                // read.
                Intent intent = new Intent().putExtra("ReportPageOrNot", "0").putExtra("PTime", "1").putExtra("ReportText", "");
                // asSubclass throws for a declared class that is not an Activity, and that counts
                // as a failure too.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().pause().stop().destroy();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
                e.printStackTrace();
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
