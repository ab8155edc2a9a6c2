/*
 * Reuses the applied-job row from the parent adapter and adds an Edit button to each row. A tap
 * stores that row's job in LoginPage.currentEditJobEntity, then swaps the main screen for
 * PostJobHome through MainActivity's shared fragment manager.
 */
package client.hellowtime.employer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import client.hellowtime.R;
import client.hellowtime.hallowMain.JobEntity;
import client.hellowtime.hallowMain.LoginPage;
import client.hellowtime.hallowMain.MainActivity;
import client.hellowtime.jobSeeker.RowAppliedJobAdapter;

import java.util.ArrayList;

/**
 * The employer's posted jobs, in the same collapsible rows as the applied jobs, with an Edit
 * button that opens the post-job form filled from that job.
 */
public class RowPostedJobAdapter extends RowAppliedJobAdapter {

    private ArrayList<JobEntity> jobEntities;

    public RowPostedJobAdapter(ArrayList<JobEntity> jobEntities, Context myContext) {
        super(jobEntities, myContext);
        // Keeps its own reference to the same list, so the click handler can look up the job by
        // row position.
        this.jobEntities = jobEntities;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View row = super.getView(position, view, viewGroup);
        Button edit = (Button) row.findViewById(R.id.btnEditPostedJob);
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the transaction, so the static already holds this row's job when
                // PostJobHome opens.
                LoginPage.currentEditJobEntity = jobEntities.get(position);
                MainActivity.fragmentManager11.beginTransaction()
                        .replace(R.id.mainFragmentContainer, new PostJobHome()).commit();
            }
        });
        return row;
    }
}
