/*
 * Hosts the logged-in screens in one container and chooses the role by whether
 * LoginPage.currentEmployerEntity is set. onCreate stores the fragment manager in a static so code
 * in other classes can swap screens, and showScreen replaces whatever fragment is shown. The menu
 * is built from the same role check. Logout marks the saved user as logged out and clears every
 * current-user static before restarting at FirstPage.
 */
package client.hellowtime.hallowMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import client.hellowtime.R;
import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.databasehandler.HomeUserEntity;
import client.hellowtime.employer.PostJobHome;
import client.hellowtime.employer.PostedJobs;
import client.hellowtime.jobSeeker.AppliedJobs;

/**
 * The logged-in user's screen. It opens on the job list for a job seeker and on the post-job form
 * for an employer; the options menu reaches the role's other screens and logs out.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so code outside the activity can replace the main screen. It points at the most
     * recently created MainActivity's manager.
     */
    public static FragmentManager fragmentManager11;

    /**
     * Menu item ids that onOptionsItemSelected switches on, so each must be distinct.
     */
    static final int MENU_HOME = 1, MENU_APPLIED = 2, MENU_POST_JOB = 3, MENU_POSTED = 4, MENU_MESSAGES = 5, MENU_LOGOUT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentManager11 = getSupportFragmentManager();
        // On recreation the fragment manager restores the shown fragment itself; adding one here
        // would replace the restored screen with the start screen.
        if (savedInstanceState == null) {
            showScreen(isEmployer() ? new PostJobHome() : new HallowTimeHome());
        }
    }

    boolean isEmployer() {
        return LoginPage.currentEmployerEntity != null;
    }

    void showScreen(Fragment fragment) {
        fragmentManager11.beginTransaction().replace(R.id.mainFragmentContainer, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEmployer()) {
            menu.add(0, MENU_POST_JOB, 0, "Post Job");
            menu.add(0, MENU_POSTED, 0, "Posted Jobs");
        } else {
            menu.add(0, MENU_HOME, 0, "Jobs");
            menu.add(0, MENU_APPLIED, 0, "Applied Jobs");
        }
        menu.add(0, MENU_MESSAGES, 0, "Messages");
        menu.add(0, MENU_LOGOUT, 0, "Log out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HOME:
                showScreen(new HallowTimeHome());
                return true;
            case MENU_APPLIED:
                showScreen(new AppliedJobs());
                return true;
            case MENU_POST_JOB:
                // Cleared so the form opens empty instead of holding a job picked through Edit.
                LoginPage.currentEditJobEntity = null;
                showScreen(new PostJobHome());
                return true;
            case MENU_POSTED:
                showScreen(new PostedJobs());
                return true;
            case MENU_MESSAGES:
                showScreen(new Messages());
                return true;
            case MENU_LOGOUT:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the saved user as logged out, so the splash no longer logs in by itself, forgets the
     * current user and goes back to FirstPage.
     */
    void logout() {
        try {
            // Takes the first stored user. An empty list or a database failure is printed, and
            // logout goes on anyway.
            HomeUserEntity savedUser = DbHandler.checkHomeUser().get(0);
            savedUser.setFlag("logout");
            new DbHandler().updateHomeUser(savedUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginPage.currentEmployerEntity = null;
        LoginPage.currentJobSeekerEntity = null;
        LoginPage.currentEditJobEntity = null;
        HallowSplash.currentUserId = "";
        Intent i = new Intent(MainActivity.this, FirstPage.class);
        // Clears the back stack, so Back can't return to the logged-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
