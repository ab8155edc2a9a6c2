/*
 * Hosts the employer registration screen. onCreate inflates the activity layout and puts an
 * EmployerRegistration fragment into its container, and that fragment supplies the tabbed pages.
 * Pressing back asks for garbage collection, starts LoginPage with clear-top and finishes this
 * activity.
 */
package client.hellowtime.employer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import client.hellowtime.R;
import client.hellowtime.hallowMain.LoginPage;

public class EmployerRegActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_reg);

        FragmentManager fragmentManger =getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManger.beginTransaction();
        EmployerRegistration fragmentEmployerRegistration=new EmployerRegistration();

        // Replace runs on every onCreate, so after a configuration change the restored fragment is
        // swapped for a fresh one with empty state.
        fragmentTransaction.replace(R.id.empRegContainer, fragmentEmployerRegistration);
        fragmentTransaction.commit();
    }


    public void onBackPressed() {
        try{
            System.gc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            Intent backActivity = new Intent(EmployerRegActivity.this, LoginPage.class);
            // With clear-top, if a LoginPage is already in the task, the activities above it are
            // closed instead of stacking a second copy.
            backActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backActivity);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Sits outside both try blocks, so this activity closes even if starting LoginPage threw.
        finish();
    }

}
