/*
 * Second step of a job posting form. Its spinners and text fields copy each choice, as it is made,
 * into static fields of PostJobPage1, which together with the first page's fields act as one
 * shared draft. On submit, createJobEntity snapshots that draft into currentJobEntity, a set of
 * required values is checked, and sendDataToServer posts the snapshot as form parameters. A 200
 * reply swaps in PostJobHome, and flushJobEntity then clears the draft; other outcomes hide the
 * progress bar and show a toast. In edit mode some fields are prefilled from
 * LoginPage.currentEditJobEntity, and their listeners feed those values into the draft too.
 */
package client.hellowtime.employer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.JobEntity;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PostJobPage2 extends Fragment {
    /**
     * These are static, so they refer to the views of the most recently created instance of this
     * page, not to one set per fragment.
     */
    public static EditText salary, jobDescr, eligibity;
    public static Spinner ageFrom, ageTo, education, experience, salAsPerStatus;
    /**
     * Shown only while a post request is in flight; every response path of sendDataToServer hides
     * it again.
     */
    ProgressBar progressDialogPostJob;
    /**
     * Rebuilt each time a numeric from-age is chosen, so the to-age choices start at that age.
     */
    ArrayAdapter<String> ageTillAdapter;
    /**
     * Snapshot sent by sendDataToServer; it is replaced on each submit tap and read again when
     * Volley asks for the request parameters.
     */
    JobEntity currentJobEntity=new JobEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_post_job_page2, container, false);
        try {
            // Wrapped so that a layout without this bar only logs the error instead of stopping
            // the page from building.
            progressDialogPostJob = (ProgressBar) view.findViewById(R.id.progressBarPostJob);
            progressDialogPostJob.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Both age spinners use this adapter at first; ageTo gets its own narrowed adapter once a
        // numeric from-age is picked.
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, HallowSplash.ageList);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        //age range dropdown
        //from Age Spinner
        ageTo = (Spinner) view.findViewById(R.id.spinnerPostJAgeTo);
        ageFrom = (Spinner) view.findViewById(R.id.spinnerPostJAgeFrom);
        ageFrom.setAdapter(ageAdapter);
        ageFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection equal to "Select Age", ignoring case, counts as no choice and is
                // stored as an empty string.
                if (!ageFrom.getSelectedItem().toString().equalsIgnoreCase("Select Age")) {
                    PostJobPage1.jobFromAge = ageFrom.getSelectedItem().toString();
                } else {
                    PostJobPage1.jobFromAge = "";
                }
                // An empty or non-numeric from-age makes parseInt throw; the catch leaves ageTo
                // with whatever adapter it had.
                try {
                    ArrayList<String> ageTillList = new ArrayList<>();
                    // Builds the to-age list from the chosen age up to 60. For a from-age of 25
                    // the first pass puts "Select Age" at index 0, adds "25", steps i to 26 and
                    // adds "26"; later passes add 27 through 60, so the list is "Select Age", "25"
                    // ... "60" with no repeats.
                    for (int i = Integer.parseInt(PostJobPage1.jobFromAge); i < 61; i++) {
                        if (i == Integer.parseInt(PostJobPage1.jobFromAge)) {
                            ageTillList.add(0, "Select Age");
                            ageTillList.add(i + "");
                            i++;
                        }
                        ageTillList.add(i + "");
                    }
                    ageTillAdapter = new ArrayAdapter<String>(getContext(),
                            android.R.layout.simple_spinner_item, ageTillList
                    );
                    ageTillAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting a new adapter moves ageTo back to its first item, "Select Age", so
                    // its listener clears jobToAge and the user must pick the upper age again.
                    ageTo.setAdapter(ageTillAdapter);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //to Age Spinner
        ageTo.setAdapter(ageAdapter);

        // Mirrors the from-age rule: the placeholder maps to an empty jobToAge, and any other
        // label is stored as it is.
        ageTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ageTo.getSelectedItem().toString().equalsIgnoreCase("Select Age")) {
                    PostJobPage1.jobToAge = ageTo.getSelectedItem().toString();
                } else {
                    PostJobPage1.jobToAge = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //education criteria dropdown
        education = (Spinner) view.findViewById(R.id.spinnerPostJEdu);
        ArrayAdapter<String> educationAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.educationList);
        educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        education.setAdapter(educationAdapter);
        education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label as it is, with no placeholder check, unlike the age and
                // experience spinners.
                PostJobPage1.jobEduCriteria = education.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //experience dropdown
        experience = (Spinner) view.findViewById(R.id.spinnerPostJExpe);
        ArrayAdapter<String> experienceAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.experienceList);
        experienceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        experience.setAdapter(experienceAdapter);
        experience.setPrompt("Select Experience");
        experience.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A label equal to "Select Experience", ignoring case, counts as no choice;
                // createJobEntity relies on that empty string to skip the " Yrs" suffix.
                if (!experience.getSelectedItem().toString().equalsIgnoreCase("Select Experience")) {
                    PostJobPage1.jobExperience = experience.getSelectedItem().toString();
                } else {
                    PostJobPage1.jobExperience = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //salary as per temporary/Permanent
        salAsPerStatus = (Spinner) view.findViewById(R.id.spinnerPostJSalPerStatus);
        ArrayAdapter<String> salAsPerStatusAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, HallowSplash.salAsPerStatusTypeList);
        salAsPerStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salAsPerStatus.setAdapter(salAsPerStatusAdapter);
        salAsPerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored unfiltered, like the education choice.
                PostJobPage1.jobSalaryAsPerStatus = salAsPerStatus.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //Salary
        salary = (EditText) view.findViewById(R.id.edtPostJobSalary);
        salary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than 7 characters only flags the field; the text is still copied into the
                // draft on the next line, so the limit does not block submission.
                if (salary.length() > 7) {
                    salary.setError("Length should be less than 7");
                }
                PostJobPage1.jobSalary = salary.getText().toString();
            }
        });


        //Job Description
        jobDescr = (EditText) view.findViewById(R.id.edtPostJobDescr);
        jobDescr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern with a 150 character limit: the error is shown, but the text is
                // still kept in jobDescription.
                if (jobDescr.length() > 150) {
                    jobDescr.setError("Length should be less than 150");
                }
                PostJobPage1.jobDescription = jobDescr.getText().toString();
            }
        });


        //Job Eligibity
        eligibity = (EditText) view.findViewById(R.id.edtPostJobEligibility);
        eligibity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same pattern with a 100 character limit for the eligibility text.
                if (eligibity.length() > 100) {
                    eligibity.setError("Length should be less than 100");
                }
                PostJobPage1.jobEligibility = eligibity.getText().toString();
            }
        });


        //JobSubmit Button
        Button submit = (Button) view.findViewById(R.id.buttonPostJobSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // createJobEntity handles its own exceptions and returns the entity even when
                    // it is only partly filled, so the checks below see whatever it managed to
                    // copy.
                    currentJobEntity=createJobEntity();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                String tittle,company,city,area,numTemp,date,time,age,salary,experience,education,gender;
                // If a getter throws, all twelve values fall back to empty strings, which makes
                // the check below show the toast.
                try {
                     tittle = currentJobEntity.getJobTittle();
                     company = currentJobEntity.getJobCompany();
                     city = currentJobEntity.getJobCity();
                     area = currentJobEntity.getJobArea();
                     numTemp = currentJobEntity.getJobVacancy();
                     date = currentJobEntity.getJobFromDate();
                     time = currentJobEntity.getJobFromTime();
                     age = currentJobEntity.getJobFromAge();
                     salary = currentJobEntity.getJobSalary();
                     experience = currentJobEntity.getJobExperience();
                     education = currentJobEntity.getJobEduCriteria();
                     gender = currentJobEntity.getJobGender();
                }catch (Exception ex){
                    ex.printStackTrace();
                    tittle="";  company="";  city="";  area="";  numTemp="";  date="";  time="";  age="";  salary="";
                    experience="";   education="";  gender="";
                }

                try {
                    // Only these twelve values are required; end date, end time, to-age, salary
                    // status, benefits, description and eligibility may be empty. A null value
                    // reached during the check makes equalsIgnoreCase throw, which is caught, so
                    // neither the toast nor the request happens.
                    if (tittle.equalsIgnoreCase("") || company.equalsIgnoreCase("") || city.equalsIgnoreCase("")
                            || area.equalsIgnoreCase("") || numTemp.equalsIgnoreCase("") || date.equalsIgnoreCase("")||
                            time.equalsIgnoreCase("") || age.equalsIgnoreCase("") || salary.equalsIgnoreCase("")||
                            experience.equalsIgnoreCase("")||education.equalsIgnoreCase("")||gender.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(),"All Fields Compulsory...",Toast.LENGTH_LONG).show();
                    }else {
                        // The bar stays visible until one of the response callbacks hides it.
                        progressDialogPostJob.setVisibility(View.VISIBLE);
                        sendDataToServer();
                    }
                }catch (Exception ex){ex.printStackTrace();}
            }
        });

        // Edit mode: the rest of the job being edited, as PostJobPage1 fills its own fields.
        if (LoginPage.currentEditJobEntity != null) {
            try {
                // setText fires the salary and description watchers, so edit values enter the
                // draft just as typed ones would; String.valueOf turns a null salary into the text
                // "null".
                salary.setText(String.valueOf(LoginPage.currentEditJobEntity.getJobSalary()));
                jobDescr.setText(LoginPage.currentEditJobEntity.getJobDescription());
                // The index comes from EmpRegPage1.getSpinnerIndex over the same list the adapter
                // uses; the selection then reaches jobEduCriteria through the education listener
                // once the spinner reports it.
                education.setSelection(EmpRegPage1.getSpinnerIndex(LoginPage.currentEditJobEntity.getJobEduCriteria(), HallowSplash.educationList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Copies every draft field from PostJobPage1 into a new JobEntity, along with the signed-in
     * user id. Long.parseLong fails on an empty or non-numeric id; the catch then skips the
     * remaining setters, and an entity holding only its defaults is returned.
     */
    JobEntity createJobEntity(){

        JobEntity jobEntity=new JobEntity();
        try{
            jobEntity.setUserId(Long.parseLong(HallowSplash.currentUserId));
            jobEntity.setJobTittle(PostJobPage1.jobTittle);
            jobEntity.setJobCompany(PostJobPage1.jobCompany);
            jobEntity.setJobCity(PostJobPage1.jobCity);
            jobEntity.setJobArea(PostJobPage1.jobArea);
            jobEntity.setJobFromDate(PostJobPage1.jobFromDate);
            jobEntity.setJobToDate(PostJobPage1.jobToDate);
            jobEntity.setJobFromTime(PostJobPage1.jobFromTime);
            jobEntity.setJobToTime(PostJobPage1.jobToTime);
            jobEntity.setJobVacancy(PostJobPage1.jobVacancy);
            jobEntity.setJobGender(PostJobPage1.jobGender);
            jobEntity.setJobBenefits(PostJobPage1.jobBenefits);
            jobEntity.setJobSalary(PostJobPage1.jobSalary);
            // Appending "" stores the text "null" rather than null if the draft value is null.
            jobEntity.setJobSalaryAsPerStatus(PostJobPage1.jobSalaryAsPerStatus+"");
            jobEntity.setJobFromAge(PostJobPage1.jobFromAge);
            jobEntity.setJobToAge(PostJobPage1.jobToAge);
            jobEntity.setJobEduCriteria(PostJobPage1.jobEduCriteria);
            // A suffix is appended, so "3" is stored as "3 Yrs". An empty selection stays empty.
            jobEntity.setJobExperience(PostJobPage1.jobExperience.isEmpty() ? "" : PostJobPage1.jobExperience+" Yrs");
            jobEntity.setJobEligibility(PostJobPage1.jobEligibility);
            jobEntity.setJobDescription(PostJobPage1.jobDescription);
        }catch (Exception ex){ex.printStackTrace();}
        return jobEntity;
    }

    /**
     * Posts to EmpRegPage3.ServerIp plus "PostJob" through the shared VolleyRequestHandler queue.
     * The response arrives asynchronously, and both callbacks use progressDialogPostJob and
     * getActivity of this fragment.
     */
    public void sendDataToServer() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "PostJob", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {
                    // ResultData.getResultData parses the reply; a JSONException from it lands in
                    // the "Invalid Server Response" branch below.
                    ResultData resultData = ResultData.getResultData(response);
                    if(resultData.getResponseCode()==200){
                        progressDialogPostJob.setVisibility(View.GONE);
                        // The replacement is committed before the draft is flushed and before the
                        // toast, which shows the server's message text.
                        PostJobHome fragmentPostJobHome=new PostJobHome();
                        FragmentTransaction fragmentTransaction=MainActivity.fragmentManager11.beginTransaction();
                        fragmentTransaction.replace(R.id.mainFragmentContainer,fragmentPostJobHome);
                        fragmentTransaction.commit();
                        // Clears the shared draft so the next posting starts empty. Only this
                        // success path does so, so a failed post keeps every entered value for a
                        // retry.
                        flushJobEntity();
                        Toast.makeText(getActivity(),"Job Post "+resultData.getMessage(),Toast.LENGTH_LONG).show();

                    }else {
                        progressDialogPostJob.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"Server Error",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialogPostJob.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Invalid Server Response",Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialogPostJob.setVisibility(View.GONE);
                // Volley sends connection failures and non-success HTTP statuses here; the server
                // body is not parsed.
                Toast.makeText(getActivity(),"Internet Error",Toast.LENGTH_LONG).show();
                System.out.println(error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the values come from
                // currentJobEntity as it is at send time. Appending "" turns any null into the
                // text "null".
                Map<String, String> params = new HashMap<>();
                params.put("userid", currentJobEntity.getUserId()+"");
                params.put("jobtitle", currentJobEntity.getJobTittle() + "");
                params.put("companyname", currentJobEntity.getJobCompany() + "");
                params.put("city", currentJobEntity.getJobCity() + "");
                params.put("area", currentJobEntity.getJobArea() + "");
                params.put("starttime", currentJobEntity.getJobFromTime() + "");
                params.put("endtime", currentJobEntity.getJobToTime() + "");
                params.put("salary", currentJobEntity.getJobSalary() + "");
                params.put("pertemp", currentJobEntity.getJobSalaryAsPerStatus() + "");
                params.put("jobdescription", currentJobEntity.getJobDescription() + "");
                // agelimit carries the from-age only.
                params.put("agelimit", currentJobEntity.getJobFromAge() + "");
                params.put("genderid", currentJobEntity.getJobGender() + "");
                params.put("qualification", currentJobEntity.getJobEduCriteria() + "");
                params.put("expriance", currentJobEntity.getJobExperience() + "");
                params.put("eligibility", currentJobEntity.getJobEligibility() + "");
                params.put("benifit", currentJobEntity.getJobBenefits() + "");
                params.put("nooftempneeded", currentJobEntity.getJobVacancy() + "");
                params.put("fromdate", currentJobEntity.getJobFromDate() + "");
                params.put("todate", currentJobEntity.getJobToDate() + "");
                return params;
            }
        };
        // Adding request to request queue
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getActivity())) {
        }
    }

    /**
     * Resets all nineteen draft fields of PostJobPage1 to empty strings. It does not touch this
     * page's views, so text still shown in them stays.
     */
    void flushJobEntity(){
        try{
            PostJobPage1.jobTittle="";
            PostJobPage1.jobCompany="";
            PostJobPage1.jobCity="";
            PostJobPage1.jobArea="";
            PostJobPage1.jobFromDate="";
            PostJobPage1.jobToDate="";
            PostJobPage1.jobFromTime="";
            PostJobPage1.jobToTime="";
            PostJobPage1.jobVacancy="";
            PostJobPage1.jobGender="";
            PostJobPage1.jobBenefits="";
            PostJobPage1.jobSalary="";
            PostJobPage1.jobSalaryAsPerStatus="";
            PostJobPage1.jobFromAge="";
            PostJobPage1.jobToAge="";
            PostJobPage1.jobEduCriteria="";
            PostJobPage1.jobExperience="";
            PostJobPage1.jobEligibility="";
            PostJobPage1.jobDescription="";

        }catch (Exception ex){ex.printStackTrace();}
    }

}
