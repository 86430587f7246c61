package com.talbevel.myproof;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevel.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, opens the launcher
 * activity that the manifest names (or the activity in -Dactivity=ClassName), prints the texts that
 * the screen shows and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + Backend.start().url);
        // What every phone has and Robolectric lacks: an address book (empty) and one back camera.
        TestSupport.contacts();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        String name = System.getProperty("activity", WelcomeScreen.class.getName());
        Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "com.talbevel.myproof." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, newReport()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " ==");
        print(root);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("-> starts " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** The extras that the recorder hands a new report's page; other screens read none. */
    private static Intent newReport() {
        return new Intent().putExtra("ReportPageOrNot", "0").putExtra("ReportText", "")
                .putExtra("PTime", String.valueOf(System.currentTimeMillis()));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
