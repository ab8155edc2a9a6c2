/*
 * Builds the job seeker registration form from layout fields and four spinners fed from
 * HallowSplash's static lists, and refills the area spinner whenever a city is picked. On
 * Register, createJobSeekerEntity checks all fields at once, marks each bad text field with an
 * error, and returns either a filled JobSeekerEntity or null. Only a non-null entity is stored in
 * currentJobSeekerEntity and sent, and the Volley request reads that field when it builds its
 * parameters. The reply is parsed with ResultData and its message is always shown; only code 200
 * moves on to LoginPage.
 */
package client.hellowtime.jobSeeker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.employer.EmpRegPage2;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MyValidator;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.jobSeeker.entity.JobSeekerEntity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Job seeker registration form. Register checks every field, posts JobSeekerRegistration and,
 * on success, opens LoginPage. Back always leads to LoginPage.
 */
public class JobSeekerRegistrationActivity extends AppCompatActivity {

    EditText name, email, dateOfBirth, mobile, password;
    RadioGroup gender;
    Spinner city, area, hearAbout, appliedFor;
    ProgressBar progressDialogJsReg;
    /**
     * Set by the Register click just before sending, so getParams sends the form as it stood at
     * that tap.
     */
    JobSeekerEntity currentJobSeekerEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_seeker_registration);

        progressDialogJsReg = (ProgressBar) findViewById(R.id.progressBarJsReg);
        // Hidden until a request is in flight; both response listeners hide it again.
        progressDialogJsReg.setVisibility(View.GONE);
        name = (EditText) findViewById(R.id.edtJsRegName);
        email = (EditText) findViewById(R.id.edtJsRegEmail);
        dateOfBirth = (EditText) findViewById(R.id.edtJsRegDob);
        mobile = (EditText) findViewById(R.id.edtJsRegMobile);
        password = (EditText) findViewById(R.id.edtJsRegPassword);
        gender = (RadioGroup) findViewById(R.id.rgJsRegGender);

        city = spinner(R.id.spinnerJsRegCity, HallowSplash.cityStringList);
        // Starts empty and is filled by the city listener.
        area = spinner(R.id.spinnerJsRegArea, new ArrayList<String>());
        hearAbout = spinner(R.id.spinnerJsRegHearAbout, HallowSplash.hearAboutList);
        appliedFor = spinner(R.id.spinnerJsRegAppliedFor, HallowSplash.appliedForStringList);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the city id by its name, then loads that city's areas. A Spinner also
                // reports its first selection after layout, so the areas fill for the first city
                // without a tap.
                ArrayList<String> areas = EmpRegPage2.getSubCityListByCityId(EmpRegPage2.getCityIDFrmCityName(city.getSelectedItem().toString()));
                // The placeholder at index 0 makes chosen() return null until a real area is
                // picked.
                areas.add(0, "Select Area");
                area.setAdapter(adapter(areas));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button register = (Button) findViewById(R.id.btnJsRegister);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking and building run again on every tap, so fixing a field and tapping
                // again retries.
                currentJobSeekerEntity = createJobSeekerEntity();
                if (currentJobSeekerEntity != null) {
                    progressDialogJsReg.setVisibility(View.VISIBLE);
                    sendDataToServer();
                } else {
                    Toast.makeText(JobSeekerRegistrationActivity.this, "Please Fill All The Fields Correctly...\nAll Fields Are Compulsory...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    ArrayAdapter<String> adapter(ArrayList<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    Spinner spinner(int id, ArrayList<String> items) {
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(adapter(items));
        return spinner;
    }

    /**
     * Returns null when nothing is selected or the entry is a placeholder starting with "Select",
     * such as "Select Area"; otherwise it returns the entry's text.
     */
    static String chosen(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        return item == null || item.toString().startsWith("Select") ? null : item.toString();
    }

    /**
     * The form as a JobSeekerEntity, or null when a field is missing or fails its check.
     */
    JobSeekerEntity createJobSeekerEntity() {
        String nameStr = name.getText().toString();
        String emailStr = email.getText().toString();
        String dobStr = dateOfBirth.getText().toString();
        String mobileStr = mobile.getText().toString();
        String passwStr = password.getText().toString();
        // Each of the two radio buttons maps to a fixed id that is sent as genderid. With neither
        // checked the value is null and the form is refused.
        String genderId = gender.getCheckedRadioButtonId() == R.id.rbJsRegMale ? "100000"
                : gender.getCheckedRadioButtonId() == R.id.rbJsRegFemale ? "100001" : null;
        boolean emailOk = MyValidator.EmailID(emailStr);
        // Needs exactly 10 digits: "9876543210" passes, while "987654321" or "98765 43210" fails.
        // Digits only, at most 9,999,999,999, fits well within a long, so Long.parseLong below
        // can't throw.
        boolean mobileOk = MyValidator.Number(mobileStr) && mobileStr.length() == 10;
        boolean passwOk = passwStr.length() >= 6;
        // An error is set on each failing field before the return, so all problems show at once
        // rather than one per tap.
        if (!emailOk)
            email.setError("Invalid Email-Id");
        if (!mobileOk)
            mobile.setError("No. should be equal to 10 digit");
        if (!passwOk)
            password.setError("Password Length must be min 6...");
        // Name and date of birth are only checked for emptiness, so whitespace counts as filled.
        if (nameStr.isEmpty() || dobStr.isEmpty() || !emailOk || !mobileOk || !passwOk || genderId == null
                || chosen(city) == null || chosen(area) == null || chosen(hearAbout) == null || chosen(appliedFor) == null)
            return null;
        return new JobSeekerEntity(nameStr, emailStr, dobStr, Long.parseLong(mobileStr), passwStr, genderId,
                chosen(city), chosen(hearAbout), chosen(appliedFor), HallowSplash.thisDeviceType,
                HallowSplash.thisDeviceMacAddress, LoginPage.token, chosen(area), "");
    }

    public void sendDataToServer() {
        // POSTs the form fields to the JobSeekerRegistration endpoint under EmpRegPage3.ServerIp.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "JobSeekerRegistration", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Tag", response);
                progressDialogJsReg.setVisibility(View.GONE);
                try {
                    ResultData resultData = ResultData.getResultData(response);
                    Toast.makeText(JobSeekerRegistrationActivity.this, resultData.getMessage(), Toast.LENGTH_LONG).show();
                    // Any other code keeps the form open, so the user can correct it after reading
                    // the message.
                    if (resultData.getResponseCode() == 200) {
                        startActivity(new Intent(JobSeekerRegistrationActivity.this, LoginPage.class));
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that isn't a JSON object with a code lands here, and the form stays
                    // open.
                    Toast.makeText(JobSeekerRegistrationActivity.this, "Invalid Server Response", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                progressDialogJsReg.setVisibility(View.GONE);
                Toast.makeText(JobSeekerRegistrationActivity.this, "Internet Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "" + currentJobSeekerEntity.getName());
                params.put("email", "" + currentJobSeekerEntity.getEmail());
                params.put("dateofbirth", "" + currentJobSeekerEntity.getDateofbirth());
                params.put("mobilenumber", "" + currentJobSeekerEntity.getMobilenumber());
                params.put("password", "" + currentJobSeekerEntity.getPassword());
                params.put("genderid", "" + currentJobSeekerEntity.getGenderid());
                params.put("city", "" + currentJobSeekerEntity.getCity());
                params.put("area", "" + currentJobSeekerEntity.getArea());
                params.put("knowabout", "" + currentJobSeekerEntity.getKnowabout());
                params.put("appliedfor", "" + currentJobSeekerEntity.getAppliedfor());
                params.put("devicetype", "" + currentJobSeekerEntity.getDevicetype());
                params.put("macaddress", "" + currentJobSeekerEntity.getMacaddress());
                params.put("devicetoken", "" + currentJobSeekerEntity.getDevicetoken());
                params.put("profilepic", "" + currentJobSeekerEntity.getProfilepic());
                return params;
            }
        };
        VolleyRequestHandler.getInstance().addRequest(strReq, this);
    }

    @Override
    public void onBackPressed() {
        Intent backActivity = new Intent(JobSeekerRegistrationActivity.this, LoginPage.class);
        // If a LoginPage is already in this task's stack, it comes to the front and the activities
        // above it are closed.
        backActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backActivity);
        finish();
    }
}
