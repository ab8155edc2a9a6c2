/*
 * Covers what follows a login: logging out through the main menu, and the push token that the GCM
 * registration service obtains and LoginPage sends with the login. Logging out must set the saved
 * home-user flag to logout, so a later splash start opens FirstPage without another Login request.
 * runRegistrationService starts GCMRegistrationIntentService directly, and the tests then wait for
 * its result to appear in the static LoginPage.token or as a toast.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.gcmNotification.GCMRegistrationIntentService;
import client.hellowtime.hallowMain.FirstPage;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LogoutAndPushTest extends AppTestBase {

    @Test
    public void loggingOutForgetsTheUserAndTheNextStartOpensFirstPage() throws Exception {
        registerJobSeeker("ravi@example.com", "secret2");
        Activity main = logIn("jobseeker", "ravi@example.com", "secret2");
        shadowOf(main).clickMenuItem(6);
        assertTrue(next(main) instanceof FirstPage);
        // The row is kept with its flag changed, and the static job-seeker entity is cleared as
        // well.
        assertEquals("logout", DbHandler.checkHomeUser().get(0).getFlag());
        assertNull(LoginPage.currentJobSeekerEntity);

        Activity splash = Robolectric.buildActivity(HallowSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(next(splash) instanceof FirstPage);
        // Only the one Login from logIn: with the flag at logout, the splash screen opens
        // FirstPage without logging in.
        assertEquals(1, service.calls.stream().filter(c -> c.name.equals("Login")).count());
    }

    /**
     * Creates GCMRegistrationIntentService with an explicit intent and delivers one start command
     * to it, with flags 0 and start id 1; callers wait for its effect afterwards.
     */
    static void runRegistrationService() {
        Robolectric.buildIntentService(GCMRegistrationIntentService.class,
                new Intent(RuntimeEnvironment.getApplication(), GCMRegistrationIntentService.class))
                .create().startCommand(0, 1);
    }

    @Test
    public void theTokenReachesLoginPageAndGoesOutWithTheLogin() throws Exception {
        registerEmployer("asha.boss@example.com", "secret1");
        LoginPage login = openLogin("employer");
        // Under Robolectric the Play services check on LoginPage fails and shows this toast, so
        // the token is obtained by running the registration service explicitly.
        assertTrue(ShadowToast.showedToast("Google Play Service is not install/enabled in this device!"));
        runRegistrationService();
        // The token stays empty until the registration service stores it in LoginPage.token.
        waitFor(() -> !LoginPage.token.isEmpty());

        submitLogin(login, "asha.boss@example.com", "secret1");
        assertTrue(next(login) instanceof MainActivity);
        // The service stores the devicetoken parameter at each login, so it must equal the token
        // that LoginPage holds.
        assertEquals(LoginPage.token, service.deviceToken("asha.boss@example.com"));
    }

    @Test
    public void withoutNetworkTheRegistrationErrorIsShown() {
        LoginPage login = openLogin("jobseeker");
        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InstanceID.getToken throws IOException, so the service shows its
        // registration error and LoginPage.token stays the empty string.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        runRegistrationService();
        waitFor(() -> "GCM registration error!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", LoginPage.token);
    }
}
