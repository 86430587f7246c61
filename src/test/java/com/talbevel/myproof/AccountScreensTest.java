package com.talbevel.myproof;

import static com.talbevel.myproof.TestUsers.click;
import static com.talbevel.myproof.TestUsers.nextScreen;
import static com.talbevel.myproof.TestUsers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change password, update profile, contact us and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The signed-in user's record, read for its email address and user_id when checking what the
     * backend stored.
     */
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        TestSupport.backend();
        user = TestUsers.newUser("secret1");
        TestUsers.signIn(user, "Free");
    }

    /**
     * The toast only appears after the reply arrives, so waiting on its text also waits for the
     * network round trip.
     */
    private static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.edtoldpassword, "secret1");
        type(screen, R.id.edtnewpassword, "secret1");
        click(screen, R.id.btnlogin);
        // The equal old and new passwords are refused before any request, so the toast can be
        // checked without waiting, even though the confirm field is still empty.
        assertEquals("Old password and New password can not be same.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtoldpassword, "guess12");
        type(screen, R.id.edtnewpassword, "better2");
        type(screen, R.id.edtconfirmpassword, "better2");
        click(screen, R.id.btnlogin);
        // A wrong old password gets as far as the server, which refuses it; the screen must stay
        // open.
        waitForToast("Old password is wrong.");
        assertFalse(screen.isFinishing());

        // Only the old password changes; the new and confirm fields keep "better2" from the
        // previous attempt.
        type(screen, R.id.edtoldpassword, "secret1");
        click(screen, R.id.btnlogin);
        waitForToast("Password changed successfully.");
        assertTrue(screen.isFinishing());
        assertEquals("better2", TestSupport.prefs().getString("password", ""));
        // The new password must reach both the local preference and the backend's account, found
        // by the user's email.
        assertEquals("better2", TestUsers.accounts().byEmail(user.getString("email_address")).getString("password"));
    }

    @Test
    public void updateProfileSavesTheChangedDetails() throws Exception {
        UpdateProfileActivity screen = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        // The form opens filled with the signed-in user's first name, "Ann".
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.update_edt_fname)).getText().toString());
        click(screen, R.id.updatetermscondition);
        assertEquals(TermsCondition.class.getName(), nextScreen(screen));
        type(screen, R.id.update_edt_number, "0770090012");
        click(screen, R.id.update_btn_save);
        // A number with a leading 0 is refused on the screen itself, so the toast is checked at
        // once.
        assertEquals("Please enter contact number without 0.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.update_edt_fname, "Anna");
        type(screen, R.id.update_edt_number, "7700900999");
        click(screen, R.id.update_btn_save);
        waitForToast("Profile Updated Successfully");
        assertTrue(screen.isFinishing());
        assertEquals("Anna", TestSupport.prefs().getString("FN", ""));
        assertEquals("7700900999", TestSupport.prefs().getString("CN", ""));
        // The email address, which the form does not change, must still be in the preferences
        // after the save.
        assertEquals(user.getString("email_address"), TestSupport.prefs().getString("email_id", ""));
        JSONObject stored = TestUsers.accounts().users.get(user.getString("user_id"));
        assertEquals("Anna", stored.getString("first_name"));
        assertEquals("7700900999", stored.getString("contact_no"));
    }

    @Test
    public void contactUsSendsTheMessage() throws Exception {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        click(screen, R.id.btnsubmit);
        assertEquals("Please enter valid message.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtcmessage, "The upload failed twice.");
        click(screen, R.id.btnsubmit);
        waitForToast("Thank you for contacting us. We will get back to you soon.");
        assertTrue(screen.isFinishing());
        JSONObject mail = TestUsers.accounts().mails.get(TestUsers.accounts().mails.size() - 1);
        assertEquals(user.getString("email_address"), mail.getString("from"));
        assertEquals("The upload failed twice.", mail.getString("text"));
    }

    /**
     * Static pages load their text from the server, so the view stays empty until the reply
     * arrives; the first non-empty text is the page.
     */
    private static String pageText(Activity screen, int id) {
        TextView text = screen.findViewById(id);
        TestSupport.idleUntil(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void aboutUsAndTermsOfUseShowTheServersPages() throws Exception {
        // Clears all saved preferences, including the sign-in made in signIn, before the welcome
        // screen opens.
        TestSupport.prefs().edit().clear().commit();
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        click(welcome, R.id.btnabout);
        assertEquals(WelcomeScreen2.class.getName(), nextScreen(welcome));
        WelcomeScreen2 about = Robolectric.buildActivity(WelcomeScreen2.class).setup().get();
        assertEquals(TestUsers.accounts().pages.get("abt").getString("content"), pageText(about, R.id.txtaboutuschild));

        TermsOfUse terms = Robolectric.buildActivity(TermsOfUse.class).setup().get();
        assertEquals(TestUsers.accounts().pages.get("tou").getString("content"), pageText(terms, R.id.txttermsofusechild));
    }

    /** Waits until the screen has handled the reply to its click: it shows a toast then. */
    private static void clickAndWaitForToast(Activity screen, int id) {
        // Any new toast is taken as the reply having been handled, because the error toast's text
        // is not fixed here; for example, with 2 toasts before the click, it waits for the 3rd.
        int toasts = ShadowToast.shownToastCount();
        click(screen, id);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void aServerErrorWithoutAResultShowsEachScreensFailure() throws Throwable {
        TestSupport.errorReplies("User.getStaticpageList", () -> {
            Robolectric.buildActivity(WelcomeScreen2.class).setup();
            waitForToast("Sorry no data");
            // Both screens show the same text, so without the reset the second wait would be met
            // at once by the first screen's toast.
            ShadowToast.reset();
            Robolectric.buildActivity(TermsOfUse.class).setup();
            waitForToast("Sorry no data");
        });
        TestSupport.errorReplies("User.userProfileupdate", () -> {
            UpdateProfileActivity screen = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
            type(screen, R.id.update_edt_fname, "Anna");
            click(screen, R.id.update_btn_save);
            waitForToast("User id not exits");
            assertFalse(screen.isFinishing());
            // The failed update must leave the saved first name at "Ann", not the typed "Anna".
            assertEquals("Ann", TestSupport.prefs().getString("FN", ""));
        });
        TestSupport.errorReplies("User.userChangepassword", () -> {
            ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
            type(screen, R.id.edtoldpassword, "secret1");
            type(screen, R.id.edtnewpassword, "better2");
            type(screen, R.id.edtconfirmpassword, "better2");
            clickAndWaitForToast(screen, R.id.btnlogin);
            assertFalse(screen.isFinishing());
            // The failed change must leave the saved password as it was.
            assertEquals("secret1", TestSupport.prefs().getString("password", ""));
        });
        TestSupport.errorReplies("User.userContactus", () -> {
            ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
            type(screen, R.id.edtcmessage, "The upload failed twice.");
            clickAndWaitForToast(screen, R.id.btnsubmit);
            assertFalse(screen.isFinishing());
        });
    }
}
