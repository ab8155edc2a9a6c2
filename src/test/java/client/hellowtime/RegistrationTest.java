/*
 * Walks through both sign-up forms as a user would, typing into fields, picking spinner items and
 * pressing buttons, then checks what reaches the service and which screen comes next. The employer
 * form spreads over the three tabs of a view pager and ends in an OTP dialog, whose code the test
 * reads back from the SMS the service recorded; the job-seeker form registers from one screen
 * without an OTP. fillEmployerForm and fillJobSeekerForm leave a form ready to submit, the
 * job-seeker one without a gender, so each test changes only what it is about. The failure tests
 * check that no request was sent and the screen did not move on.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import client.hellowtime.employer.EmpRegPage1;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.employer.EmployerRegistration;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {

    /**
     * Both forms show this exact toast for a missing field, and the tests compare it whole, so it
     * must change together with the app's text.
     */
    static final String MISSING = "Please Fill All The Fields Correctly...\nAll Fields Are Compulsory...";

    /**
     * Sets a text field by view id; it throws ClassCastException if that view is not an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Selects a spinner entry by its visible text, then idles the main looper so that selection
     * listeners run before the next step.
     */
    static void choose(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // The loop has no break, so with several equal entries the last one is selected; with
        // none, the selection is left as it was.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** EmployerRegActivity reached through Sign up, with every field of its three tabs filled. */
    Activity fillEmployerForm(String email) {
        LoginPage login = openLogin("employer");
        login.findViewById(R.id.buttonSignup).performClick();
        Activity reg = next(login);
        // Idling lets the view pager create its tab pages before their fields are looked up
        // through the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, EmployerRegistration.tabLayoutEmpReg.getTabCount());

        type(reg, R.id.edtEmpRegName, "Asha Boss");
        type(reg, R.id.edtEmpRegDesignation, "Manager");
        type(reg, R.id.edtEmpRegEmailId, email);
        type(reg, R.id.edtEmpRegPassword, "secret1");
        // The profile picture starts an image picker for a result; the test answers it with a
        // content URI whose stream, registered on the shadow resolver, yields three bytes.
        reg.findViewById(R.id.imgEmpRegProfilePic).performClick();
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        // Removes the picker intent from the plain queue of started activities too, so later
        // checks of the next started activity do not see it.
        shadowOf(reg).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(reg.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The picked bytes must land in the static field as Base64 without line breaks; three
        // bytes give four characters.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP), EmpRegPage1.employerProfilePicInBase64);
        reg.findViewById(R.id.btnContinueEmpRegPage1).performClick();
        // Pager indexes start at 0, so Continue on the first tab must move to index 1, the contact
        // and company tab.
        assertEquals(1, EmployerRegistration.viewPagerEmpReg.getCurrentItem());

        type(reg, R.id.edtEmpRegMobNo, "9876543210");
        type(reg, R.id.edtEmpRegPhnNo, "02012345678");
        type(reg, R.id.edtEmpRegCompanyName, "Acme Events");
        type(reg, R.id.edtEmpRegAddress, "1 Main Road");
        type(reg, R.id.edtEmpRegComments, "Hiring for weddings");
        choose(reg, R.id.spinnerEmpCity, "Pune");
        reg.findViewById(R.id.btnContinueEmpRegPage2).performClick();
        // Unlike the first Continue, the move to the third tab is checked only after the queued
        // work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, EmployerRegistration.viewPagerEmpReg.getCurrentItem());
        // The hear-about-us spinner is on the last tab; the form is returned without pressing
        // Register, so each test presses it itself.
        choose(reg, R.id.spinnerEmpHearAboutUs, "Friends");
        return reg;
    }

    @Test
    public void employerRegistersConfirmsTheOtpAndLogsIn() {
        Activity reg = fillEmployerForm("asha.boss@example.com");
        reg.findViewById(R.id.buttonEmpRegister).performClick();
        // Register sends the form, and the OTP dialog is reached through the static
        // EmpRegPage3.otpDialog once the reply has come.
        waitFor(() -> EmpRegPage3.otpDialog.isShowing());
        // The last recorded call is the registration, and the city picked by its text must arrive
        // as the name Pune.
        assertEquals("Pune", service.calls.get(service.calls.size() - 1).params.get("city"));

        // Keeping only the digits of the last SMS recovers the OTP, as the service's text has no
        // other digits: "Your HellowTime OTP is 4821" becomes 4821.
        String otp = service.sms.get(service.sms.size() - 1).replaceAll("\\D", "");
        EmpRegPage3.getOtp.setText(otp);
        EmpRegPage3.otpDialog.findViewById(R.id.btnConfirmOtp).performClick();
        waitFor(() -> "Regsitration Successful".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the app returns to LoginPage, and the new account can log in
        // because the OTP confirmed it.
        assertTrue(next(reg) instanceof LoginPage);

        assertTrue(logIn("employer", "asha.boss@example.com", "secret1") instanceof MainActivity);
    }

    @Test
    public void employerRegistrationRefusesAMissingFieldAndAWrongOtp() {
        Activity reg = fillEmployerForm("asha.boss@example.com");
        // An emptied mobile number makes the form refuse locally with MISSING, and no
        // EmployerRegistration request is recorded.
        type(reg, R.id.edtEmpRegMobNo, "");
        reg.findViewById(R.id.buttonEmpRegister).performClick();
        assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.stream().noneMatch(c -> c.name.equals("EmployerRegistration")));

        type(reg, R.id.edtEmpRegMobNo, "9876543210");
        reg.findViewById(R.id.buttonEmpRegister).performClick();
        waitFor(() -> EmpRegPage3.otpDialog.isShowing());
        // Five zeros cannot match, since the service's OTPs are four digits from 1000 to 9999; the
        // dialog must stay open and no activity start.
        EmpRegPage3.getOtp.setText("00000");
        EmpRegPage3.otpDialog.findViewById(R.id.btnConfirmOtp).performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(EmpRegPage3.otpDialog.isShowing());
        assertNull(shadowOf(reg).peekNextStartedActivity());
    }

    /** JobSeekerRegistrationActivity reached through Sign up, filled but for the gender. */
    Activity fillJobSeekerForm() {
        LoginPage login = openLogin("jobseeker");
        login.findViewById(R.id.buttonSignup).performClick();
        Activity reg = next(login);
        type(reg, R.id.edtJsRegName, "Ravi Seeker");
        type(reg, R.id.edtJsRegEmail, "ravi@example.com");
        type(reg, R.id.edtJsRegDob, "01-01-2000");
        type(reg, R.id.edtJsRegMobile, "9123456780");
        type(reg, R.id.edtJsRegPassword, "secret2");
        // Mumbai is picked before Dadar, and choose idles after each pick, so any list change
        // caused by the city has run before the area is searched for.
        choose(reg, R.id.spinnerJsRegCity, "Mumbai");
        choose(reg, R.id.spinnerJsRegArea, "Dadar");
        choose(reg, R.id.spinnerJsRegHearAbout, "Twitter");
        choose(reg, R.id.spinnerJsRegAppliedFor, "Promoter");
        return reg;
    }

    @Test
    public void jobSeekerRegistersAndLogsIn() {
        Activity reg = fillJobSeekerForm();
        ((RadioButton) reg.findViewById(R.id.rbJsRegFemale)).setChecked(true);
        reg.findViewById(R.id.btnJsRegister).performClick();
        assertTrue(next(reg) instanceof LoginPage);
        assertEquals("100001", service.calls.get(service.calls.size() - 1).params.get("genderid"));

        assertTrue(logIn("jobseeker", "ravi@example.com", "secret2") instanceof MainActivity);
        // The area picked by its text comes back through the login reply as the job seeker's area.
        assertEquals("Dadar", LoginPage.currentJobSeekerEntity.getArea());
    }

    @Test
    public void jobSeekerRegistrationRefusesAMissingField() {
        Activity reg = fillJobSeekerForm();
        // With no gender checked the form is refused locally with MISSING, no request is sent and
        // the activity stays open.
        reg.findViewById(R.id.btnJsRegister).performClick();
        assertEquals(MISSING, ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls.stream().noneMatch(c -> c.name.equals("JobSeekerRegistration")));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void backFromEitherFormGoesToLoginPage() {
        // Both roles take the same path: Back on either form finishes it and starts LoginPage.
        for (String role : new String[]{"employer", "jobseeker"}) {
            LoginPage login = openLogin(role);
            login.findViewById(R.id.buttonSignup).performClick();
            Activity reg = next(login);
            reg.onBackPressed();
            assertTrue(reg.isFinishing());
            assertTrue(next(reg) instanceof LoginPage);
        }
    }
}
