/*
 * Loads the signed-in user's posted jobs and shows them in a list. onCreateView shows the progress
 * bar and calls sendDataToServer, which posts the user id. The reply's "posted_list" array is
 * turned into JobEntity objects held in the static postedJobEntities, which are then handed to
 * RowPostedJobAdapter. Each outcome (success, server error, bad JSON or network failure) hides the
 * progress bar.
 */
package client.hellowtime.employer;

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
import client.hellowtime.hallowMain.HallowSplash;
import client.hellowtime.hallowMain.JobEntity;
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

public class PostedJobs extends Fragment {
   /**
    * Static, and replaced with a fresh list on each non-empty successful reply, so code holding
    * the old reference keeps the previous jobs.
    */
   public static ArrayList<JobEntity> postedJobEntities = new ArrayList<>();
    ListView homeList;
    ProgressBar progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_posted_jobs, container, false);

        try {
            progressDialog = (ProgressBar) view.findViewById(R.id.progressBarPostedList);
            progressDialog.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //listView
        homeList = (ListView) view.findViewById(R.id.listViewPostedJobs);


        // Shown before the request is queued; the response callbacks are the only place it is
        // hidden again.
        progressDialog.setVisibility(View.VISIBLE);
        try {
            //start to send data to server
            sendDataToServer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Posts to EmpRegPage3.ServerIp plus "PostedJob" through the shared VolleyRequestHandler
     * queue; the list is filled asynchronously from the response callback.
     */
    public void sendDataToServer() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "PostedJob", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());

                new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                // Parsing json
                try {

                    ResultData resultData = ResultData.getResultData(response);
                    // On 200 the data string must itself be a JSON object; if it is not, the
                    // JSONException goes to the "Invalid Server Response" branch.
                    if (resultData.getResponseCode() == 200) {
                        // The data field is parsed as a JSON object. An empty object leaves the
                        // list as it is and only hides the progress bar.
                        JSONObject responseObj = new JSONObject(resultData.getData());
                        if (responseObj.length() > 0) {
                            // A non-empty object without a "posted_list" array also throws
                            // JSONException and is handled the same way.
                            JSONArray jsonMainArr = responseObj.getJSONArray("posted_list");
                            postedJobEntities = new ArrayList<JobEntity>();
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                // Each job is parsed in its own try, so an entry with a missing
                                // key or a non-numeric job_id is skipped while the rest are still
                                // added.
                                try {
                                    JSONObject jsonObject = jsonMainArr.getJSONObject(i);
                                    JobEntity je=new JobEntity();
                                    je.setJobId(Integer.parseInt(jsonObject.getString("job_id")));
                                    je.setJobCompany(jsonObject.getString("company_name"));
                                    je.setJobTittle(jsonObject.getString("job_title"));
                                    je.setJobArea(jsonObject.getString("area"));
                                    je.setJobCity(jsonObject.getString("city"));
                                    je.setJobFromDate(jsonObject.getString("from_date"));
                                    je.setJobToDate(jsonObject.getString("to_date"));
                                    // The server's job_time fills only the start time; end time
                                    // and to-age are not set on these entities.
                                    je.setJobFromTime(jsonObject.getString("job_time"));
                                    je.setJobSalary(jsonObject.getString("salary"));
                                    je.setJobEduCriteria(jsonObject.getString("qualification"));
                                    je.setJobExperience(jsonObject.getString("expriance"));
                                    je.setJobEligibility(jsonObject.getString("eligibility"));
                                    je.setJobDescription(jsonObject.getString("job_description"));
                                    je.setJobVacancy(jsonObject.getString("no_of_temp"));
                                    je.setJobGender(jsonObject.getString("gender"));
                                    je.setJobBenefits(jsonObject.getString("benifit"));
                                    je.setJobBenefits(jsonObject.getString("benifit"));
                                    je.setJobFromAge(jsonObject.getString("age_limit"));
                                    postedJobEntities.add(je);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }


                            //Fill the list
                            try {
                                // Wrapped so that a failure building or attaching the adapter only
                                // logs instead of escaping the callback.
                                RowPostedJobAdapter rowPostedJobAdapter = new RowPostedJobAdapter(postedJobEntities, getActivity());
                                homeList.setAdapter(rowPostedJobAdapter);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            progressDialog.setVisibility(View.GONE);

                        }
                        // Runs for both the filled and the empty data object.
                        progressDialog.setVisibility(View.GONE);

                    } else {
                        progressDialog.setVisibility(View.GONE);
                        try {
                            // Shows the server's own message; the catch covers getActivity
                            // returning null after the fragment is detached.
                            Toast.makeText(getActivity().getApplicationContext(), resultData.getMessage(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    progressDialog.setVisibility(View.GONE);
                    try {
                        Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends connection failures and non-success HTTP statuses here; the list
                // keeps its previous adapter.
                progressDialog.setVisibility(View.GONE);
                try {
                    Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                System.out.println(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only parameter is the signed-in user id, read when Volley builds the body.
                params.put("userid", HallowSplash.currentUserId);
                return params;
            }
        };

        // Adding request to request queue
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getActivity())) {
        }
    }
}
