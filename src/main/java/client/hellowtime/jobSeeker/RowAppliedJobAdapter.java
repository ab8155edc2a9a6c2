/*
 * Renders a list of job entries as collapsible rows and can post a job application to the server.
 * getView builds each row from a JobEntity, hides its detail views, and attaches a touch listener
 * on the title that flips the row between collapsed and expanded. The state is kept in a
 * per-position boolean array. applyToThisJob sends the signed-in user's id and the shared static
 * job id as a POST through the app's Volley handler and reports the outcome with a toast. The
 * context passed in must be an Activity, because rows are inflated through it.
 */
package client.hellowtime.jobSeeker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's backing data is the JobEntity at the same index in the supplied list.
 */
public class RowAppliedJobAdapter extends BaseAdapter {
    private ArrayList<JobEntity> jobEntities;
    private Context myContext;
    /**
     * Static, so one value is shared by every adapter instance; applyToThisJob sends it as the
     * jobid parameter.
     */
    private static long currentJobId;
    /**
     * One entry per row, true while that row is expanded; its length is fixed from the list size
     * at construction time.
     */
    boolean flag[];

    public RowAppliedJobAdapter(ArrayList<JobEntity> jobEntities, Context myContext) {
        super();
        this.jobEntities = jobEntities;
        this.myContext = myContext;
        flag = new boolean[jobEntities.size()];
    }

    @Override
    public int getCount() {
        return jobEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the JobEntity, so callers receive an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final int thisPosition = position;
        // The cast requires myContext to be an Activity; this line sits outside the try, so any
        // other kind of context makes getView throw.
        LayoutInflater layoutInflater = ((Activity) myContext).getLayoutInflater();
        // A new row is inflated on each call and the recycled view argument is not used, so each
        // returned row carries its own listener and its own captured views.
        View rowAppliedJobAdapter = layoutInflater.inflate(R.layout.fragment_row_applied_job, null, true);
        TextView jobTittle = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobTittle);
        TextView jobAreaNCity = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobVacancy);
        TextView jobDesc = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobDescr);
        TextView jobSalNBenfts = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobSalNBenfts);
        TextView jobDate = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobDate);
        TextView jobTime = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobTime);
        TextView jobEligNEduNExp = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtHomeJobGendNEduNExp);
        TextView jobElig = (TextView) rowAppliedJobAdapter.findViewById(R.id.txtAppliedElig);

        // imageView3 is the only image left out of the hide and show steps below, so it stays
        // visible in both states.
        ImageView one = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView3);
        ImageView two = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView5);
        ImageView three = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView6);
        ImageView four = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView7);
        ImageView five = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView8);
        ImageView six = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView9);
        ImageView seven = (ImageView) rowAppliedJobAdapter.findViewById(R.id.imageView16);


        // Any exception while binding, such as a null entity, is printed, and the row is still
        // returned with whatever was set before the failure.
        try {
            jobTittle.setText(jobEntities.get(position).getJobTittle());
            // Joins area and city with a comma, so area "North" and city "Metro" show as "North,
            // Metro".
            jobAreaNCity.setText(jobEntities.get(position).getJobArea() + ", " + jobEntities.get(position).getJobCity());
            jobDesc.setText("" + jobEntities.get(position).getJobDescription());
            jobSalNBenfts.setText("Salary-" + jobEntities.get(position).getJobSalary());
            jobDate.setText("Date : " + jobEntities.get(position).getJobFromDate() + " - " + jobEntities.get(position).getJobToDate());
            jobTime.setText("Time : " + jobEntities.get(position).getJobFromTime());
            jobEligNEduNExp.setText("Edu - " + jobEntities.get(position).getJobEduCriteria() + ", Exp - " + jobEntities.get(position).getJobExperience());
            jobElig.setText("Eligibilty : " + jobEntities.get(position).getJobEligibility());

            // Details start collapsed; touching the title toggles them
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);
            six.setVisibility(View.GONE);
            seven.setVisibility(View.GONE);
            jobDesc.setVisibility(View.GONE);
            jobSalNBenfts.setVisibility(View.GONE);
            jobDate.setVisibility(View.GONE);
            jobTime.setVisibility(View.GONE);
            jobEligNEduNExp.setVisibility(View.GONE);
            jobElig.setVisibility(View.GONE);
            // Resets the state for this position to match the views just hidden, so a row drawn
            // again after being expanded comes back collapsed.
            flag[position] = false;
            jobTittle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Each touch event that reaches the listener flips the row. With flag[2]
                    // false, a touch on row 2 shows all detail views and sets flag[2] true, and
                    // the next touch hides them and sets it back to false.
                    if (!flag[thisPosition]) {
                        two.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        four.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        six.setVisibility(View.VISIBLE);
                        seven.setVisibility(View.VISIBLE);
                        jobDesc.setVisibility(View.VISIBLE);
                        jobSalNBenfts.setVisibility(View.VISIBLE);
                        jobDate.setVisibility(View.VISIBLE);
                        jobTime.setVisibility(View.VISIBLE);
                        jobEligNEduNExp.setVisibility(View.VISIBLE);
                        jobElig.setVisibility(View.VISIBLE);
                        flag[thisPosition] = true;

                    } else {
                        two.setVisibility(View.GONE);
                        three.setVisibility(View.GONE);
                        four.setVisibility(View.GONE);
                        five.setVisibility(View.GONE);
                        six.setVisibility(View.GONE);
                        seven.setVisibility(View.GONE);
                        jobDesc.setVisibility(View.GONE);
                        jobSalNBenfts.setVisibility(View.GONE);
                        jobDate.setVisibility(View.GONE);
                        jobTime.setVisibility(View.GONE);
                        jobEligNEduNExp.setVisibility(View.GONE);
                        jobElig.setVisibility(View.GONE);
                        flag[thisPosition] = false;
                    }
                    // Returning false leaves the event unconsumed, so the title's own touch
                    // handling still runs.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowAppliedJobAdapter;
    }

    public void applyToThisJob() {

        // The URL is the server base held in EmpRegPage3.ServerIp with "ApplyEvent" appended; the
        // body comes from getParams below.
        StringRequest strReq = new StringRequest(Request.Method.POST, EmpRegPage3.ServerIp + "ApplyEvent", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Tag", response.toString());
                VolleyResultHandler obj = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {
                    // Reads the response code, message and data from the raw response text.
                    ResultData res = ResultData.getResultData(response);

                    // Only code 200 leads to a toast; any other code ends silently.
                    if (res.getResponseCode() == 200) {


                        String data = res.getData();
                        // The toast comes after this parse, so data that is not valid JSON throws
                        // here and the invalid response is told instead.
                        JSONObject reader = new JSONObject(data);

                        Toast.makeText(myContext, "Applied " + res.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(myContext, "Invalid Server Response", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only printed, and the user sees no message.
                System.out.println(error);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", "" + HallowSplash.currentUserId);
                params.put("jobid", "" + currentJobId);
                return params;
            }

        };
        // Hands the request to the shared Volley handler; the listeners above run later, when the
        // response or error arrives.
        boolean newThread = VolleyRequestHandler.getInstance().addRequest(strReq, myContext);
        if (!newThread) {

        }
    }
}
