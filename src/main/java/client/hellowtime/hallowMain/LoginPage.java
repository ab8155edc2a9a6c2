/*
 * Sign-in screen: it checks the email and password fields, posts them with the push token and
 * device details to the server's Login endpoint through Volley, and on a 200 result fills one of
 * two static session entities from the returned JSON, stores the credentials in the local database
 * and opens MainActivity. State is shared through public static fields. The field listeners write
 * loginEmail and loginPassword, the request reads them when its body is built, and the GCM
 * registration receiver writes token. A dialog offers password recovery through a second POST. The
 * sign-up button opens one of two registration screens, chosen by FirstPage.targetPage.
 */
package client.hellowtime.hallowMain;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.databasehandler.DbHandler;
import client.hellowtime.databasehandler.HomeUserEntity;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.employer.EmployerRegActivity;
import client.hellowtime.employer.entity.EmployerEntity;
import client.hellowtime.gcmNotification.GCMRegistrationIntentService;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;
import client.hellowtime.jobSeeker.JobSeekerRegistrationActivity;
import client.hellowtime.jobSeeker.entity.JobSeekerEntity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPage extends AppCompatActivity {

    /**
     * Session user after an employer login. It is set by employerLoggedEntity and reset to null
     * when a job seeker logs in, so the two role entities are not left filled together by a login
     * here.
     */
    public static EmployerEntity currentEmployerEntity = null;
    public static JobSeekerEntity currentJobSeekerEntity = null;
    public static JobEntity currentEditJobEntity=null;
    /**
     * Push registration token, filled by the receiver when the GCM service broadcasts
     * RegistrationSuccess. It stays empty until then, and the login request sends whatever it
     * holds at send time.
     */
    public static String token = "";
    /**
     * Holds the email only after it passed MyValidator.EmailID, and an empty string marks it as
     * not valid. The recovery field's watcher also writes it without that check, and saveMyUser
     * sets it to null once stored.
     */
    public static String loginEmail = "";
    /**
     * Holds the password only when it has at least 6 characters, and is empty otherwise;
     * saveMyUser sets it to null once stored.
     */
    public static String loginPassword = "";
    EditText emailForRecovery,emailIdLoginPage,passwLoginPage;
    GradientDrawable gradientdrawable;
    ProgressBar progressDialog,progressForgotPassDialog;
    TextView loginEmailTxt,loginPasswTxt,forgotPassword;

    Dialog forgotPasswDialog;

    //GCM Variables Declaration
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    Handler progressHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_login_page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //--------------------------------------------------------------------
        //Start Code for GCM
        try {
            // Builds the receiver and starts token registration here, but the receiver only
            // listens between onResume and onPause.
            onCreateForGcmNotification();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //End Code for GCM
        //--------------------------------------------------------------------

        //--------------------------------------------------------------------
        //Start Code for Progress Dialog (ProgressBar)
        try {
            progressDialog = (ProgressBar) findViewById(R.id.progressBar);
            // Hidden until a login request is actually sent.
            progressDialog.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        //End Code for Progress Dialog (ProgressBar)
        //--------------------------------------------------------------------

        ImageView logo = (ImageView) findViewById(R.id.loginImageView);
        // Reuses animation objects held statically by HallowSplash rather than loading new ones.
        logo.setAnimation(HallowSplash.slideDown);

        //for validation
        MyValidator.buildValidator(true, true, false, 4, 20);

        Button signup = (Button) findViewById(R.id.buttonSignup);

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison ignores case, and a targetPage matching neither string leaves the
                // button doing nothing. finish() drops this screen so back does not return to it.
                if (FirstPage.targetPage.equalsIgnoreCase("jobseeker")) {
                    Intent i = new Intent(LoginPage.this, JobSeekerRegistrationActivity.class);
                    startActivity(i);
                    finish();
                } else if (FirstPage.targetPage.equalsIgnoreCase("employer")) {
                    Intent i = new Intent(LoginPage.this, EmployerRegActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        final Button login = (Button) findViewById(R.id.buttonLogin);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are checked again on click because the focus listeners only run when
                // a field loses focus. For example, a 5-character password sets loginPassword to
                // "" and marks the field with an error.
                if (passwLoginPage.getText().toString().length() >= 6) {
                    loginPassword = passwLoginPage.getText().toString();
                    passwLoginPage.setBackgroundResource(R.drawable.rounded_edittext2);
                } else {
                    passwLoginPage.setError("Password Length should be min 6...");
                    passwLoginPage.setBackgroundResource(R.drawable.password_error);
                    loginPassword = "";
                }
                if (MyValidator.EmailID(emailIdLoginPage.getText().toString())) {
                    loginEmail = emailIdLoginPage.getText().toString();
                    emailIdLoginPage.setBackgroundResource(R.drawable.rounded_edittext);
                } else {
                    emailIdLoginPage.setError("Invalid Email-Id");
                    emailIdLoginPage.setBackgroundResource(R.drawable.email_id_error);
                    loginEmail = "";
                }

                try {

                    // An empty value in either static means its check above failed, so the request
                    // goes out only when both passed.
                    if (loginEmail.equalsIgnoreCase("") || loginPassword.equalsIgnoreCase("") )
                        Toast.makeText(getBaseContext(), "Please Check Credentials...", Toast.LENGTH_SHORT).show();
                    else {
                        //--------------------------------------------------------------------
                        //Start Code for Progress Dialog (ProgressBar)
                        try {
                            // appLogin hides the spinner again on a network error, a non-200
                            // result, an unreadable response and the job seeker success path.
                            progressDialog.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        //End Code for Progress Dialog (ProgressBar)
                        //--------------------------------------------------------------------

                        appLogin();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        login.setAnimation(HallowSplash.fadeIn);
        signup.setAnimation(HallowSplash.fadeIn);

        emailIdLoginPage = (EditText)findViewById(R.id.edtLoginPageEmailid);
        emailIdLoginPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the email is checked and either stored or cleared. Regaining
                // focus restores the normal background, so the error look only lasts while the
                // field is unfocused.
                if(!hasFocus)
                {
                    try
                    {
                        if(MyValidator.EmailID(emailIdLoginPage.getText().toString()))
                            loginEmail = emailIdLoginPage.getText().toString();
                        else
                        {
                            emailIdLoginPage.setError("Invalid Email-Id");
                            emailIdLoginPage.setBackgroundResource(R.drawable.email_id_error);
                            loginEmail = "";
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    emailIdLoginPage.setBackgroundResource(R.drawable.rounded_edittext);
                }
            }
        });

        passwLoginPage = (EditText)findViewById(R.id.edtLoginPagePassw);
        passwLoginPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the click handler: fewer than 6 characters clears loginPassword and
                // marks the field.
                if(!hasFocus)
                {
                    if (passwLoginPage.getText().toString().length() >= 6)
                        loginPassword = passwLoginPage.getText().toString();
                    else
                    {
                        passwLoginPage.setError("Password Length must be min 6...");
                        passwLoginPage.setBackgroundResource(R.drawable.password_error);
                        loginPassword = "";
                    }
                }
                else
                {
                    passwLoginPage.setBackgroundResource(R.drawable.rounded_edittext2);
                }
            }
        });

        forgotPassword = (TextView)findViewById(R.id.textViewForgot_Passw);

        try {

            // One dialog is built up front and reused for each recovery attempt. Its views are
            // found through the dialog, not the activity, because they belong to the dialog's own
            // layout.
            forgotPasswDialog = new Dialog(this);
            forgotPasswDialog.setContentView(R.layout.activity_forgot_passw);
            forgotPasswDialog.setTitle("  Recover Password... !!");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Button requestPassword;
        requestPassword= (Button)forgotPasswDialog.findViewById(R.id.btnForgotPassword);
        emailForRecovery = (EditText)forgotPasswDialog.findViewById(R.id.editTextRecoveryEmail);

        try {
            // Only afterTextChanged does any work; the other two callbacks are required by the
            // TextWatcher interface.
            emailForRecovery.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try
                    {
                        // Failing validation only shows an error hint. The text is still copied
                        // into loginEmail, which is what requestMyPassword sends.
                        if(!MyValidator.EmailID(emailForRecovery.getText().toString()))
                            emailForRecovery.setError("Invalid Email-Id");

                        loginEmail = emailForRecovery.getText().toString();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {

            progressForgotPassDialog = (ProgressBar) forgotPasswDialog.findViewById(R.id.progressBarForgotPassw);
            // Hidden until a recovery request is sent.
            progressForgotPassDialog.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        requestPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each response path of requestMyPassword hides this spinner again.
                progressForgotPassDialog.setVisibility(View.VISIBLE);

                requestMyPassword();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the recovery field from the login field. setText fires the watcher
                // above, so loginEmail takes this text too.
                emailForRecovery.setText(emailIdLoginPage.getText().toString());

                try {
                    forgotPasswDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {

        try {
            Intent i = new Intent(LoginPage.this, FirstPage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        finish();

    }

    /**
     * Builds the receiver that stores the token or shows an error toast. It starts
     * GCMRegistrationIntentService only when Google Play services reports SUCCESS. Otherwise the
     * user is told whether the problem can be recovered, no registration runs, and token stays
     * empty.
     */
    public void onCreateForGcmNotification(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("RegistrationSuccess")){
                    // The token comes as a string extra named token on the RegistrationSuccess
                    // action.
                    token=intent.getStringExtra("token");
                } else if (intent.getAction().equals("RegistrationError")) {
                    Toast.makeText(getApplicationContext(),"GCM registration error!!!",Toast.LENGTH_LONG).show();
                }
            }
        };
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        // Step 1: Check Google Play services
        if (ConnectionResult.SUCCESS != resultCode) {
            //Google Play Service is not available
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(),"Google Play Service is not install/enabled in this device!",Toast.LENGTH_LONG).show();
                // Posts the system notification that lets the user install or enable Google Play
                // services.
                GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(),"This device does not support for Google Play Service!",Toast.LENGTH_LONG).show();
            }
        } else {
            Intent itent = new Intent(this, GCMRegistrationIntentService.class);
            startService(itent);

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.w("MainActivity", "onResume");
        // The same receiver is registered once for each action. Broadcasts sent while this screen
        // is paused are not delivered to it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("RegistrationSuccess"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("RegistrationError"));
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.w("MainActivity", "onPause");
        // A single unregister call removes the receiver from both filters.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);

    }

    //Executed When Login button called
    public void appLogin() {
        // POSTs to ServerIp plus Login. Volley calls getParams only when it builds the body, so
        // the static values are read at send time rather than when this method runs.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "Login", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());


                VolleyResultHandler volleyResultHandler=new VolleyResultHandler(response,VolleyResultHandler.RESULT_TYPE_SIGNIN);

                try {
                    // ResultData unpacks the server reply. Only response code 200 counts as
                    // success, and its data string is parsed again as a JSON object holding the
                    // user profile.
                    ResultData resultData= ResultData.getResultData(response);
                    if(resultData.getResponseCode()==200) {

                        //----------------------------------------------------------
                        //You get all Details of (jobSeeker or Employer) in this Variable
                        JSONObject responseObj=new JSONObject(resultData.getData());
                        // role_id picks the profile type: 100002 fills the employer entity and
                        // 100003 the job seeker entity. In each branch the other entity is reset
                        // to null.
                        if (responseObj.getString("role_id").equals("100002")) {
                            employerLoggedEntity(responseObj);
                            currentJobSeekerEntity=null;
                            try{
                                // saveMyUser runs before MainActivity starts and sets loginEmail
                                // and loginPassword to null.
                                saveMyUser();
                                startActivity(new Intent(LoginPage.this,MainActivity.class));
                                finish();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        else if (responseObj.getString("role_id").equals("100003")) {
                            jobSeekerLoggedEntity(responseObj);
                            currentEmployerEntity=null;
                            try{
                                progressDialog.setVisibility(View.GONE);
                                saveMyUser();
                                startActivity(new Intent(LoginPage.this,MainActivity.class));
                                finish();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        progressDialog.setVisibility(View.GONE);
                        Toast.makeText(LoginPage.this, resultData.getMessage(), Toast.LENGTH_LONG).show();

                    }

                }catch (Exception exe){
                    // Bad JSON, a missing role_id key or any other throw in the handling above
                    // ends here with a generic message.
                    exe.printStackTrace();
                    progressDialog.setVisibility(View.GONE);
                    Toast.makeText(LoginPage.this, "Invalid Server Response", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                // Volley failures such as no connection or a timeout end here.
                progressDialog.setVisibility(View.GONE);
                Toast.makeText(LoginPage.this, "Internet Error", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Each value is joined onto an empty string, so a null field is sent as the text
                // null instead of throwing.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", "" +loginEmail);
                params.put("password", "" +loginPassword);
                params.put("devicetoken", "" +token);
                params.put("macaddress", "" +HallowSplash.thisDeviceMacAddress);
                params.put("devicetype", "" +HallowSplash.thisDeviceType);
                return params;
            }
        };

        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getBaseContext())) {
        }


    }

    /**
     * Builds a new JobSeekerEntity from the profile JSON and copies its id into
     * HallowSplash.currentUserId. Every read sits in one try, so a missing key or a non-numeric
     * user_id or mobile_number stops filling at that point: the entity stays part-filled and the
     * error is only logged. Device token, type and MAC address come from this class and
     * HallowSplash, not from the response.
     */
    public static void jobSeekerLoggedEntity(JSONObject responseObj){
        try {
            currentJobSeekerEntity = new JobSeekerEntity();
            currentJobSeekerEntity.setJobSeekerId(Long.parseLong(responseObj.getString("user_id")));
            HallowSplash.currentUserId=String.valueOf(currentJobSeekerEntity.getJobSeekerId());

            currentJobSeekerEntity.setName(responseObj.getString("user_name"));
            currentJobSeekerEntity.setDateofbirth(responseObj.getString("date_of_birth"));
            currentJobSeekerEntity.setEmail(responseObj.getString("email_id"));
            // mobile_number arrives as a string, and Long.parseLong throws on any character other
            // than digits and a leading sign, such as spaces or dashes.
            currentJobSeekerEntity.setMobilenumber(Long.parseLong(responseObj.getString("mobile_number")));
            currentJobSeekerEntity.setGenderid(responseObj.getString("gender"));

            currentJobSeekerEntity.setCity(responseObj.getString("city"));
            // For job seekers the area is read from the key localization.
            currentJobSeekerEntity.setArea(responseObj.getString("localization"));

            currentJobSeekerEntity.setProfilepic(responseObj.getString("profile_pic_url"));

            currentJobSeekerEntity.setDevicetoken(token);
            currentJobSeekerEntity.setDevicetype(HallowSplash.thisDeviceType);
            currentJobSeekerEntity.setMacaddress(HallowSplash.thisDeviceMacAddress);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for employers, with two differences. Mobile and phone numbers stay as strings,
     * and only the area key has its own try, so a missing area is logged while the later fields
     * still load.
     */
    public static void employerLoggedEntity(JSONObject responseObj){
        try {
            currentEmployerEntity = new EmployerEntity();
            currentEmployerEntity.setEmplId(Long.parseLong(responseObj.getString("user_id")));
            HallowSplash.currentUserId=String.valueOf(currentEmployerEntity.getEmplId());

            currentEmployerEntity.setName(responseObj.getString("user_name"));
            currentEmployerEntity.setDesignation(responseObj.getString("designation"));
            currentEmployerEntity.setEmail(responseObj.getString("email_id"));

            currentEmployerEntity.setCity(responseObj.getString("city"));
            try {
                currentEmployerEntity.setArea(responseObj.getString("area"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            currentEmployerEntity.setMobilenumber(responseObj.getString("mobile_number"));
            currentEmployerEntity.setPhonenumber(responseObj.getString("phone_number"));

            currentEmployerEntity.setCompanyname(responseObj.getString("company_name"));
            currentEmployerEntity.setCompanyaddress(responseObj.getString("company_address"));

            currentEmployerEntity.setProfilepic(responseObj.getString("profile_pic_url"));

            currentEmployerEntity.setDevicetoken(token);
            currentEmployerEntity.setDevicetype(HallowSplash.thisDeviceType);
            currentEmployerEntity.setMacaddress(HallowSplash.thisDeviceMacAddress);
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    //If ForgotPassword called to get password
    public void requestMyPassword() {
        // POSTs loginEmail under the key email to ForgotPassword. A 200 result hides the spinner,
        // reports that the password was sent to the phone and closes the dialog. Any other result
        // or failure keeps the dialog open and shows a message.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "ForgotPassword", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());


                VolleyResultHandler volleyResultHandler=new VolleyResultHandler(response,VolleyResultHandler.RESULT_TYPE_SIGNIN);

                try {
                    ResultData resultData= ResultData.getResultData(response);
                    if(resultData.getResponseCode()==200) {

                        // The data string must still parse as a JSON object, otherwise the catch
                        // below reports an invalid response even after a 200.
                        JSONObject responseObj=new JSONObject(resultData.getData());

                        progressForgotPassDialog.setVisibility(View.GONE);
                        Toast.makeText(LoginPage.this,"Password Sent To Phone...",Toast.LENGTH_LONG).show();

                        forgotPasswDialog.dismiss();

                    }else {
                        progressForgotPassDialog.setVisibility(View.GONE);
                        Toast.makeText(LoginPage.this, resultData.getMessage(), Toast.LENGTH_LONG).show();

                    }

                }catch (Exception exe){
                    exe.printStackTrace();
                    progressForgotPassDialog.setVisibility(View.GONE);
                    Toast.makeText(LoginPage.this, "Invalid Server Response", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                progressForgotPassDialog.setVisibility(View.GONE);
                Toast.makeText(LoginPage.this, "Internet Error", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", "" +loginEmail);
                return params;
            }
        };

        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getBaseContext())) {
        }


    }

    //To Save login details in Local Database
    public static void saveMyUser(){
        // Keeps a single stored user by emptying the table before adding the new row, so each
        // login replaces the previous one. The two statics are nulled afterwards, so this has to
        // run only after the login request body has been built.
        DbHandler.truncateTable();
        HomeUserEntity hu=new HomeUserEntity(loginEmail,"login",loginPassword);
        DbHandler.addHomeUser(hu);
        loginEmail=null;
        loginPassword=null;
    }

}
