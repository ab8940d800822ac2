/*
 * Robolectric tests that drive the account screens through their views. They check both the toasts
 * shown and the account state that the login API returns. Each test creates new users through
 * newUser and uses nanoTime-based emails or mobiles, so repeated runs do not collide on values
 * already registered. The helpers type into fields, wait for and consume toasts, read the next
 * started activity, and open main_frame screens by clicking. Flows that wait on the server are
 * checked only after waitFor sees the matching toast or view state.
 */
package com.chat.loha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chat.loha.controller.util.Utility;
import com.chat.loha.ui.activity.AddComapanyProfileDetailsActivity;
import com.chat.loha.ui.activity.AddJobProfileActivity;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.activity.RegisterActivity;
import com.chat.loha.ui.activity.TermsAndConditionActivity;
import com.chat.loha.ui.fragment.ChangePasswordFragment;
import com.chat.loha.ui.fragment.EditProfileFragment;
import com.chat.loha.ui.fragment.SettingsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: register, log in, forgotten password, change password, edit profile, log out, blocked user. */
public class AccountJobsTest extends JobTestBase {

    /**
     * Fills the EditText with the given id in one setText call; an id that belongs to another view
     * type throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the toast, then forgets the toasts shown so far. */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting here means the next toast or stays call sees only toasts shown after this one,
        // even when the same text comes up again.
        ShadowToast.reset();
    }

    /** The toast is shown and stays the latest a while: nothing was sent whose answer would replace it. */
    static void stays(String text) throws InterruptedException {
        toast(text);
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        // Any toast shown during those 300 ms, such as the answer to a request that went out,
        // makes the count non-zero and fails the check.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    static String next(Activity a) {
        // Takes the next started intent off the shadow's queue, so two calls report two different
        // starts; returns null when nothing was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static <T extends Fragment> T open(MainActivity main, int id, Class<T> screen) throws InterruptedException {
        // Clicks the view, waits until main_frame holds an instance of the screen class, and
        // returns that fragment.
        main.findViewById(id).performClick();
        waitFor(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_frame)));
        return screen.cast(main.getSupportFragmentManager().findFragmentById(R.id.main_frame));
    }

    static String answer(String email, String password) throws Exception {
        // Asks the login API for its message directly, without the UI, to check which password the
        // server accepts.
        return call("login", "user_auth", email, "password", password).getString("message");
    }

    private static String mobile(String email) throws Exception {
        // Logs in with the fixed test password "secret" and reads back the mobile stored for the
        // account.
        return call("login", "user_auth", email, "password", "secret").getJSONObject("response").getString("mobile");
    }

    /** The register form as a new user reaches it: Login, "new user". */
    private static RegisterActivity registerForm(String name, String email, String mobile, String country) throws Exception {
        // Follows the path a user takes: the new_user link must start RegisterActivity, which is
        // then built from that same intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.new_user).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        Spinner types = register.findViewById(R.id.spinner_user_type);
        // Waits until the user-type spinner holds exactly its two entries before filling in the
        // form.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        type(register, R.id.et_fullname, name);
        type(register, R.id.et_email, email);
        type(register, R.id.et_mobile_number, mobile);
        type(register, R.id.et_password, "secret");
        // Finds the country's position in Utility.getMasterCountries(). A name missing from the
        // list runs the index past the end, so "Select", used by a later test, must be in that
        // list as well.
        int index = 0;
        while (!Utility.getMasterCountries().get(index).getName().equals(country)) index++;
        ((Spinner) register.findViewById(R.id.spinner_country)).setSelection(index);
        return register;
    }

    @Test
    public void companyAndIndividualRegisterAfterAgreeingToTheTerms() throws Exception {
        // Index i also selects the user-type spinner position: 0 is Company and 1 is Individual,
        // as the user_type check below confirms.
        String[] kinds = {"Company", "Individual"};
        for (int i = 0; i < kinds.length; i++) {
            String email = "new" + i + "." + System.nanoTime() + "@loha.test";
            // The mobile is 8000000000 plus nanoTime % 99999999. For example, a remainder of
            // 12345678 gives 8012345678, a ten-digit number that changes from run to run.
            RegisterActivity register = registerForm("New " + kinds[i], email, String.valueOf(8000000000L + System.nanoTime() % 99999999L), "India");
            ((Spinner) register.findViewById(R.id.spinner_user_type)).setSelection(i);
            register.findViewById(R.id.tv_terms).performClick();
            Intent terms = shadowOf(register).getNextStartedActivity();
            assertEquals(TermsAndConditionActivity.class.getName(), terms.getComponent().getClassName());
            TermsAndConditionActivity termsScreen = Robolectric.buildActivity(TermsAndConditionActivity.class, terms).setup().get();
            TextView content = termsScreen.findViewById(R.id.tv_content);
            // Waits for the terms text to load, so the agree click comes after the content is
            // shown.
            waitFor(() -> content.getText().toString().contains("Offers and requirements you post must be genuine"));
            termsScreen.findViewById(R.id.tv_agree).performClick();
            // Agreeing closes the terms screen, and the still-open register form then submits.
            assertTrue(termsScreen.isFinishing());

            register.findViewById(R.id.bt_register).performClick();
            toast("Registered successfully. Please log in.");
            assertTrue(register.isFinishing());
            // Checks the stored account, not only the toast: logging in returns the chosen user
            // type and country.
            JSONObject user = call("login", "user_auth", email, "password", "secret").getJSONObject("response");
            assertEquals(kinds[i], user.getString("user_type"));
            assertEquals("India", user.getString("country_name"));
        }
    }

    @Test
    public void registerSendsNothingWithAMissingFieldAndIsRefusedForATakenEmailOrMobile() throws Exception {
        // This user supplies an email and a mobile that are both already taken; the mobile is read
        // back through login.
        String taken = newUser("1", "Asha");
        String takenMobile = mobile(taken);
        // Marks the terms as agreed in preferences, so the country is the only thing the form is
        // missing.
        prefs().setPrefData("is_agreed", "yes");
        String email = "fresh." + System.nanoTime() + "@loha.test";
        // "Select" is the country placeholder, so validation stops the form before any request is
        // sent.
        RegisterActivity register = registerForm("Fresh", email, "7012345678", "Select");
        register.findViewById(R.id.bt_register).performClick();
        stays("Please select Country");
        // No account was created, because the login API still rejects this email.
        assertEquals("Invalid mobile number or password.", answer(email, "secret"));

        // Each refusal uses a new form in which only one of the two values, email or mobile, is
        // taken.
        register = registerForm("Fresh", taken, "7012345678", "India");
        register.findViewById(R.id.bt_register).performClick();
        toast("This email is already registered.");
        register = registerForm("Fresh", email, takenMobile, "India");
        register.findViewById(R.id.bt_register).performClick();
        toast("This mobile number is already registered.");
        // A refused registration leaves the form open.
        assertFalse(register.isFinishing());
    }

    /** Logs in through the form; answers the login screen once the stand-in's message is shown. */
    static LoginActivity logIn(String user, String password, String message) throws Exception {
        // Clears the saved login flag first, so every login through this helper starts from
        // logged-out preferences.
        prefs().setBooleanPrefData("is_logged_in", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.login_button).performClick();
        toast(message);
        return login;
    }

    @Test
    public void companyWithProfileAndIndividualWithResumeLandInMainActivity() throws Exception {
        String company = newUser("1", "Lakshmi Steels");
        // Before either user logs in, the company gets a profile and the individual gets a
        // candidate resume through the API.
        call("add_company_profile", "user_id", signIn(company), "company_name", "Lakshmi Steels");
        String person = newUser("2", "Ravi");
        call("add_candidates", "user_id", signIn(person), "candidate_name", "Ravi", "designation", "Welder", "experience", "3",
                "category", "Fresher", "email", person, "mobile", mobile(person));
        // Each user must start MainActivity, finish the login screen, and be marked logged in.
        for (String email : new String[]{company, person}) {
            LoginActivity login = logIn(email, "secret", "Login successful.");
            assertEquals(MainActivity.class.getName(), next(login));
            assertTrue(login.isFinishing());
            assertTrue(prefs().getBooleanPrefData("is_logged_in"));
        }
        // The preferences hold the last login, which is the individual created with "2", with the
        // resume flag stored as the string "true".
        assertEquals("2", prefs().getPrefData("user_type"));
        assertEquals("true", prefs().getPrefData("ResumeAddStstus"));
    }

    @Test
    public void companyWithoutProfileAndIndividualWithoutResumeAreSentToAddThem() throws Exception {
        // Each case is a new user, the popup text expected, and the screen that OK must open. The
        // "1" user lacks a company profile and the "2" user lacks a job profile.
        Object[][] cases = {{newUser("1", "Nova Metals"), "Click \"OK\" to fill the address", AddComapanyProfileDetailsActivity.class},
                {newUser("2", "Kiran"), "Please add the job profile to access the other features!", AddJobProfileActivity.class}};
        for (Object[] c : cases) {
            LoginActivity login = logIn((String) c[0], "secret", "Login successful.");
            Dialog popup = ShadowDialog.getLatestDialog();
            assertEquals(c[1], ((TextView) popup.findViewById(R.id.popuptext)).getText().toString());
            // Nothing starts until OK is pressed on the popup.
            assertNull(next(login));
            popup.findViewById(R.id.txtok).performClick();
            Intent intent = shadowOf(login).getNextStartedActivity();
            Class<? extends Activity> screen = (Class<? extends Activity>) c[2];
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertTrue(login.isFinishing());
            // The user stays logged out until the missing profile is added.
            assertFalse(prefs().getBooleanPrefData("is_logged_in"));
            // Checks that the target screen can be set up from the intent that login sent.
            Robolectric.buildActivity(screen, intent).setup();
        }
    }

    @Test
    public void forgottenPasswordIsConfirmedForAKnownEmailOnly() throws Exception {
        String email = newUser("2", "Sita");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A malformed address is caught on the device, an unknown one by the server, and a known
        // one gets the reset confirmation.
        String[][] cases = {{"not-an-email", "Please enter correct Email Id."},
                {"nobody@loha.test", "This email is not registered with us."},
                {email, "A link to reset your password has been sent to " + email + "."}};
        for (String[] c : cases) {
            login.findViewById(R.id.tv_forgot_pwd).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_email_id)).setText(c[0]);
            dialog.findViewById(R.id.bt_ok).performClick();
            stays(c[1]);
            // The dialog closes for both addresses containing "@", known or not, and stays open
            // only for the malformed one.
            assertEquals(c[0].contains("@"), !dialog.isShowing());
            // Closes any dialog still open before the next case opens a new one.
            dialog.dismiss();
        }
    }

    static MainActivity main(String email) throws Exception {
        // Signs in through the API, then builds MainActivity for that logged-in user.
        signIn(email);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ChangePasswordFragment changePassword(MainActivity main) throws Exception {
        // Change password is reached through Settings, then Edit profile, then Change password,
        // and each step waits for its screen in main_frame.
        open(main, R.id.tv_settings, SettingsFragment.class);
        open(main, R.id.tv_edit, EditProfileFragment.class);
        return open(main, R.id.tv_change_password, ChangePasswordFragment.class);
    }

    private static void changeTo(MainActivity main, String current, String password, String confirm) {
        // The fields are looked up on the activity, because the fragment's views sit inside its
        // main_frame.
        type(main, R.id.et_current_password, current);
        type(main, R.id.et_new_password, password);
        type(main, R.id.et_confirm_password, confirm);
        main.findViewById(R.id.bt_update_password).performClick();
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        String email = newUser("1", "Meera");
        MainActivity main = main(email);
        changePassword(main);
        // The new password differs from "secret" only in its first letter's case and the added
        // digit.
        changeTo(main, "secret", "Secret1", "Secret1");
        toast("Password changed successfully. Please log in again.");
        // A successful change logs the user out: LoginActivity starts, MainActivity finishes, and
        // only the new password works afterwards.
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        assertFalse(prefs().getBooleanPrefData("is_logged_in"));
        assertEquals("Invalid mobile number or password.", answer(email, "secret"));
        assertEquals("Login successful.", answer(email, "Secret1"));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordAndAConfirmationInAnotherCase() throws Exception {
        String email = newUser("1", "Arjun");
        MainActivity main = main(email);
        changePassword(main);
        changeTo(main, "wrong", "Secret1", "Secret1");
        // The server rejects a wrong current password, and its message is shown as the toast.
        toast("Current password is incorrect.");
        changeTo(main, "secret", "Secret1", "secret1");
        // A confirmation that differs only in case is refused on the device, so no request follows
        // the toast.
        stays("Please enter same Confirm Password.");
        assertNull(next(main));
        // Neither attempt changed the password.
        assertEquals("Login successful.", answer(email, "secret"));
    }

    @Test
    public void editedNameAndMobileAreSavedShownInSettingsAndAnsweredAtLogin() throws Exception {
        String email = newUser("2", "Priya");
        MainActivity main = main(email);
        open(main, R.id.tv_settings, SettingsFragment.class);
        open(main, R.id.tv_edit, EditProfileFragment.class);
        // A fresh ten-digit mobile, 6000000000 plus nanoTime % 99999999.
        String mobile = String.valueOf(6000000000L + System.nanoTime() % 99999999L);
        type(main, R.id.et_fullname, "Priya Nair");
        type(main, R.id.et_mobile_number, mobile);
        main.findViewById(R.id.bt_submit).performClick();
        toast("Profile updated successfully.");
        // Going back must show the settings screen again, now with the new name.
        main.findViewById(R.id.iv_back_arrow).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SettingsFragment);
        assertEquals("Priya Nair", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // Logging in with the new mobile as the identifier shows it was saved, while the email
        // stays unchanged.
        JSONObject user = call("login", "user_auth", mobile, "password", "secret").getJSONObject("response");
        assertEquals("Priya Nair", user.getString("full_name"));
        assertEquals(email, user.getString("email"));
    }

    @Test
    public void logoutReturnsToTheLoginFormAndTheAppStartsThere() throws Exception {
        MainActivity main = main(newUser("1", "Dev"));
        open(main, R.id.tv_settings, SettingsFragment.class);
        // Logout asks for confirmation in a dialog before leaving.
        main.findViewById(R.id.ll_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout?", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        // A new LoginActivity starts nothing and shows its form, because the session was cleared.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(next(again));
        assertTrue(again.findViewById(R.id.et_username).isShown());
    }

    @Test
    public void blockedUserIsToldAndSentBackToLogin() throws Exception {
        String email = newUser("1", "Gopal");
        MainActivity main = main(email);
        open(main, R.id.tv_settings, SettingsFragment.class);
        open(main, R.id.tv_edit, EditProfileFragment.class);
        // Blocks the user on the server after the screen is open, so the next request is the one
        // that gets refused.
        server.blockUser(prefs().getPrefData("user_id"));
        main.findViewById(R.id.bt_submit).performClick();
        // The blocked answer ends the session and sends the user back to LoginActivity.
        toast("Your user id blocked by Admin,Please contact them");
        assertEquals(LoginActivity.class.getName(), next(main));
        assertFalse(prefs().getBooleanPrefData("is_logged_in"));
    }
}
