/*
 * Checks where WelcomeScreen sends a user who is already signed in. Each case signs a fresh
 * backend user in on a plan, writes an end date under EDATE, builds WelcomeScreen and reads which
 * activity it starts. Free and in-date paid plans reach a camera screen. Expired paid plans reach
 * AccountActivity or SettingActivity2, depending on the flag passed to TestUsers.paid. The
 * fallback case also checks that both the stored PlanType and the backend's current plan became
 * Free.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.TestUsers.nextScreen;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch of a returning user: WelcomeScreen routes on the stored plan and its end date. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    /**
     * The order matters: signIn runs first and EDATE is written after it. That way the date given
     * here, empty for the Free case, replaces any EDATE value signIn left and is what
     * WelcomeScreen sees when setup runs.
     */
    private static String launch(JSONObject user, String planType, String endDate) {
        TestUsers.signIn(user, planType);
        TestSupport.prefs().edit().putString("EDATE", endDate).commit();
        return nextScreen(Robolectric.buildActivity(WelcomeScreen.class).setup().get());
    }

    @Test
    public void freeAndInDatePaidPlansOpenTheirCameras() throws Exception {
        assertEquals(VideoActivity.class.getName(), launch(TestUsers.newUser("secret1"), "Free", ""));
        JSONObject paid = TestUsers.newUser("secret1");
        // The value returned by TestUsers.paid is passed straight on as EDATE, so the stored date
        // matches the plan the backend holds.
        assertEquals(VideoActivityForFreeUser.class.getName(), launch(paid, "Paid", TestUsers.paid(paid, 3, "0")));
    }

    @Test
    public void expiredRenewingPlanOpensTheAccount() throws Exception {
        JSONObject user = TestUsers.newUser("secret1");
        assertEquals(AccountActivity.class.getName(), launch(user, "Paid", TestUsers.paid(user, -2, "1")));
        assertEquals("Paid", TestSupport.prefs().getString("PlanType", ""));
    }

    @Test
    public void expiredPlanWithoutRenewalFallsBackToFree() throws Exception {
        JSONObject user = TestUsers.newUser("secret1");
        assertEquals(SettingActivity2.class.getName(), launch(user, "Paid", TestUsers.paid(user, -2, "0")));
        assertEquals("Free", TestSupport.prefs().getString("PlanType", ""));
        assertEquals("Free", TestUsers.accounts().currentPlan(user.getString("user_id")).getString("plan_type"));
    }
}
