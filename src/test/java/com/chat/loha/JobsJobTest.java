/*
 * Drives the job screens of MainActivity end to end under Robolectric: the resume and vacancy
 * lists, their search, the add and edit form, the detail screens with their mail, chat, call,
 * document, edit and delete actions, and the resume form reached from login. The private helpers
 * open a list through the home Jobs tile and its dialog, fill and send the form, and pick a PDF by
 * handing a result straight to the form. Each test then asks the server directly, through call,
 * what it stored. Names carry System.nanoTime() so rows stay unique on the shared server, which
 * keeps the rows of earlier tests.
 */
package com.chat.loha;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.chat.loha.controller.util.IntentAndFragmentService;
import com.chat.loha.ui.activity.AddJobProfileActivity;
import com.chat.loha.ui.activity.LoginActivity;
import com.chat.loha.ui.activity.MainActivity;
import com.chat.loha.ui.fragment.AddProfileFragment;
import com.chat.loha.ui.fragment.CandidateDetailsFragment;
import com.chat.loha.ui.fragment.JobCandidatesFragment;
import com.chat.loha.ui.fragment.JobOpportunitiesDetailsFragment;
import com.chat.loha.ui.fragment.PdfFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: resumes and vacancies (J30, J31, J32). */
public class JobsJobTest extends ScreenTestBase {

    /**
     * A small ASCII PDF written to disk as the picked resume; the document test downloads the
     * uploaded file again and compares it with these same bytes.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
            .getBytes(StandardCharsets.US_ASCII);

    /** Home, Jobs tile, then "Resumes" or "Vacancies" in its dialog. */
    private static MainActivity openJobs(int choice) throws Exception {
        // A new activity per call, so each list opened later starts from a fresh screen rather
        // than reusing an earlier back stack.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgJobs1).performClick();
        // The choice is the id of a view inside the Jobs dialog, such as R.id.tv_resumes or
        // R.id.tv_vacancies; the same list fragment serves both.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // All three conditions must hold before returning: the list fragment is showing, its add
        // label has been filled in from the user's state, and the list has an adapter. Calls that
        // throw while the fragment or view is not there yet count as "not yet", because waitFor
        // swallows exceptions.
        waitFor(() -> current(activity) instanceof JobCandidatesFragment
                && !text(current(activity).getView(), R.id.tv_add_profile).isEmpty()
                && ((RecyclerView) current(activity).getView().findViewById(R.id.rv_candidates_list)).getAdapter() != null);
        // Callers can read the add label right away, for example "Add Profile" or "Add Vacancy".
        return activity;
    }

    private static View openForm(MainActivity activity) throws Exception {
        // The same add row opens a blank form, or the filled edit form once the user has a resume.
        current(activity).getView().findViewById(R.id.rl_add_profile).performClick();
        waitFor(() -> current(activity) instanceof AddProfileFragment);
        // The root view is answered, so later current(activity) calls in a caller still see the
        // form fragment itself.
        return current(activity).getView();
    }

    private static void set(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Selects a spinner entry and lets its listener run. */
    private static void select(View root, int id, String entry) throws Exception {
        // Every entry equal to the text is selected in turn, so the last match wins. If none
        // matches, the wait below times out after waitFor's ten seconds.
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) spinner.setSelection(i);
        }
        waitFor(() -> spinner.getSelectedItem().toString().equals(entry));
        // Selection listeners are posted to the main looper; idling runs them, so dependent fields
        // such as a state list are settled before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a PDF the way the document chooser answers. */
    private static void pickPdf(AddProfileFragment form) throws Exception {
        // The nanoTime suffix gives each pick its own file in the cache folder, so files from
        // earlier picks are never overwritten.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv" + System.nanoTime() + ".pdf");
        Files.write(pdf.toPath(), PDF);
        // Delivers request code 100 with a file Uri straight to the fragment, in place of starting
        // the real chooser.
        form.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
    }

    /** Fills and sends the resume form (add), back on the refreshed list. */
    private static void addResume(MainActivity activity, String designation, String experience) throws Exception {
        // openForm leaves the form as the current fragment, so the cast of current(activity) in
        // the PDF step below gets the same form.
        View form = openForm(activity);
        set(form, R.id.et_designation, designation);
        set(form, R.id.et_experience, experience);
        set(form, R.id.et_job_description, "Melting shop supervision");
        // The experience category is chosen before the PDF, because the form rejects a send
        // without a category.
        select(form, R.id.spinner_exp, "Senior Engineer");
        pickPdf((AddProfileFragment) current(activity));
        form.findViewById(R.id.bt_add_subject).performClick();
        // The toast proves the server accepted the upload. The second wait proves the list
        // reloaded and now reads "Edit Profile", since this user has a resume.
        waitFor(() -> "Profile added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof JobCandidatesFragment && "Edit Profile".equals(text(current(activity).getView(), R.id.tv_add_profile)));
    }

    private static View openRow(MainActivity activity, String name) throws Exception {
        // The row is looked up again after the wait rather than kept, because the list can rebuild
        // its row views while it loads.
        waitFor(() -> row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_candidate_name, name) != null);
        row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_candidate_name, name).findViewById(R.id.rl_layout).performClick();
        // The row's rl_layout opens the same detail screen for resumes and vacancies.
        waitFor(() -> current(activity) instanceof JobOpportunitiesDetailsFragment);
        return current(activity).getView();
    }

    private static JSONObject myResume() throws Exception {
        // Uses the current user's id from preferences, so it reflects whoever signed in last; an
        // empty my_details array means no resume, and null is answered.
        JSONArray mine = call("get_all_candidates", "user_id", prefs().getPrefData("user_id")).getJSONObject("result").getJSONArray("my_details");
        return mine.length() == 0 ? null : mine.getJSONObject(0);
    }

    @Test
    public void browseResumesAndVacanciesAndContact() throws Exception {
        // The nanoTime suffix makes the name unique, so the search below can expect exactly one
        // row.
        String candidate = "Meena Iyer " + System.nanoTime();
        signIn(newUser("2", candidate));
        // Read now, because the next signIn calls overwrite the email and mobile preferences.
        String candidateEmail = prefs().getPrefData("email"), candidateMobile = prefs().getPrefData("mobile");
        addResume(openJobs(R.id.tv_resumes), "Furnace Engineer", "6");
        String vacancy = "Blast Furnace Operator " + System.nanoTime();
        // A company user posts the vacancy straight to the server, so the recruiter below finds it
        // without using the form.
        String poster = signIn(newUser("1", "Ore Mills"));
        call("saveVacancy", "user_id", poster, "name", vacancy, "post", "Operator", "experience", "3", "skills", "Tapping",
                "roles", "Shift lead", "email", "hr@oremills.test", "country_id", "99", "state_id", "4", "area", "Pune");

        signIn(newUser("1", "Recruiter"));
        // A third, company user with no resume sees the resume list with "Add Profile".
        MainActivity activity = openJobs(R.id.tv_resumes);
        View list = current(activity).getView();
        assertEquals("Add Profile", text(list, R.id.tv_add_profile));
        ((SearchView) list.findViewById(R.id.toolbar_searchview)).setQuery(candidate.toLowerCase(), false);
        // The query is the lowercased name while the row shows mixed case, so a single match shows
        // that the filter ignores case.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_candidates_list)).getAdapter().getItemCount());
        View detail = openRow(activity, candidate);
        assertEquals("Furnace Engineer", text(detail, R.id.tv_designation));
        assertEquals("6 Years", text(detail, R.id.tv_experience));
        assertEquals("Senior Engineer", text(detail, R.id.tv_category));
        detail.findViewById(R.id.tv_sendmail).performClick();
        // The started activity is a chooser; the mail intent sits inside it under EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(candidateEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        detail.findViewById(R.id.tv_chat).performClick();
        // The chat link carries the mobile number that was read before the later sign-ins, with an
        // empty text parameter.
        assertEquals("http://api.whatsapp.com/send?phone=" + candidateMobile + "&text=", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_document).getVisibility());
        detail.findViewById(R.id.iv_document).performClick();
        waitFor(() -> current(activity) instanceof PdfFragment);
        String viewer = shadowOf((android.webkit.WebView) current(activity).getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        // The viewer URL wraps the file's address on the local server after "url=".
        assertTrue(viewer.startsWith("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:"));
        // The part after "url=" is the file's own address; indexOf plus 4 skips "url=" itself. The
        // download must equal the PDF bytes the candidate picked.
        try (InputStream in = new URL(viewer.substring(viewer.indexOf("url=") + 4)).openStream()) {
            assertEquals(new String(PDF, StandardCharsets.US_ASCII), new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }

        // A fresh activity for the vacancy list; the recruiter is a company user, so the label
        // offers "Add Vacancy".
        MainActivity vacancies = openJobs(R.id.tv_vacancies);
        assertEquals("Add Vacancy", text(current(vacancies).getView(), R.id.tv_add_profile));
        ((SearchView) current(vacancies).getView().findViewById(R.id.toolbar_searchview)).setQuery("no such vacancy", false);
        // A query that matches nothing shows txt_noresults instead of rows.
        assertEquals(View.VISIBLE, current(vacancies).getView().findViewById(R.id.txt_noresults).getVisibility());
        ((SearchView) current(vacancies).getView().findViewById(R.id.toolbar_searchview)).setQuery(vacancy.substring(6), false);
        View job = openRow(vacancies, vacancy);
        assertEquals("Operator", text(job, R.id.tv_designation));
        // The vacancy was saved with numeric country and state ids; the detail screen shows names
        // for them.
        assertEquals("INDIA", text(job, R.id.tv_country));
        assertEquals("Maharashtra", text(job, R.id.tv_state));
        assertEquals("Pune", text(job, R.id.tv_area));
        // The recruiter did not post this vacancy, so the edit and delete icons stay hidden.
        assertEquals(View.GONE, job.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, job.findViewById(R.id.iv_delete).getVisibility());
        job.findViewById(R.id.tv_sendmail).performClick();
        // As with the resume, the mail intent is wrapped in a chooser; it goes to the address
        // saved with the vacancy.
        mail = shadowOf(vacancies).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hr@oremills.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void typingASearchBeforeTheListLoads() throws Exception {
        signIn(newUser("1", "Early Typist"));
        // Both lists get the same early search.
        for (int choice : new int[]{R.id.tv_resumes, R.id.tv_vacancies}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.findViewById(R.id.imgJobs1).performClick();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            // Running the pending transaction makes the fragment and its views exist before the
            // list request has answered.
            activity.getSupportFragmentManager().executePendingTransactions();   // the screen is up, its list not yet
            View screen = current(activity).getView();
            ((SearchView) screen.findViewById(R.id.toolbar_searchview)).setQuery("furnace", false);
            // The test passes if the list still loads, and no exception is thrown, after a query
            // typed against a list that had no data yet.
            waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_candidates_list)).getAdapter() != null);
        }
    }

    @Test
    public void addResumeChecksFieldsThenEditUpdatesIt() throws Exception {
        String name = "Karan Das " + System.nanoTime();
        signIn(newUser("2", name));
        MainActivity activity = openJobs(R.id.tv_resumes);
        View form = openForm(activity);
        // The form starts with the signed-in user's full name.
        assertEquals(name, text(form, R.id.et_name));
        int[] fields = {R.id.et_name, R.id.et_designation, R.id.et_experience, R.id.et_job_description, R.id.et_email_address, R.id.et_contact_number};
        String[] messages = {"Enter name", "Enter designation", "Enter experience", "Enter Description", "Enter Email", "Enter Mobile Number"};
        String[] values = {name, "Roller", "4", "Mill stand setup", prefs().getPrefData("email"), prefs().getPrefData("mobile")};
        // Every pass fills all six fields and blanks one with a single space, so whitespace counts
        // as empty. For i = 2, experience is " " while the name and designation are filled, and
        // the toast must read "Enter experience"; this also fixes the order of the checks.
        for (int i = 0; i < fields.length; i++) {   // each field left blank in turn
            for (int j = 0; j < fields.length; j++) set(form, fields[j], j == i ? " " : values[j]);
            form.findViewById(R.id.bt_add_subject).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        set(form, R.id.et_contact_number, values[5]);
        form.findViewById(R.id.bt_add_subject).performClick();
        assertEquals("Please Upload Pdf", ShadowToast.getTextOfLatestToast());
        pickPdf((AddProfileFragment) current(activity));
        form.findViewById(R.id.bt_add_subject).performClick();
        // With every field and the PDF present, the missing experience category is reported in a
        // snackbar, not a toast.
        snackbar(activity, "Please select Experience Category");
        // None of the failed sends may have stored a resume on the server.
        assertNull(myResume());
        // Back to the list, so addResume can open the form through the add row again.
        activity.onBackPressed();

        addResume(activity, "Roller", "4");
        assertTrue(row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_candidate_name, name) != null);
        View edit = openForm(activity);
        // The edit form fills itself from the server after it opens, so the wait is needed before
        // its fields are read.
        waitFor(() -> "Roller".equals(text(edit, R.id.et_designation)));
        assertEquals("Edit Profile", text(edit, R.id.bt_add_subject));
        assertEquals("4", text(edit, R.id.et_experience));
        assertEquals("Senior Engineer", ((Spinner) edit.findViewById(R.id.spinner_exp)).getSelectedItem().toString());
        // The existing resume is shown as its URL on the local server instead of a file name.
        assertTrue(text(edit, R.id.tv_upload_resume).startsWith("http://127.0.0.1:"));
        set(edit, R.id.et_name, "Karan S Das");
        set(edit, R.id.et_designation, "Senior Roller");
        set(edit, R.id.et_experience, "5");
        set(edit, R.id.et_email_address, "karan.das@loha.test");
        edit.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> current(activity) instanceof JobCandidatesFragment);
        // Saving an edit also rewrites the user's name, designation, experience and email in
        // preferences, not only the stored resume.
        assertEquals("Karan S Das", prefs().getPrefData("full_name"));
        assertEquals("Senior Roller", prefs().getPrefData("user_designation"));
        assertEquals("5", prefs().getPrefData("user_experience"));
        assertEquals("karan.das@loha.test", prefs().getPrefData("email"));
        JSONObject stored = myResume();
        assertEquals("Karan S Das", stored.getString("lo_candidate_name"));
        assertEquals("5", stored.getString("lo_experience"));
        assertEquals("Senior Roller", stored.getString("lo_designation"));
        assertEquals("karan.das@loha.test", stored.getString("lo_email"));
        // The list reloads after the update and shows the row under the new name.
        waitFor(() -> row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_candidate_name, "Karan S Das") != null);
    }

    @Test
    public void postEditAndDeleteMyVacancy() throws Exception {
        signIn(newUser("1", "Alloy Castings"));
        MainActivity activity = openJobs(R.id.tv_vacancies);
        View form = openForm(activity);
        assertEquals("Add Vacancy", text(form, R.id.bt_add_subject));
        String vacancy = "Alloy Castings Moulder " + System.nanoTime();
        set(form, R.id.et_name, vacancy);
        set(form, R.id.et_designation, "Moulder");
        set(form, R.id.et_experience, "2");
        set(form, R.id.et_job_description, "Sand moulding");
        set(form, R.id.et_job_role, "Line moulding");
        // The state is checked before the city, so an empty city is not reported yet.
        form.findViewById(R.id.bt_add_subject).performClick();   // India's states have not come yet
        snackbar(activity, "Please Select State");
        Spinner states = form.findViewById(R.id.spinner_state);
        // The wait needs both the loaded state entries and the "Select State" placeholder still
        // chosen; the idle lets the selection listener finish.
        waitFor(() -> states.getCount() == 9 && "Select State".equals(states.getSelectedItem()));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.bt_add_subject).performClick();
        // A loaded list with only the placeholder selected is still rejected.
        snackbar(activity, "Please Select State");
        select(form, R.id.spinner_state, "Gujarat");
        form.findViewById(R.id.bt_add_subject).performClick();
        snackbar(activity, "Please enter city");
        // Failed sends must leave the server without this vacancy.
        assertTrue(!call("getAllVacancy").toString().contains(vacancy));
        set(form, R.id.et_city_town, "Rajkot");
        form.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> "Vacancy added successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // After the toast the form returns to the list, where the new row is opened.
        View detail = openRow(activity, vacancy);
        assertEquals("Gujarat", text(detail, R.id.tv_state));
        assertEquals("Rajkot", text(detail, R.id.tv_area));
        detail.findViewById(R.id.iv_edit).performClick();
        waitFor(() -> current(activity) instanceof AddProfileFragment);
        View edit = current(activity).getView();
        assertEquals("Edit Vacancy", text(edit, R.id.bt_add_subject));
        assertEquals("Moulder", text(edit, R.id.et_designation));
        // The edit form loads states again and selects the saved one. Idling runs what that
        // selection starts before the city field is read.
        waitFor(() -> "Gujarat".equals(((Spinner) edit.findViewById(R.id.spinner_state)).getSelectedItem()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rajkot", text(edit, R.id.et_city_town));
        set(edit, R.id.et_designation, "Senior Moulder");
        // Switching the country to "OUT OF INDIA" lets the edit save with a city but no Indian
        // state.
        select(edit, R.id.spinner_country, "OUT OF INDIA");
        set(edit, R.id.et_city_town, "Sharjah");
        edit.findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> "Vacancy updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the refreshed list to show the new designation, proving the edit reached the
        // server.
        waitFor(() -> current(activity) instanceof JobCandidatesFragment
                && row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_designation, "Senior Moulder") != null);

        detail = openRow(activity, vacancy);
        assertEquals("OUT OF INDIA", text(detail, R.id.tv_country));
        assertEquals("Sharjah", text(detail, R.id.tv_area));
        detail.findViewById(R.id.iv_delete).performClick();
        // Delete asks for confirmation first; only btn_ok sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> current(activity) instanceof JobCandidatesFragment
                && ((RecyclerView) current(activity).getView().findViewById(R.id.rv_candidates_list)).getAdapter() != null);
        // Both the reloaded list and the server must lack the vacancy.
        assertNull(row(current(activity).getView(), R.id.rv_candidates_list, R.id.tv_candidate_name, vacancy));
        assertTrue(!call("getAllVacancy").toString().contains(vacancy));
    }

    @Test
    public void callingACandidateAsksForTheCallPermissionFirst() throws Exception {
        signIn(newUser("1", "Caller"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The details fragment is placed straight into the activity with just a mobile argument,
        // skipping the list.
        CandidateDetailsFragment details = new CandidateDetailsFragment();
        Bundle args = new Bundle();
        args.putString("mobile", "919800000001");
        details.setArguments(args);
        IntentAndFragmentService.replaceFragment(activity, details, "CandidateDetails");
        waitFor(() -> current(activity) == details);
        // Clears earlier starts, so the next checks see only what the clicks start.
        shadowOf(activity).clearNextStartedActivities();
        details.getView().findViewById(R.id.tv_chat).performClick();   // no call before the permission is granted: it is asked for
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.getView().findViewById(R.id.tv_chat).performClick();
        // Once granted, the same click dials: "919800000001" becomes "tel:+919800000001".
        assertEquals("tel:+919800000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void resumeFormAfterLoginLetsTheUserIn() throws Exception {
        // The user is registered but not signed in, so the login screen does the sign-in.
        String email = newUser("2", "Fresh Graduate");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        // Login shows a dialog with txtok for this user; the wait covers the server round trip.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Accepting the dialog leads to the stand-alone resume form activity, not MainActivity.
        assertEquals(AddJobProfileActivity.class.getName(), next.getComponent().getClassName());

        // Built with the started intent, so the activity gets the same extras the login passed.
        AddJobProfileActivity host = Robolectric.buildActivity(AddJobProfileActivity.class, next).setup().get();
        AddProfileFragment form = (AddProfileFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        set(form.getView(), R.id.et_designation, "Trainee");
        set(form.getView(), R.id.et_experience, "0");
        set(form.getView(), R.id.et_job_description, "Metallurgy graduate");
        select(form.getView(), R.id.spinner_exp, "Fresher");
        pickPdf(form);
        form.getView().findViewById(R.id.bt_add_subject).performClick();
        waitFor(() -> "Profile added successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send finishes the host and starts MainActivity.
        waitFor(() -> host.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The resume flag in preferences turns to "true", and the server stores the chosen
        // category.
        assertEquals("true", prefs().getPrefData("ResumeAddStstus"));
        assertEquals("Fresher", myResume().getString("lo_category"));
    }
}
