/*
 * Shows the list of jobs the current user has applied to, fetched from the server each time the
 * fragment's view is created. onCreateView shows a progress bar and calls sendDataToServer, which
 * posts the user id to the AppliedEvent endpoint. The response callback parses each entry of
 * applied_list into a JobEntity, stores the entries in the static appliedJobEntities list and
 * binds them to the list view through RowAppliedJobAdapter. Each handled outcome hides the
 * progress bar: success, a server-side failure, bad JSON or a network error. Failures also show a
 * toast.
 */
package client.hellowtime.jobSeeker;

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

public class AppliedJobs extends Fragment{

/**
 * Shared across instances and readable from other classes. Each non-empty successful reply swaps
 * in a new list rather than clearing this one, so a reference taken earlier keeps the old entries.
 */
public static ArrayList<JobEntity> appliedJobEntities = new ArrayList<>();
    ListView homeList;
    ProgressBar progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_applied_jobs, container, false);
        try
        {
            progressDialog = (ProgressBar) view.findViewById(R.id.progressBarAppliedList);
            progressDialog.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    homeList = (ListView) view.findViewById(R.id.listViewAppliedJobs);
        progressDialog.setVisibility(View.VISIBLE);
        // Called on every view creation, so coming back to this fragment triggers a fresh request.
        sendDataToServer();

        return view;
    }

    public void sendDataToServer() {

        // The body fields come from getParams below, and the URL is the shared server base address
        // plus the endpoint name.
        StringRequest strReq = new StringRequest(Request.Method.POST, EmpRegPage3.ServerIp+"AppliedEvent",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.d("Tag", response.toString());

                        VolleyResultHandler vh = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                        try
                        {
                            // try to get Data
                            ResultData rd = ResultData.getResultData(response);
                            // Any code other than 200 counts as a failure and shows the message
                            // carried by ResultData.
                            if (rd.getResponseCode() == 200)
                            {
                                // this is a success response code
                                JSONObject obj = new JSONObject(rd.getData());

                                // An empty data object leaves the list and the adapter untouched.
                                // The progress bar is hidden either way.
                                if (obj.length() > 0)
                                {

                                    // A data object without applied_list throws JSONException
                                    // here, which the outer catch turns into an "Invalid Server
                                    // Response" toast, leaving the previous list in place.
                                    JSONArray jsonMainArr = obj.getJSONArray("applied_list");

                                    // A new list is built for each reply; if every entry fails to
                                    // parse, the adapter receives an empty list.
                                    appliedJobEntities = new ArrayList<>();

                                    for (int i = 0; i < jsonMainArr.length(); i++)
                                    {
                                        // Each entry has its own try, so a bad entry is logged and
                                        // skipped while the rest are kept. For example, a job_id
                                        // of "12a" makes parseInt throw and drops only that job.
                                        try
                                        {
                                            JSONObject jsonObject = jsonMainArr.getJSONObject(i);
                                            JobEntity je = new JobEntity();
                                            je.setJobId(Integer.parseInt(jsonObject.getString("job_id")));
                                            // company_name and city are optional: a missing key is
                                            // logged and the entry is still added.
                                            try
                                            {
                                                je.setJobCompany(jsonObject.getString("company_name"));
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                            try
                                            {
                                                je.setJobCity(jsonObject.getString("city"));
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                            // The fields read without their own try are required;
                                            // a missing one throws to the per-entry catch and
                                            // drops the job.
                                            je.setJobTittle(jsonObject.getString("job_title"));
                                            je.setJobArea(jsonObject.getString("area"));
                                            try
                                            {
                                                je.setJobCity(jsonObject.getString("city"));
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }

                                            je.setJobFromDate(jsonObject.getString("from_date"));
                                            je.setJobToDate(jsonObject.getString("to_date"));
                                            je.setJobFromTime(jsonObject.getString("job_time"));
                                            je.setJobSalary(jsonObject.getString("salary"));

                                            je.setJobEduCriteria(jsonObject.getString("qualification"));
                                            je.setJobExperience(jsonObject.getString("expriance"));
                                            je.setJobEligibility(jsonObject.getString("eligibility"));
                                            je.setJobDescription(jsonObject.getString("job_description"));
                                            appliedJobEntities.add(je);
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    try{
                                        // getActivity() gives the adapter its context. Any
                                        // exception while building or setting the adapter is
                                        // logged, so the callback still goes on to hide the
                                        // progress bar.
                                        RowAppliedJobAdapter rowAppliedJobAdapter = new RowAppliedJobAdapter(appliedJobEntities,getActivity());
                                        homeList.setAdapter(rowAppliedJobAdapter);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    progressDialog.setVisibility(View.GONE);
                                }
                                // Also reached when the data object is empty, so an empty reply
                                // leaves the old adapter in place and only hides the bar.
                                progressDialog.setVisibility(View.GONE);
                            }
                            else
                            {
                                // this is a failed response code

                                progressDialog.setVisibility(View.GONE);
                                try
                                {
                                    // getActivity() is null once the fragment is detached, and the
                                    // resulting exception is caught so a late reply does not
                                    // crash.
                                    Toast.makeText(getActivity().getApplicationContext(), rd.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e)
                        {
                            // Only JSONException is caught here; it covers failures while parsing
                            // the data object and applied_list.
                            progressDialog.setVisibility(View.GONE);
                            try
                            {
                                Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network-level failures such as no connection, a timeout or a non-2xx HTTP status
                // land here with a fixed message.
                progressDialog.setVisibility(View.GONE);
                try
                {
                    Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                System.out.println(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> smParams = new HashMap<>();
                // Volley calls getParams when it builds the request body, so the user id is read
                // at send time, not when the request object is created.
                smParams.put("userid", HallowSplash.currentUserId);

                return smParams;
            }
        };

        // The shared handler creates its queue from this context on first use and sets a
        // two-minute timeout before queueing.
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getActivity()))
        {
        }
    }
}
