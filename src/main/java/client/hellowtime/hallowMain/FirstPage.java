/*
 * Start screen that stores the chosen role in the static targetPage and then opens LoginPage.
 */
package client.hellowtime.hallowMain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import client.hellowtime.R;

/**
 * Asks whether the user is a job seeker or an employer, then opens LoginPage for that role.
 */
public class FirstPage extends AppCompatActivity {

    /**
     * "jobseeker" or "employer"; LoginPage's sign-up reads it.
     */
    public static String targetPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        Button jobSeeker = (Button) findViewById(R.id.btnFirstPageJobSeeker);
        jobSeeker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin("jobseeker");
            }
        });
        Button employer = (Button) findViewById(R.id.btnFirstPageEmployer);
        employer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin("employer");
            }
        });
    }

    void openLogin(String page) {
        // Set before startActivity, so the static already holds the role when LoginPage reads it.
        // It keeps that value until another button sets it again.
        targetPage = page;
        startActivity(new Intent(FirstPage.this, LoginPage.class));
    }
}
