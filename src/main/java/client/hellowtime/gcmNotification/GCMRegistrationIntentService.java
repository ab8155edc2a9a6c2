/*
 * Runs on the IntentService worker thread and asks Instance ID for a push token for the sender id
 * held in resources. It reports the result through a local broadcast that only receivers in this
 * app's process get. Exactly one broadcast is sent for each handled Intent, on success or on
 * failure.
 */
package client.hellowtime.gcmNotification;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import client.hellowtime.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this device's push token and broadcasts "RegistrationSuccess" with it (extra "token"), or
 * "RegistrationError" when the token can't be had.
 */
public class GCMRegistrationIntentService extends IntentService {

    public GCMRegistrationIntentService() {
        // This name is given to the worker thread.
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent registrationComplete;
        try {
            // A blocking network call, which is allowed here because onHandleIntent runs off the
            // main thread. The null argument passes no extra options.
            String token = InstanceID.getInstance(getApplicationContext())
                    .getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            registrationComplete = new Intent("RegistrationSuccess");
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a network error, gives the error action with no token extra.
            registrationComplete = new Intent("RegistrationError");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
