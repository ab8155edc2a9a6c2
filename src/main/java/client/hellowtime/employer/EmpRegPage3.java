/*
 * Final page of the employer sign-up form: it records how the user heard about the service, then
 * registers the employer and confirms an OTP through two form POSTs sent via VolleyRequestHandler.
 * The Register button gathers the static fields of EmpRegPage1, EmpRegPage2 and this page into an
 * EmployerEntity, checks that the required ones are present and calls sendDataToServer. A reply
 * that asks for an OTP stores the returned user id in HallowSplash and opens a modal dialog. The
 * dialog's Confirm button stores the typed code in HallowSplash and calls confirmMyOtp, which on
 * success opens LoginPage and finishes the hosting activity. confirmMyOtp therefore depends on
 * sendDataToServer having stored currentUserId first.
 */
package client.hellowtime.employer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.employer.entity.EmployerEntity;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmpRegPage3 extends Fragment {

    /**
     * ServerIp is the base URL; each request appends its method name, such as EmployerRegistration
     * or ConfirmOTP.
     */
    public static String empRegAboutus, empRegCaptcha, empRegOtp, ServerIp = "http://api.example/webservice/Account.asmx/";
    public static Spinner hearAbout;
    public static Dialog otpDialog;
    EditText captchaEmpReg, otpEmpReg;
    public static TextView getOtp;

    ProgressBar progressDialogEmpReg, progressDialogConfirmOtp;
    /**
     * Replaced on each Register click; getParams reads it when Volley builds the request body, so
     * it must not change while a request is pending.
     */
    EmployerEntity currentEmployerEntity = new EmployerEntity();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_emp_reg_page3, container, false);
        otpDialog = new Dialog(getActivity());
        otpDialog.setContentView(R.layout.activity_otpscreen);
        // The OTP dialog cannot be closed with back or an outside touch; in this class it is
        // dismissed only after a successful confirmation.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setCancelable(false);

        try {
            progressDialogConfirmOtp = (ProgressBar) otpDialog.findViewById(R.id.progressBarConfirmOtp);
            // The confirm spinner starts hidden and is shown while confirmMyOtp is waiting for a
            // reply.
            progressDialogConfirmOtp.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button confirmOtp = (Button) otpDialog.findViewById(R.id.btnConfirmOtp);
        getOtp = (TextView) otpDialog.findViewById(R.id.editTextOtp);
        confirmOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is saved to HallowSplash.otpText before confirmMyOtp runs because that
                // request's getParams reads it from there.
                HallowSplash.otpText = getOtp.getText().toString();
                progressDialogConfirmOtp.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "You Entered : " + HallowSplash.otpText, Toast.LENGTH_LONG).show();
                confirmMyOtp();
            }
        });

        otpDialog.setTitle("  Confirm OTP...");

        try {
            progressDialogEmpReg = (ProgressBar) view.findViewById(R.id.progressBarEmpReg);
            progressDialogEmpReg.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hearAbout = (Spinner) view.findViewById(R.id.spinnerEmpHearAboutUs);
        ArrayAdapter<String> hearAboutAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.hearAboutList);
        hearAboutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hearAbout.setAdapter(hearAboutAdapter);
        hearAbout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stays null until the spinner reports a selection.
                empRegAboutus = hearAbout.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button register = (Button) view.findViewById(R.id.buttonEmpRegister);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click, so edits made on earlier pages since the last attempt
                // are picked up.
                currentEmployerEntity = creatEmployerEntity();
                String email = null, password = null, mobilenumber = null;
                try {
                    email = currentEmployerEntity.getEmail();
                    password = currentEmployerEntity.getPassword();
                    mobilenumber = currentEmployerEntity.getMobilenumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Registration goes ahead only when email, password, mobile number, know-about,
                // name, city, comment, designation, company address and company name are all
                // non-null and the password has at least 6 characters. Phone number, area and
                // profile picture are not checked. For example, a 5-character password such as
                // abc12 falls through to the toast.
                if (email != null && password != null && password.length() >= 6 && mobilenumber != null &&
                        currentEmployerEntity.getKnowabout() != null && currentEmployerEntity.getName() != null && currentEmployerEntity.getCity() != null
                        && currentEmployerEntity.getComment() != null && currentEmployerEntity.getDesignation() != null
                        && currentEmployerEntity.getCompanyaddress() != null && currentEmployerEntity.getCompanyname() != null) {
                    // The spinner is hidden again by each handled outcome in sendDataToServer.
                    progressDialogEmpReg.setVisibility(View.VISIBLE);
                    sendDataToServer();
                } else {
                    Toast.makeText(getActivity(), "Please Fill All The Fields Correctly...\nAll Fields Are Compulsory...", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    /**
     * Copies the static fields from the three pages, plus the device token, type and MAC address,
     * into a new entity. If a setter throws, the error is printed and the partly filled entity is
     * returned.
     */
    EmployerEntity creatEmployerEntity(){
        EmployerEntity employerEntities = new EmployerEntity();
        try{
            employerEntities.setName(EmpRegPage1.empRegName);
            employerEntities.setDesignation(EmpRegPage1.empRegDesgn);
            employerEntities.setEmail(EmpRegPage1.empRegEmailId);
            employerEntities.setPassword(EmpRegPage1.empRegPassword);
            employerEntities.setMobilenumber(EmpRegPage2.empRegMobileNo);
            employerEntities.setPhonenumber(EmpRegPage2.empRegPhoneNo);
            employerEntities.setCompanyname(EmpRegPage2.empRegCompanyName);
            employerEntities.setCompanyaddress(EmpRegPage2.empRegAddress);
            employerEntities.setCity(EmpRegPage2.empRegCity);
            employerEntities.setArea(EmpRegPage2.empRegSubCity);
            employerEntities.setComment(EmpRegPage2.empRegComments);
            employerEntities.setKnowabout(EmpRegPage3.empRegAboutus);
            employerEntities.setProfilepic(EmpRegPage1.employerProfilePicInBase64);
            employerEntities.setDevicetoken(LoginPage.token);
            employerEntities.setDevicetype(HallowSplash.thisDeviceType);
            employerEntities.setMacaddress(HallowSplash.thisDeviceMacAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employerEntities;

    }

    public void sendDataToServer() {

        // Volley delivers the listeners' callbacks on the main thread, so they can update views
        // and show toasts directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ServerIp + "EmployerRegistration", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());

                VolleyResultHandler result = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {
                    ResultData resultData = ResultData.getResultData(response);
                    // A 200 code requires the data part to be JSON with a boolean otp. When otp is
                    // true, the reply also carries the user_id that confirmMyOtp needs. Any other
                    // code, or otp false, only shows the server's message.
                    if (resultData.getResponseCode() == 200) {
                        JSONObject responseObj = new JSONObject(resultData.getData());
                        progressDialogEmpReg.setVisibility(View.GONE);
                        if (responseObj.getBoolean("otp")) {
                            HallowSplash.currentUserId = responseObj.getString("user_id");
                            otpDialog.show();
                        } else {
                            Toast.makeText(getActivity(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        try {
                            Toast.makeText(getActivity(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDialogEmpReg.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // Malformed data JSON, or a missing otp or user_id key, ends up here.
                    Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                    progressDialogEmpReg.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes network failures and non-2xx HTTP statuses here instead of to
                // onResponse.
                System.out.println(error);
                progressDialogEmpReg.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
            }
        }) {
            /** POST form parameters of the request */
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body, so the values come from
                // currentEmployerEntity at send time. Concatenating with an empty string turns a
                // null field into the text null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", "" + currentEmployerEntity.getName());
                params.put("designation", "" + currentEmployerEntity.getDesignation());
                params.put("email", "" + currentEmployerEntity.getEmail());
                params.put("mobilenumber", "" + currentEmployerEntity.getMobilenumber());
                params.put("password", "" + currentEmployerEntity.getPassword());
                params.put("phonenumber", "" + currentEmployerEntity.getPhonenumber());
                params.put("companyname", "" + currentEmployerEntity.getCompanyname());
                params.put("companyaddress", "" + currentEmployerEntity.getCompanyaddress());
                params.put("city", "" + currentEmployerEntity.getCity());
                params.put("comment", "" + currentEmployerEntity.getComment());
                params.put("knowabout", "" + currentEmployerEntity.getKnowabout());
                params.put("profilepic", "" + currentEmployerEntity.getProfilepic());
                params.put("devicetoken", "" + currentEmployerEntity.getDevicetoken());
                params.put("devicetype",""+currentEmployerEntity.getDevicetype());
                params.put("macaddress",""+currentEmployerEntity.getMacaddress());
                return params;
            }

        };
        // Queues the request on the shared handler; the reply arrives later in the listeners
        // above.
        boolean isRequested = VolleyRequestHandler.getInstance().addRequest(strReq, getActivity());
        if (!isRequested) {
        }
    }

    /**
     * Sends the stored user id and OTP to ConfirmOTP. It must follow a registration reply with otp
     * true, because that reply is what sets HallowSplash.currentUserId.
     */
    public void confirmMyOtp() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ServerIp + "ConfirmOTP", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                VolleyResultHandler result = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {

                    ResultData resultData = ResultData.getResultData(response);
                    if (resultData.getResponseCode() == 200) {
                        progressDialogConfirmOtp.setVisibility(View.GONE);
                        String confirmResponse = resultData.getMessage();
                        // Only a message equal to success, ignoring case, completes registration.
                        // Any other message is shown and the dialog stays open, so the user can
                        // enter the code again.
                        if (confirmResponse.equalsIgnoreCase("success")) {
                            Toast.makeText(getActivity(), "Regsitration Successful", Toast.LENGTH_LONG).show();
                            // LoginPage is started and the dialog dismissed before the activity
                            // finishes, so the dialog's window closes while its activity is still
                            // alive.
                            startActivity(new Intent(getActivity(), LoginPage.class));
                            otpDialog.dismiss();
                            getActivity().finish();
                        } else{
                            try {
                                Toast.makeText(getActivity(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        progressDialogConfirmOtp.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getActivity(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    progressDialogConfirmOtp.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error);
                // As in the other handled outcomes, the confirm spinner is hidden so the user can
                // try again.
                progressDialogConfirmOtp.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
            }
        }) {
            /** POST form parameters of the request */
            @Override
            protected Map<String, String> getParams() {
                // userid and otp are read from HallowSplash when the body is built; an unset value
                // is sent as the text null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", "" + HallowSplash.currentUserId);
                params.put("otp", "" + HallowSplash.otpText);
                return params;
            }

        };
        boolean isRequested = VolleyRequestHandler.getInstance().addRequest(strReq, getActivity());
        if (!isRequested) {
        }
    }

}
