package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void agreeOpensRegistration() {
        WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        Button agree = screen.findViewById(R.id.btnok);
        agree.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
