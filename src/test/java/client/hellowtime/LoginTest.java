/*
 * Drives the login screen through Robolectric for both roles: choosing a role, opening the
 * matching sign-up form, logging in, refusing bad input and recovering a password. Each test that
 * logs in registers its user first, then checks both the activity started next and the static
 * fields that LoginPage and HallowSplash leave behind. The employer test also checks that a
 * successful login is saved in the local database and repeated by the splash screen at the next
 * start, which is why it counts two Login requests.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.employer.EmployerRegActivity;
import client.hellowtime.hallowMain.FirstPage;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;
import client.hellowtime.jobSeeker.JobSeekerRegistrationActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void firstPageOpensLoginForEachRoleAndSignUpOpensItsForm() {
        LoginPage login = openLogin("jobseeker");
        // openLogin leaves the chosen role in the static FirstPage.targetPage, and the checks
        // after each Sign up click tie that role to the registration activity that is started.
        assertEquals("jobseeker", FirstPage.targetPage);
        login.findViewById(R.id.buttonSignup).performClick();
        assertTrue(next(login) instanceof JobSeekerRegistrationActivity);

        // Reopening for the employer role overwrites the same static field, so this half checks
        // that the role switches within one test.
        login = openLogin("employer");
        assertEquals("employer", FirstPage.targetPage);
        login.findViewById(R.id.buttonSignup).performClick();
        assertTrue(next(login) instanceof EmployerRegActivity);
    }

    @Test
    public void employerLogsInIsSavedAndLoggedInAgainAtTheNextStart() throws Exception {
        String id = registerEmployer("asha.boss@example.com", "secret1");
        assertTrue(logIn("employer", "asha.boss@example.com", "secret1") instanceof MainActivity);
        // The registration returns the id as a string, so it is parsed here to compare it with the
        // long from getEmplId; after an employer login the job-seeker entity must stay null.
        assertEquals(Long.parseLong(id), LoginPage.currentEmployerEntity.getEmplId());
        assertEquals("Acme Events", LoginPage.currentEmployerEntity.getCompanyname());
        assertNull(LoginPage.currentJobSeekerEntity);
        // The saved home-user row holds the email with the flag login; the second half of this
        // test relies on that row to log in again without the form.
        assertEquals("asha.boss@example.com", DbHandler.checkHomeUser().get(0).getEmailId());
        assertEquals("login", DbHandler.checkHomeUser().get(0).getFlag());

        // Clearing the static entity makes the following checks depend on the splash screen
        // logging in again, not on state left from the first login.
        LoginPage.currentEmployerEntity = null;
        Activity splash = Robolectric.buildActivity(HallowSplash.class).setup().get();
        // Idling the main looper for three seconds lets delayed work queued by the splash screen
        // run before its next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next(splash) instanceof MainActivity);
        assertEquals(id, HallowSplash.currentUserId);
        // Two Login requests: one from the form and one made at the next start from the saved row.
        assertEquals(2, service.calls.stream().filter(c -> c.name.equals("Login")).count());
    }

    @Test
    public void jobSeekerLogsIn() throws Exception {
        registerJobSeeker("ravi@example.com", "secret2");
        assertTrue(logIn("jobseeker", "ravi@example.com", "secret2") instanceof MainActivity);
        // The job-seeker entity must carry the registered mobile number as a long and the area,
        // while the employer entity stays null.
        assertEquals(9123456780L, LoginPage.currentJobSeekerEntity.getMobilenumber());
        assertEquals("Kothrud", LoginPage.currentJobSeekerEntity.getArea());
        assertNull(LoginPage.currentEmployerEntity);
    }

    @Test
    public void badCredentialsAreRefusedAndAWrongPasswordGetsTheServiceMessage() throws Exception {
        registerJobSeeker("ravi@example.com", "secret2");
        LoginPage login = openLogin("jobseeker");
        // An address without a dotted domain and a five-character password are both refused with
        // the same toast.
        submitLogin(login, "ravi@example", "secret2");
        assertEquals("Please Check Credentials...", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "ravi@example.com", "short");
        assertEquals("Please Check Credentials...", ShadowToast.getTextOfLatestToast());
        // No Login call was recorded, so both refusals above happen on the device, before any
        // request.
        assertTrue(service.calls.stream().noneMatch(c -> c.name.equals("Login")));

        // A well-formed but wrong password does reach the service; its error message becomes the
        // toast and no activity is started.
        submitLogin(login, "ravi@example.com", "wrong-one");
        // This toast depends on the service's reply, so it is awaited rather than read at once as
        // above.
        waitFor(() -> "Invalid Email-Id or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsItToThePhoneOrShowsWhyNot() throws Exception {
        registerJobSeeker("ravi@example.com", "secret2");
        LoginPage login = openLogin("jobseeker");
        login.findViewById(R.id.textViewForgot_Passw).performClick();
        // Forgot password opens a dialog, so its email field and button are looked up in the
        // dialog, not in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.editTextRecoveryEmail);

        email.setText("nobody@example.com");
        dialog.findViewById(R.id.btnForgotPassword).performClick();
        // An unknown address gets the service's not-registered message, and the dialog stays open
        // for another try.
        waitFor(() -> "Email-Id not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        email.setText("ravi@example.com");
        dialog.findViewById(R.id.btnForgotPassword).performClick();
        waitFor(() -> "Password Sent To Phone...".equals(ShadowToast.getTextOfLatestToast()));
        // A registered address closes the dialog, and the last SMS recorded by the service must
        // contain the password.
        assertFalse(dialog.isShowing());
        assertTrue(service.sms.get(service.sms.size() - 1).contains("secret2"));
    }
}
