package client.hellowtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.hallowMain.FirstPage;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.service.AccountService;

/**
 * Runs each test against the replacement service on a free port, with the app's static state as
 * on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AccountService service;
    HttpServer fixedReply;

    @Before
    public void startService() {
        service = AccountService.start(0);
        EmpRegPage3.ServerIp = service.baseUrl();
        DbHandler.con = null;
        LoginPage.currentEmployerEntity = null;
        LoginPage.currentJobSeekerEntity = null;
        LoginPage.currentEditJobEntity = null;
        LoginPage.token = "";
        FirstPage.targetPage = "";
        HallowSplash.currentUserId = "";
        HallowSplash.cityStringList = new ArrayList<>();
        HallowSplash.subCityStringList = new ArrayList<>();
        HallowSplash.appliedForStringList = new ArrayList<>();
    }

    @After
    public void stopService() {
        service.stop();
        stopFixedReply();
    }

    void stopFixedReply() {
        if (fixedReply != null)
            fixedReply.stop(0);
    }

    /** Points the app at a server that answers every call with the given reply, as a faulty service would. */
    protected void answerEveryCallWith(String reply) throws IOException {
        stopFixedReply();
        fixedReply = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedReply.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixedReply.start();
        EmpRegPage3.ServerIp = "http://127.0.0.1:" + fixedReply.getAddress().getPort() + "/";
    }

    /** Lets Volley's answers reach the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the given activity has started another, then starts the newest as Android would. */
    protected static Activity next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = null;
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; )
            intent = started;
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app from its launcher activity, after the splash's lists loaded and its 3 s ran out. */
    protected Activity startApp() {
        Activity splash = Robolectric.buildActivity(HallowSplash.class).setup().get();
        waitFor(() -> HallowSplash.cityStringList.size() > 1 && HallowSplash.subCityList.size() > 1
                && !HallowSplash.appliedForStringList.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    /** Calls the service directly, as another device would. */
    protected JSONObject call(String name, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        HttpURLConnection connection = (HttpURLConnection) new URL(service.baseUrl() + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** An employer registered and confirmed with the OTP that the service sent; returns the id. */
    protected String registerEmployer(String email, String password) throws Exception {
        String id = call("EmployerRegistration", "name", "Asha Boss", "designation", "Manager", "email", email,
                "mobilenumber", "9876543210", "password", password, "phonenumber", "02012345678",
                "companyname", "Acme Events", "companyaddress", "1 Main Road", "city", "Pune",
                "comment", "none", "knowabout", "Friends").getJSONObject("response").getString("user_id");
        String otp = service.sms.get(service.sms.size() - 1).replaceAll("\\D", "");
        call("ConfirmOTP", "userid", id, "otp", otp);
        return id;
    }

    /** A job seeker registered with the service; returns nothing, the e-mail is the key. */
    protected void registerJobSeeker(String email, String password) throws Exception {
        call("JobSeekerRegistration", "name", "Ravi Seeker", "email", email, "dateofbirth", "01-01-2000",
                "mobilenumber", "9123456780", "password", password, "genderid", "100000", "city", "Pune",
                "area", "Kothrud", "knowabout", "Friends", "appliedfor", "Waiter");
    }

    /** LoginPage as reached from the start, for "jobseeker" or "employer". */
    protected LoginPage openLogin(String role) {
        Activity first = startApp();
        first.findViewById(role.equals("employer") ? R.id.btnFirstPageEmployer : R.id.btnFirstPageJobSeeker).performClick();
        return (LoginPage) next(first);
    }

    /** Fills LoginPage's form and presses Login. */
    protected static void submitLogin(LoginPage login, String email, String password) {
        ((EditText) login.findViewById(R.id.edtLoginPageEmailid)).setText(email);
        ((EditText) login.findViewById(R.id.edtLoginPagePassw)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    /** Logs in from the start and returns the screen that opens (MainActivity). */
    protected Activity logIn(String role, String email, String password) {
        LoginPage login = openLogin(role);
        submitLogin(login, email, password);
        return next(login);
    }

    /** A finger's tap on the middle of the view, through its window as on a device. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A job posted by the given employer through the service, as the employer's device would. */
    protected void postJob(String employerId, String title) throws Exception {
        call("PostJob", "userid", employerId, "jobtitle", title, "companyname", "Acme Events", "city", "Pune",
                "area", "Kothrud", "starttime", "9:00 AM", "endtime", "5:00 PM", "salary", "800", "pertemp", "Day",
                "jobdescription", "Serve guests", "agelimit", "18", "genderid", "100005", "qualification", "12th",
                "expriance", "1 Yrs", "eligibility", "Smart dress", "benifit", "Meals", "nooftempneeded", "4",
                "fromdate", "20-12-2026", "todate", "21-12-2026");
    }

    /** The screen that MainActivity shows now. */
    protected static Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return MainActivity.fragmentManager11.findFragmentById(R.id.mainFragmentContainer);
    }
}
