/*
 * Drives the employer's post-job screens inside MainActivity against the AccountService. A
 * registered, logged-in employer fills both tabs of the post-job form with typed text, spinner
 * choices and date and time dialogs. The tests then check what reaches the service, the validation
 * toasts, the posted-jobs list with its edit path, the twelve-hour time text and PostJobActivity
 * on its own. The helpers find views of main by id, so each one acts on whichever form page is
 * attached. fillJobForm leaves page 2 showing, and the tests that submit rely on that.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import client.hellowtime.employer.PostJobActivity;
import client.hellowtime.employer.PostJobHome;
import client.hellowtime.employer.PostJobPage1;
import client.hellowtime.employer.PostJobPage2;
import client.hellowtime.employer.PostedJobs;
import client.hellowtime.hallowMain.LoginPage;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EmployerScreensTest extends AppTestBase {

    Activity main;
    /**
     * JUnit makes a new instance for each test, so each test gets its own calendar, moved three
     * days ahead during setup.
     */
    Calendar from = Calendar.getInstance();

    @Before
    public void employerLoggedIn() throws Exception {
        registerEmployer("asha.boss@example.com", "secret1");
        main = logIn("employer", "asha.boss@example.com", "secret1");
        from.add(Calendar.DAY_OF_MONTH, 3);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    void choose(int id, String item) {
        RegistrationTest.choose(main, id, item);
    }

    /** Picks the day in the date dialog that the field opens; returns the day it opened at. */
    int pickDate(int field, Calendar day) {
        main.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Read before updateDate, so the caller can check where the dialog opened; the to-date
        // check relies on this.
        int opened = picker.getDatePicker().getDayOfMonth();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field must show the picked day in the form that day() builds.
        assertEquals(day(day), text(field));
        return opened;
    }

    String pickTime(int field, int hour, int minute) {
        main.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getWindow().isFloating());
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(field);
    }

    static String day(Calendar day) {
        // MONTH is zero-based, hence the +1. For example, 5 March 2027 becomes 05-03-2027, with
        // day and month padded to two digits.
        return String.format("%02d-%02d-%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
    }

    /** Both tabs of the post-job form filled, page 2 showing. */
    void fillJobForm() {
        assertTrue(screen() instanceof PostJobHome);
        assertEquals(2, PostJobHome.tabLayoutPostJob.getTabCount());
        type(R.id.edtPostJobTittle, "Wedding Waiter");
        type(R.id.edtPostJobCompany, "Acme Events");
        choose(R.id.spinnerPostJobCity, "Mumbai");
        // Choosing Mumbai is expected to refill the sub-city spinner with two items, one of them
        // Dadar.
        assertEquals(2, ((Spinner) main.findViewById(R.id.spinnerPostJobSubCity)).getCount());
        choose(R.id.spinnerPostJobSubCity, "Dadar");
        pickDate(R.id.txtPostFrmDate, from);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 2);
        // The to-date dialog is expected to open at the from date. So the day it opened at equals
        // from's day, while to lies two days later.
        assertEquals(from.get(Calendar.DAY_OF_MONTH), pickDate(R.id.txtPostToDate, to));
        pickTime(R.id.txtPostFrmTime, 9, 0);
        pickTime(R.id.txtPostToTime, 17, 30);
        ((RadioButton) main.findViewById(R.id.rbFemale)).performClick();
        type(R.id.edtPostJobVacancy, "4");
        type(R.id.edtPostJobBenefits, "Meals");
        main.findViewById(R.id.btnContinuePostJob).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continue is expected to move the pager to index 1, the page that holds the remaining
        // fields.
        assertEquals(1, PostJobHome.viewPagerPostJob.getCurrentItem());

        choose(R.id.spinnerPostJAgeFrom, "25");
        Spinner ageTo = main.findViewById(R.id.spinnerPostJAgeTo);
        // Once 25 is chosen as the lower age, the upper-age spinner is expected to hold 25 at
        // position 1.
        assertEquals("25", ageTo.getItemAtPosition(1));
        choose(R.id.spinnerPostJAgeTo, "35");
        choose(R.id.spinnerPostJEdu, "12th");
        choose(R.id.spinnerPostJExpe, "2");
        choose(R.id.spinnerPostJSalPerStatus, "Day");
        type(R.id.edtPostJobSalary, "900");
        type(R.id.edtPostJobDescr, "Serve guests at the reception");
        type(R.id.edtPostJobEligibility, "Smart dress");
    }

    @Test
    public void postsAJobAndClearsTheForm() {
        fillJobForm();
        main.findViewById(R.id.buttonPostJobSubmit).performClick();
        waitFor(() -> "Job Post Successful".equals(ShadowToast.getTextOfLatestToast()));
        // The last call the service recorded is taken as the PostJob request. Its params are the
        // form fields under their wire names.
        Map<String, String> sent = service.calls.get(service.calls.size() - 1).params;
        assertEquals("Wedding Waiter", sent.get("jobtitle"));
        assertEquals("Mumbai", sent.get("city"));
        assertEquals("Dadar", sent.get("area"));
        assertEquals(day(from), sent.get("fromdate"));
        assertEquals("9:00 AM", sent.get("starttime"));
        // The 17:30 picked in the time dialog is expected to reach the service as 5:30 PM.
        assertEquals("5:30 PM", sent.get("endtime"));
        // The female radio button maps to gender id 100001. agelimit carries only the lower age,
        // and the experience choice 2 gains the suffix Yrs.
        assertEquals("100001", sent.get("genderid"));
        assertEquals("25", sent.get("agelimit"));
        assertEquals("2 Yrs", sent.get("expriance"));
        assertEquals("Day", sent.get("pertemp"));
        assertEquals("900", sent.get("salary"));
        // Idles the looper so the form reset that follows a successful post has run before the
        // static fields and the title box are read.
        screen();
        assertEquals("", PostJobPage1.jobTittle);
        assertEquals("", PostJobPage1.jobVacancy);
        assertEquals("", text(R.id.edtPostJobTittle));
    }

    @Test
    public void refusesAJobWithARequiredFieldMissing() {
        fillJobForm();
        // Setting the experience spinner back to Select Experience must count as a missing field.
        choose(R.id.spinnerPostJExpe, "Select Experience");
        main.findViewById(R.id.buttonPostJobSubmit).performClick();
        assertEquals("All Fields Compulsory...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        choose(R.id.spinnerPostJExpe, "2");
        // The title field sits on page 0. The pager goes there to clear it, then back to page 1,
        // where the submit button is.
        PostJobHome.viewPagerPostJob.setCurrentItem(0);
        type(R.id.edtPostJobTittle, "");
        PostJobHome.viewPagerPostJob.setCurrentItem(1);
        main.findViewById(R.id.buttonPostJobSubmit).performClick();
        assertEquals("All Fields Compulsory...", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may reach the service.
        assertTrue(service.calls.stream().noneMatch(c -> c.name.equals("PostJob")));
    }

    @Test
    public void listsPostedJobsAndEditsOneInThePostForm() {
        fillJobForm();
        main.findViewById(R.id.buttonPostJobSubmit).performClick();
        waitFor(() -> "Job Post Successful".equals(ShadowToast.getTextOfLatestToast()));

        // Menu item 4 opens PostedJobs. The list fills only after the service answers, hence the
        // wait for one row.
        shadowOf(main).clickMenuItem(4);
        assertTrue(screen() instanceof PostedJobs);
        ListView posted = main.findViewById(R.id.listViewPostedJobs);
        waitFor(() -> posted.getAdapter() != null && posted.getChildCount() == 1);
        View row = posted.getChildAt(0);
        assertEquals("Wedding Waiter", ((TextView) row.findViewById(R.id.txtHomeJobTittle)).getText().toString());
        assertEquals("Dadar, Mumbai", ((TextView) row.findViewById(R.id.txtHomeJobVacancy)).getText().toString());
        // Tapping the title expands the row, after which the salary line reads Salary-900.
        tap(row.findViewById(R.id.txtHomeJobTittle));
        assertEquals("Salary-900", ((TextView) row.findViewById(R.id.txtHomeJobSalNBenfts)).getText().toString());

        // Edit is expected to open the post form filled from this job and also to set
        // PostJobPage1's static fields.
        row.findViewById(R.id.btnEditPostedJob).performClick();
        assertTrue(screen() instanceof PostJobHome);
        assertEquals("Wedding Waiter", text(R.id.edtPostJobTittle));
        assertEquals("Acme Events", text(R.id.edtPostJobCompany));
        assertEquals(day(from), text(R.id.txtPostFrmDate));
        assertEquals("9:00 AM", text(R.id.txtPostFrmTime));
        assertEquals("4", text(R.id.edtPostJobVacancy));
        assertTrue(((RadioButton) main.findViewById(R.id.rbFemale)).isChecked());
        assertEquals("Meals", text(R.id.edtPostJobBenefits));
        assertEquals("900", text(R.id.edtPostJobSalary));
        assertEquals("Serve guests at the reception", text(R.id.edtPostJobDescr));
        assertEquals("12th", ((Spinner) main.findViewById(R.id.spinnerPostJEdu)).getSelectedItem());
        assertEquals("Wedding Waiter", PostJobPage1.jobTittle);

        // Menu item 3 reopens the post form, which must come up empty instead of keeping the
        // edited job.
        shadowOf(main).clickMenuItem(3);
        screen();
        assertEquals("", text(R.id.edtPostJobTittle));
        assertEquals("", text(R.id.edtPostJobSalary));
    }

    @Test
    public void postedJobsTellOfAReplyWithoutTheirList() throws Exception {
        // Every call now gets code 200 with a response that holds no job list. The posted-jobs
        // screen must report this and hide its progress bar.
        answerEveryCallWith("{\"code\":200,\"message\":\"Done\",\"response\":{\"total\":0}}");
        shadowOf(main).clickMenuItem(4);
        waitFor(() -> "Invalid Server Response".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.progressBarPostedList).getVisibility());
    }

    @Test
    public void formatsTimesOnTheTwelveHourClock() {
        // Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM. Minutes are padded to two digits;
        // hours are not. The last pick on the from field, 1:07 PM, is what
        // PostJobPage1.jobFromTime holds.
        assertEquals("12:05 AM", pickTime(R.id.txtPostFrmTime, 0, 5));
        assertEquals("12:30 PM", pickTime(R.id.txtPostToTime, 12, 30));
        assertEquals("1:07 PM", pickTime(R.id.txtPostFrmTime, 13, 7));
        assertEquals("11:59 AM", pickTime(R.id.txtPostToTime, 11, 59));
        assertEquals("1:07 PM", PostJobPage1.jobFromTime);
    }

    @Test
    public void postJobActivityShowsTheTabsAndGoesBackToLogin() {
        // PostJobActivity is built on its own, outside MainActivity. Pressing back must finish it
        // and start LoginPage.
        Activity postJob = Robolectric.buildActivity(PostJobActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PostJobHome.tabLayoutPostJob.getTabCount());
        assertTrue(postJob.findViewById(R.id.edtPostJobTittle).isShown());
        postJob.onBackPressed();
        assertTrue(postJob.isFinishing());
        assertTrue(next(postJob) instanceof LoginPage);
    }
}
