/*
 * Declares an empty activity that adds nothing to AppCompatActivity.
 */
package client.hellowtime;

import android.support.v7.app.AppCompatActivity;

public class ProfileDetails extends AppCompatActivity {
}
