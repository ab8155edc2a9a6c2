/*
 * Builds the tabbed post-job form. It inflates the layout, gives the pager a
 * PostJobFragmentAdapter built on the child fragment manager, and links the tab strip to it. The
 * pager sits in a public static field, which PostJobPage1 uses to advance to the second tab. That
 * field is only set once this view has been created.
 */
package client.hellowtime.employer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import client.hellowtime.R;

public class PostJobHome extends Fragment {

    public static TabLayout tabLayoutPostJob;
    public static ViewPager viewPagerPostJob;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentPostHome=null;

        try {
            fragmentPostHome = inflater.inflate(R.layout.fragment_post_job_home, container, false);

            tabLayoutPostJob=(TabLayout)fragmentPostHome.findViewById(R.id.tabsPostJob);
            viewPagerPostJob=(ViewPager)fragmentPostHome.findViewById(R.id.postJobViewPager);
            // The child fragment manager makes the page fragments children of this fragment, so
            // they are restored and destroyed with it.
            viewPagerPostJob.setAdapter(new PostJobFragmentAdapter(getChildFragmentManager()));

            // Deferred with post so the tabs are linked after view creation finishes, once the
            // adapter is in place.
            tabLayoutPostJob.post(new Runnable() {
                @Override
                public void run() {
                    tabLayoutPostJob.setupWithViewPager(viewPagerPostJob);
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return fragmentPostHome;
    }

}
