/*
 * Loads upcoming jobs for the current user and shows them in a list once the fragment's view is
 * created. onCreateView finds the ListView and progress bar, shows the bar and calls
 * sendDataToServer. That method POSTs the user id with Volley. When the reply arrives, the
 * "job_list" array is parsed into JobEntity objects, stored in the static jobEntities list and
 * bound to the list through RowHomeAdapter. Every success, failure and network-error path hides
 * the progress bar, and failures show a toast.
 */
package client.hellowtime.hallowMain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.employer.EmpRegPage3;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class HallowTimeHome extends Fragment {


    /**
     * Static, so every instance and any other class share it. A successful non-empty response
     * assigns a new list instead of clearing this one, so code still holding the old reference
     * keeps the old jobs.
     */
    public static ArrayList<JobEntity> jobEntities=new ArrayList<JobEntity>();
    /**
     * Set in onCreateView and read later from the Volley callbacks, so it must be assigned before
     * the request is sent.
     */
    ListView homeList;
    ProgressBar progressDialog;
    public HallowTimeHome() {
        // Required empty public constructor
    }


    /**
     * Returns the view at once, while the request is still pending. The list fills later, when the
     * response listener runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hallow_time_home, container, false);


        try {
            progressDialog = (ProgressBar) view.findViewById(R.id.progressBarHomeList);
            progressDialog.setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }
        homeList =(ListView) view.findViewById(R.id.listViewHomeJobsList);

        // Shown just before the request goes out. The response and error listeners are what hide
        // it again.
        progressDialog.setVisibility(View.VISIBLE);
        sendDataToServer();





        return view;
    }

    /**
     * The POST URL is EmpRegPage3.ServerIp followed by "UpComingEvent". Its form body comes from
     * getParams below.
     */
    public void sendDataToServer(){

        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "UpComingEvent", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                VolleyResultHandler volleyResultHandler = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);

                try {
                    // Only a response code of 200 leads to parsing. Any other code goes to the
                    // else branch, which shows the server's own message.
                    ResultData resultData = ResultData.getResultData(response);
                    if (resultData.getResponseCode() == 200) {
                        JSONObject responseObj = new JSONObject(resultData.getData());
                        // An empty data object skips parsing, so jobEntities and the list's
                        // current adapter stay as they were. Only the progress bar is hidden.
                        if (responseObj.length()>0){
                            JSONArray jsonMainArr = responseObj.getJSONArray("job_list");

                            // The fresh list is filled below and then handed to the adapter, so a
                            // reload replaces the jobs rather than appending to them.
                            jobEntities = new ArrayList<JobEntity>();

                            for (int i = 0; i < jsonMainArr.length(); i++) {

                                // Each entry has its own try block. For example, a job_id of "abc"
                                // makes parseInt throw, so that one entry is dropped and the rest
                                // are still added.
                                try {
                                    JSONObject jsonObject=jsonMainArr.getJSONObject(i);

                                    JobEntity je = new JobEntity();
                                    // job_id arrives as a string and is parsed as an int, then
                                    // widened to the long field.
                                    je.setJobId(Integer.parseInt(jsonObject.getString("job_id")));

                                    // company_name and city are optional. If either key is
                                    // missing, the exception is logged, the field stays null and
                                    // the entry is still added.
                                    try{
                                        je.setJobCompany(jsonObject.getString("company_name"));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Each of these getString calls is required. A missing key
                                    // throws, and the whole entry is skipped by the outer catch.
                                    je.setJobTittle(jsonObject.getString("job_title"));
                                    je.setJobArea(jsonObject.getString("area"));
                                    try{
                                        je.setJobCity(jsonObject.getString("city"));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    je.setJobFromDate(jsonObject.getString("from_date"));
                                    je.setJobToDate(jsonObject.getString("to_date"));
                                    // The "job_time" key fills jobFromTime. No key here sets
                                    // jobToTime.
                                    je.setJobFromTime(jsonObject.getString("job_time"));
                                    je.setJobSalary(jsonObject.getString("salary"));
                                    je.setJobEduCriteria(jsonObject.getString("qualification"));
                                    je.setJobExperience(jsonObject.getString("expriance"));
                                    je.setJobEligibility(jsonObject.getString("eligibility"));
                                    je.setJobDescription(jsonObject.getString("job_description"));


                                    jobEntities.add(je);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try{
                                // Building or setting the adapter is wrapped, so a failure here is
                                // only logged and the progress bar is still hidden after it.
                                RowHomeAdapter rowHomeAdapter = new RowHomeAdapter(jobEntities, getActivity());
                                homeList.setAdapter(rowHomeAdapter);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            progressDialog.setVisibility(View.GONE);

                        }
                        progressDialog.setVisibility(View.GONE);


                    } else {
                        progressDialog.setVisibility(View.GONE);
                        try{
                            Toast.makeText(getActivity().getApplicationContext(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    progressDialog.setVisibility(View.GONE);
                    try{
                        Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on a network or HTTP failure. It hides the bar and shows a generic toast.
                progressDialog.setVisibility(View.GONE);
                try{
                    Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

                System.out.println(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The form body sent with the POST holds only "userid", taken from
                // HallowSplash.currentUserId.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", HallowSplash.currentUserId);
                return  map;
            }
        };


        // Queues the request through the VolleyRequestHandler singleton, passing the activity.
        // Both listeners above run only after this call.
        if (!VolleyRequestHandler.getInstance().addRequest(strReq,getActivity())) {

        }
    }

}
