/*
 * Hosts the post-job screen: onCreate puts a PostJobHome fragment into the activity's container,
 * and that fragment supplies the tabbed job form.
 */
package client.hellowtime.employer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import client.hellowtime.R;
import client.hellowtime.hallowMain.LoginPage;

public class PostJobActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_job);


        PostJobHome postHome=new PostJobHome();
        FragmentManager fManager=getSupportFragmentManager();
        FragmentTransaction fTransaction=fManager.beginTransaction();
        fTransaction.replace(R.id.postjobContainer,postHome);
        fTransaction.commit();

    }

    /**
     * Back starts a new LoginPage without intent flags and finishes this activity, so this screen
     * is not left on the stack.
     */
    public void onBackPressed(){
        Intent it=new Intent(this,LoginPage.class);
        startActivity(it);
        finish();
    }
}
