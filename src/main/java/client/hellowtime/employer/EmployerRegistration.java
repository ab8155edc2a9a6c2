/*
 * Builds the tabbed body of employer registration. It inflates the layout, gives the view pager an
 * EmployerRegFragmentAdapter built on the child fragment manager, and links the tab strip to that
 * pager. The page fragments are therefore nested in this fragment and follow its lifecycle.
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

public class EmployerRegistration extends Fragment {

    /**
     * Public static so other classes can reach the tabs and pager; they point at the most recently
     * created view.
     */
    public static TabLayout tabLayoutEmpReg;
    public static ViewPager viewPagerEmpReg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View fragmemtEmpReg=null;
        try{
            fragmemtEmpReg=inflater.inflate(R.layout.fragment_employer_registration, container, false);
            tabLayoutEmpReg=(TabLayout)fragmemtEmpReg.findViewById(R.id.tabsEmpReg);
            viewPagerEmpReg=(ViewPager)fragmemtEmpReg.findViewById(R.id.EmpRegViewPager);
            viewPagerEmpReg.setAdapter(new EmployerRegFragmentAdapter(getChildFragmentManager()));

            // Linking is queued on the tab layout's message queue, so it runs after onCreateView
            // returns and the pager already has its adapter.
            tabLayoutEmpReg.post(new Runnable() {
                @Override
                public void run() {
                    tabLayoutEmpReg.setupWithViewPager(viewPagerEmpReg);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Null if inflation threw before the view was assigned.
        return fragmemtEmpReg;
    }
}
