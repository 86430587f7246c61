/*
 * Fills RegisterActivity's fields and clicks register. The tests check the toast for each refused
 * input, the preferences and backend account after a successful registration, an error reply from
 * userRegistration, and the terms screen. fill always sets the last name to Lee and leaves the
 * company, country and terms box to each test. refused only clicks and reads the toast, so it
 * covers the checks that need no backend reply.
 */
package com.talbevel.myproof;

import static com.talbevel.myproof.TestUsers.click;
import static com.talbevel.myproof.TestUsers.nextScreen;
import static com.talbevel.myproof.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A new screen for each test, built after the backend in openRegistration.
     */
    private RegisterActivity screen;

    @Before
    public void openRegistration() {
        TestSupport.backend();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Each call sets all six typed fields again, so each case below starts from a valid set and
     * changes one value.
     */
    private void fill(String first, String email, String number, String password, String confirm) {
        type(screen, R.id.register_edt_fname, first);
        type(screen, R.id.register_edt_lname, "Lee");
        type(screen, R.id.register_edt_email, email);
        type(screen, R.id.register_edt_number, number);
        type(screen, R.id.register_edt_password, password);
        type(screen, R.id.register_edt_confirmpwd, confirm);
    }

    /**
     * The toast is read right after the click, so this only suits refusals made before any
     * request.
     */
    private void refused(String toast) {
        click(screen, R.id.register_btn_register);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationStoresTheNewFreeUserAndOpensFreeSettings() throws Exception {
        // nanoTime keeps the address from matching an account already on the same backend.
        String email = "new." + System.nanoTime() + "@example.com";
        fill("Ann", email, "7700900123", "secret1", "secret1");
        type(screen, R.id.register_edt_companyname, "Acme");
        click(screen, R.id.txt44);
        // txt44 opens the country list, and item 1 gives the code 1 and the name United States
        // that are checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The terms box is ticked last; the final check in registrationChecksEachFieldInTurn shows
        // that a click without it is refused.
        click(screen, R.id.register_chk_termsandconditions);
        click(screen, R.id.register_btn_register);

        assertEquals(SettingActivity2.class.getName(), nextScreen(screen));
        assertEquals("Registration Successful !", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = TestSupport.prefs();
        JSONObject user = TestUsers.accounts().byEmail(email);
        assertEquals(user.getString("user_id"), prefs.getString("user_id", ""));
        assertEquals(email, prefs.getString("email_id", ""));
        assertEquals("Free", prefs.getString("PlanType", ""));
        assertEquals("1", prefs.getString("CCode", ""));
        assertEquals("United States", prefs.getString("CountryCodeName", ""));
        assertEquals("United States", user.getString("country"));
        assertEquals("Acme", user.getString("company_name"));
        assertEquals("Free", TestUsers.accounts().currentPlan(user.getString("user_id")).getString("plan_type"));
    }

    @Test
    public void aServerErrorWithoutAResultKeepsTheScreen() throws Throwable {
        fill("Ann", "err." + System.nanoTime() + "@example.com", "7700900123", "secret1", "secret1");
        click(screen, R.id.register_chk_termsandconditions);
        TestSupport.errorReplies("User.userRegistration", () -> {
            click(screen, R.id.register_btn_register);
            // Any toast shows the error reply was handled; its text is not checked.
            TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        });
        assertFalse(screen.isFinishing());
        assertEquals("", TestSupport.prefs().getString("user_id", ""));
    }

    @Test
    public void registrationChecksEachFieldInTurn() throws Exception {
        // The checks fire in a fixed order. All fields empty gives the generic message, then come
        // the first name, email format, a 5-digit number, a leading 0, a 4-character password, a
        // space, a mismatch, and finally the unticked terms box.
        refused("All fields are mandatory.");
        fill("", "a@example.com", "7700900123", "secret1", "secret1");
        refused("Please enter first name.");
        fill("Ann", "not-an-email", "7700900123", "secret1", "secret1");
        refused("Please enter valid email id.");
        fill("Ann", "a@example.com", "77009", "secret1", "secret1");
        refused("Please enter valid phone number");
        fill("Ann", "a@example.com", "07700900123", "secret1", "secret1");
        refused("Please enter contact number without 0");
        fill("Ann", "a@example.com", "7700900123", "sec1", "sec1");
        refused("Password must have minimum 6 character.");
        fill("Ann", "a@example.com", "7700900123", "sec ret1", "sec ret1");
        refused("No Spaces allowed");
        fill("Ann", "a@example.com", "7700900123", "secret1", "secret2");
        refused("Password and confirm password must be same.");
        fill("Ann", "a@example.com", "7700900123", "secret1", "secret1");
        refused("Please Check that you accept the Terms & Conditions.");

        // An address that is already registered passes every local check, so only the backend
        // refuses it, and the test idles for that reply.
        String taken = TestUsers.newUser("secret1").getString("email_address");
        fill("Ann", taken, "7700900123", "secret1", "secret1");
        click(screen, R.id.register_chk_termsandconditions);
        click(screen, R.id.register_btn_register);
        TestSupport.idleUntil(() -> "Email id already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", TestSupport.prefs().getString("user_id", ""));
    }

    @Test
    public void termsAndConditionsShowTheTermsFile() {
        click(screen, R.id.termscondition);
        assertEquals(TermsCondition.class.getName(), nextScreen(screen));
        TermsCondition terms = Robolectric.buildActivity(TermsCondition.class).setup().get();
        String text = ((TextView) terms.findViewById(R.id.txttermsofcond)).getText().toString();
        // Only the first line of the terms text is checked.
        assertTrue(text.startsWith("MyProof Terms & Conditions\n"));
    }
}
