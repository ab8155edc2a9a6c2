/*
 * Checks the job seeker's screens inside MainActivity against the AccountService. Setup registers
 * an employer, posts two jobs through the service and logs a registered job seeker in. The tests
 * open screens by menu item, wait on list adapters and toasts, and count the service's recorded
 * calls by name to tell which requests the app sent. They cover the home list with its expanding
 * rows and apply dialog, the applied-jobs list, messages to the admin, and the toasts shown when
 * the service is unreachable or replies without a list.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import client.hellowtime.hallowMain.HallowTimeHome;
import client.hellowtime.hallowMain.MainActivity;
import client.hellowtime.hallowMain.Messages;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.jobSeeker.AppliedJobs;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JobSeekerScreensTest extends AppTestBase {

    Activity main;

    @Before
    public void jobSeekerLoggedInWithTwoJobsPosted() throws Exception {
        String employer = registerEmployer("asha.boss@example.com", "secret1");
        postJob(employer, "Wedding Waiter");
        postJob(employer, "Expo Promoter");
        registerJobSeeker("ravi@example.com", "secret2");
        main = logIn("jobseeker", "ravi@example.com", "secret2");
    }

    ListView list(int id) {
        screen();
        ListView list = main.findViewById(id);
        // Waits until the adapter is set and every item has a row view. An empty adapter satisfies
        // this at once.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    long calls(String name) {
        return service.calls.stream().filter(c -> c.name.equals(name)).count();
    }

    static long volleyThreads() {
        // Counts live Volley network dispatcher threads, so a test can tell whether new request
        // queues were started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void homeListsUpcomingJobsAndApplyingRemovesOne() throws Exception {
        assertTrue(screen() instanceof HallowTimeHome);
        ListView jobs = list(R.id.listViewHomeJobsList);
        // Both jobs posted in setup are upcoming, so the home list shows two rows, with Wedding
        // Waiter first.
        assertEquals(2, jobs.getAdapter().getCount());
        View row = jobs.getChildAt(0);
        View apply = row.findViewById(R.id.btnApplyToJob);
        View applyToTheOther = jobs.getChildAt(1).findViewById(R.id.btnApplyToJob);
        assertEquals("Wedding Waiter", ((TextView) row.findViewById(R.id.txtHomeJobTittle)).getText().toString());
        // Rows start collapsed with the apply button hidden. Each tap on the title toggles the
        // button and the description.
        assertEquals(View.GONE, apply.getVisibility());
        tap(row.findViewById(R.id.txtHomeJobTittle));
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtHomeJobDescr).getVisibility());
        tap(row.findViewById(R.id.txtHomeJobTittle));
        assertEquals(View.GONE, apply.getVisibility());

        tap(row.findViewById(R.id.txtHomeJobTittle));
        apply.performClick();
        // Cancel closes the dialog without sending ApplyEvent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelApplyJob).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, calls("ApplyEvent"));

        apply.performClick();
        // Reflection reaches the private queue field of the VolleyRequestHandler singleton; that
        // queue's cache serves as the lock below.
        Field queue = VolleyRequestHandler.class.getDeclaredField("queue");
        queue.setAccessible(true);
        // Volley's cache is held, so the request is sent only after the other row's apply is tapped
        synchronized (((RequestQueue) queue.get(VolleyRequestHandler.getInstance())).getCache()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmApplyJob).performClick();
            // The other row's apply button is clicked while the confirmed request is held back.
            // Afterwards, only Wedding Waiter is expected to drop out of the list.
            applyToTheOther.performClick();
        }
        waitFor(() -> "Applied Successfully".equals(ShadowToast.getTextOfLatestToast()));
        ListView reloaded = list(R.id.listViewHomeJobsList);
        // The list reloads after the successful apply, so the wait is for the new adapter to hold
        // one job.
        waitFor(() -> reloaded.getAdapter().getCount() == 1);
        assertEquals("Expo Promoter", ((TextView) reloaded.getChildAt(0).findViewById(R.id.txtHomeJobTittle)).getText().toString());
    }

    @Test
    public void appliedJobsListsWhatWasAppliedFor() throws Exception {
        long threads = volleyThreads();
        shadowOf(main).clickMenuItem(2);
        assertTrue(screen() instanceof AppliedJobs);
        ListView none = list(R.id.listViewAppliedJobs);
        assertEquals(0, none.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.progressBarAppliedList).getVisibility());

        // The seeker's id is read from the first UpComingEvent request, which the home list sent
        // with it as userid.
        String seeker = service.calls.stream().filter(c -> c.name.equals("UpComingEvent")).findFirst().get().params.get("userid");
        // Applies from outside the app. Job id 2 is expected to be the second job posted, Expo
        // Promoter.
        call("ApplyEvent", "userid", seeker, "jobid", "2");
        shadowOf(main).clickMenuItem(2);
        ListView applied = list(R.id.listViewAppliedJobs);
        assertEquals(1, applied.getAdapter().getCount());
        View row = applied.getChildAt(0);
        assertEquals("Expo Promoter", ((TextView) row.findViewById(R.id.txtHomeJobTittle)).getText().toString());
        tap(row.findViewById(R.id.txtHomeJobTittle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtHomeJobDate).getVisibility());
        tap(row.findViewById(R.id.txtHomeJobTittle));
        assertEquals(View.GONE, row.findViewById(R.id.txtHomeJobDate).getVisibility());
        // Opening the applied list twice must not leave extra Volley dispatcher threads behind.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void messagesAreSentToTheAdminAndListed() {
        shadowOf(main).clickMenuItem(5);
        assertTrue(screen() instanceof Messages);
        main.findViewById(R.id.imgBtnComposeMsg).performClick();
        Dialog compose = ShadowDialog.getLatestDialog();
        EditText subject = compose.findViewById(R.id.edtMsgSub);
        EditText text = compose.findViewById(R.id.edtMsgText);
        subject.setText("Payment");
        compose.findViewById(R.id.btnMsgSend).performClick();
        // A subject alone is refused, and nothing is sent.
        assertEquals("Empty Fields Not Allowed... !!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls("SendMessage"));

        text.setText("When is the pay for last week?");
        compose.findViewById(R.id.btnMsgSend).performClick();
        // The toast text is matched exactly, double space included. Sending also closes the
        // dialog.
        waitFor(() -> "Message  successfully Sent... !!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compose.isShowing());

        main.findViewById(R.id.btnRefreshMsg).performClick();
        ListView inbox = list(R.id.messagesInbox);
        // Inbox subjects are expected to carry a 1-based index prefix, as in 1> Payment.
        assertEquals("1> Payment", ((TextView) inbox.getChildAt(0).findViewById(R.id.txtMsgSubject)).getText().toString());

        main.findViewById(R.id.imgBtnComposeMsg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMsgCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachScreenTellsOfAnUnreachableService() {
        service.stop();
        // Pairs each menu item with its screen's progress bar. The value 0 marks Messages, whose
        // bar is not checked.
        int[][] menuItemAndProgressBar = {{1, R.id.progressBarHomeList}, {2, R.id.progressBarAppliedList}, {5, 0}};
        for (int[] screen : menuItemAndProgressBar) {
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(screen[0]);
            waitFor(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
            if (screen[1] != 0)
                assertEquals(View.GONE, main.findViewById(screen[1]).getVisibility());
        }

        // Messages left for the jobs before its request fails
        shadowOf(main).clickMenuItem(5);
        // Committing each switch at once puts Home in place before the Messages request can fail.
        MainActivity.fragmentManager11.executePendingTransactions();
        shadowOf(main).clickMenuItem(1);
        MainActivity.fragmentManager11.executePendingTransactions();
        // waitFor keeps idling the looper for 500 ms of wall time, which gives the Messages
        // request time to fail. Home must still be the screen after that.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(screen() instanceof HallowTimeHome);
    }

    @Test
    public void listsTellOfAReplyWithoutTheirListAndStopTheirProgressBar() throws Exception {
        answerEveryCallWith("{\"code\":200,\"message\":\"Done\",\"response\":{\"total\":0}}");
        int[][] menuItemAndProgressBar = {{1, R.id.progressBarHomeList}, {2, R.id.progressBarAppliedList}};
        for (int[] screen : menuItemAndProgressBar) {
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(screen[0]);
            waitFor(() -> "Invalid Server Response".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, main.findViewById(screen[1]).getVisibility());
        }

        // A reply whose response object is empty must also end with the applied list's progress
        // bar hidden.
        answerEveryCallWith("{\"code\":200,\"message\":\"Done\",\"response\":{}}");
        shadowOf(main).clickMenuItem(2);
        screen();
        waitFor(() -> main.findViewById(R.id.progressBarAppliedList).getVisibility() == View.GONE);
    }
}
