/*
 * Shows a list of jobs in which each row starts collapsed to its title and area. Tapping the title
 * shows or hides the details and the apply button. Tapping apply stores the row's job id in the
 * shared static currentJobId and opens a confirmation dialog. Confirming calls applyToThisJob,
 * which posts the user id and job id to the server. A successful reply reloads the home fragment.
 * A per-position flag array records which rows are expanded.
 */
package client.hellowtime.hallowMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RowHomeAdapter extends BaseAdapter
{
    private ArrayList<JobEntity> jobEntities;
    /**
     * Must be an Activity, because getView casts it to one to get a layout inflater.
     */
    private Context myContext;
    /**
     * One entry per job, true while that row is expanded.
     */
    boolean [] flag;
    /**
     * Static, so all adapter instances share it. It holds the job of the latest apply tap, and
     * applyToThisJob takes it when the apply is confirmed.
     */
    private static long currentJobId;

    public RowHomeAdapter(ArrayList<JobEntity> jobEntities, Context myContext)
    {
        this.jobEntities = jobEntities;
        this.myContext = myContext;
        // The array is sized once from the list as it is now; it is not resized if the list
        // changes later.
        flag=new boolean[jobEntities.size()];
    }
    @Override
    public int getCount() {
        return jobEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JobEntity at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        final  int thisPosition = position;
        LayoutInflater inflater = ((Activity)myContext).getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so each call
        // rebuilds the listeners and visibility from scratch.
        view = inflater.inflate(R.layout.fragment_row_home,null,true);


        TextView jobTittle = (TextView)view.findViewById(R.id.txtHomeJobTittle);
        TextView jobAreaNCity = (TextView)view.findViewById((R.id.txtHomeJobVacancy));
        TextView jobDesc   = (TextView)view.findViewById(R.id.txtHomeJobDescr);
        TableRow compRow = (TableRow)view.findViewById(R.id.upcoming_company_row);
        TextView jobCompny = (TextView)view.findViewById(R.id.txtHomeJobCompany);
        TextView jobSalNBenfts = (TextView)view.findViewById(R.id.txtHomeJobSalNBenfts);
        TextView jobDate = (TextView)view.findViewById(R.id.txtHomeJobDate);
        TextView jobTime  =(TextView)view.findViewById(R.id.txtHomeJobTime);
        TextView jobEligNEduNExp = (TextView)view.findViewById(R.id.txtHomeJobGendNEduNExp);
        TextView jobElig =  (TextView)view.findViewById(R.id.txtAppliedElig);
        // The company row is hidden in every state; only the separate company text view below is
        // toggled.
        compRow.setVisibility(View.GONE);
        final Button applyButton = (Button)view.findViewById(R.id.btnApplyToJob);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The job is recorded at the tap, before confirmation. Cancelling leaves it
                // stored, but nothing is sent until confirmApply calls applyToThisJob.
                RowHomeAdapter.currentJobId = jobEntities.get(thisPosition).getJobId();
                try
                {
                    final Dialog confirmApplyDialog = new Dialog(v.getContext());
                    confirmApplyDialog.setContentView(R.layout.activity_confirm_apply);
                    confirmApplyDialog.setTitle("Confirm Request... ???");

                    Button cancelApply = (Button) confirmApplyDialog.findViewById(R.id.btnCancelApplyJob);
                    Button confirmApply = (Button) confirmApplyDialog.findViewById(R.id.btnConfirmApplyJob);

                    cancelApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmApplyDialog.dismiss();
                        }
                    });
                    confirmApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // applyToThisJob reads currentJobId, so this depends on the value set
                            // when apply was tapped.
                            applyToThisJob();
                            confirmApplyDialog.dismiss();
                        }
                    });

                    confirmApplyDialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Only imageView1 to imageView6 and imageView9 are toggled below; imageView0 keeps its
        // layout visibility.
        final ImageView imageView0  = (ImageView)view.findViewById(R.id.imageView3);
        final ImageView imageView1  = (ImageView)view.findViewById(R.id.imageView4);
        final ImageView imageView2 =  (ImageView)view.findViewById(R.id.imageView5);
        final ImageView imageView3  = (ImageView)view.findViewById(R.id.imageView6);
        final ImageView imageView4 =  (ImageView)view.findViewById(R.id.imageView7);
        final ImageView imageView5  = (ImageView)view.findViewById(R.id.imageView8);
        final ImageView imageView6 =  (ImageView)view.findViewById(R.id.imageView9);
        final ImageView imageView9=  (ImageView)view.findViewById(R.id.imageView16);

        try
        {
            jobTittle.setText(jobEntities.get(position).getJobTittle());
            // Area and city are joined with a bare comma, for example "Andheri" and "Mumbai" give
            // "Andheri,Mumbai".
            jobAreaNCity.setText(jobEntities.get(position).getJobArea()+","+jobEntities.get(position).getJobCity());
            jobDesc.setText(""+jobEntities.get(position).getJobDescription());
            jobCompny.setText(""+jobEntities.get(position).getJobCompany());
            jobSalNBenfts.setText(""+jobEntities.get(position).getJobSalary());
            jobDate.setText("Date : "+jobEntities.get(position).getJobFromDate()+" - "+jobEntities.get(position).getJobToDate());
            jobTime.setText("Time : "+jobEntities.get(position).getJobFromTime());
            jobEligNEduNExp.setText(jobEntities.get(position).getJobEduCriteria()+", Exp: "+jobEntities.get(position).getJobExperience());
            jobElig.setText("Eligibilty : "+jobEntities.get(position).getJobEligibility());

            // Start collapsed: hide every detail view and the apply button, so only the title and
            // area line stay visible.
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            imageView9.setVisibility(View.GONE);

            jobDesc.setVisibility(View.GONE);
            jobCompny.setVisibility(View.GONE);
            jobSalNBenfts.setVisibility(View.GONE);
            jobDate.setVisibility(View.GONE);
            jobTime.setVisibility(View.GONE);
            jobEligNEduNExp.setVisibility(View.GONE);
            jobElig.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
            // The flag is reset together with the views, so a row rebuilt while scrolling comes
            // back collapsed even if it was open before.
            flag[position]=false;

            // Tapping the title toggles the details of this row
            jobTittle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch flips between two states: show all detail views and the apply
                    // button and set the flag, or hide them and clear it.
                    if(flag[thisPosition]==false)
                    {
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.VISIBLE);
                        imageView3.setVisibility(View.VISIBLE);
                        imageView4.setVisibility(View.VISIBLE);
                        imageView5.setVisibility(View.VISIBLE);
                        imageView6.setVisibility(View.VISIBLE);
                        imageView9.setVisibility(View.VISIBLE);

                        jobDesc.setVisibility(View.VISIBLE);
                        jobCompny.setVisibility(View.VISIBLE);
                        jobSalNBenfts.setVisibility(View.VISIBLE);
                        jobDate.setVisibility(View.VISIBLE);
                        jobTime.setVisibility(View.VISIBLE);
                        jobEligNEduNExp.setVisibility(View.VISIBLE);
                        jobElig.setVisibility(View.VISIBLE);
                        applyButton.setVisibility(View.VISIBLE);
                        flag[thisPosition]=true;

                    }
                    else
                    {
                        imageView1.setVisibility(View.GONE);
                        imageView2.setVisibility(View.GONE);
                        imageView3.setVisibility(View.GONE);
                        imageView4.setVisibility(View.GONE);
                        imageView5.setVisibility(View.GONE);
                        imageView6.setVisibility(View.GONE);
                        imageView9.setVisibility(View.GONE);

                        jobDesc.setVisibility(View.GONE);
                        jobCompny.setVisibility(View.GONE);
                        jobSalNBenfts.setVisibility(View.GONE);
                        jobDate.setVisibility(View.GONE);
                        jobTime.setVisibility(View.GONE);
                        jobEligNEduNExp.setVisibility(View.GONE);
                        jobElig.setVisibility(View.GONE);
                        applyButton.setVisibility(View.GONE);
                        flag[thisPosition]=false;

                    }
                    // Returning false leaves the touch event unconsumed, so other handlers on the
                    // title still receive it.
                    return false;
                }
            });



        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Posts userid and jobid to ServerIp + "ApplyEvent". On code 200 it shows the server's message
     * and replaces the main container with a new HallowTimeHome through
     * MainActivity.fragmentManager11.
     */
    public void applyToThisJob()
    {
        // Copied into a final local because getParams runs later, when Volley builds the body. A
        // later apply tap that changes currentJobId therefore cannot change this request.
        final long jobId = currentJobId;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "ApplyEvent", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                VolleyResultHandler volleyResultHandler = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try
                {
                    ResultData resultData = ResultData.getResultData(response);
                    // Any code other than 200 ends here silently, with no toast.
                    if (resultData.getResponseCode() == 200)
                    {
                        // The data must parse as a JSON object. Otherwise JSONException skips the
                        // reload and tells of the invalid response.
                        JSONObject jsonObject = new JSONObject(resultData.getData());
                        Toast.makeText(myContext,"Applied "+resultData.getMessage(),Toast.LENGTH_LONG).show();
                        try
                        {
                            HallowTimeHome fragmentHallowTimeHome = new HallowTimeHome();
                            FragmentTransaction fragmentTransaction = MainActivity.fragmentManager11.beginTransaction();
                            fragmentTransaction.replace(R.id.mainFragmentContainer, fragmentHallowTimeHome);
                            fragmentTransaction.commit();

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                } catch (JSONException e) {
                    Toast.makeText(myContext, "Invalid Server Response", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error);
                // myContext is used for the toast because the adapter has no fragment of its own.
                Toast.makeText(myContext, "Internet Error", Toast.LENGTH_LONG).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userid", HallowSplash.currentUserId);
                // Concatenation turns the long into decimal text, for example 42 becomes "42".
                params.put("jobid", "" +jobId);
                return params;
            }
        };
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, myContext)) {

        }
    }


}
