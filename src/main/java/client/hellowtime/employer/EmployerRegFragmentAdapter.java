/*
 * Supplies the three employer registration tabs to a pager. getItem builds a fresh page fragment
 * for each position, and TITLES gives both the tab count and the tab labels, so the two must keep
 * the same order.
 */
package client.hellowtime.employer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three employer registration tabs.
 */
public class EmployerRegFragmentAdapter extends FragmentPagerAdapter {

    static final String[] TITLES = {"Personal", "Company", "Register"};

    public EmployerRegFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new EmpRegPage1();
        if (position == 1)
            return new EmpRegPage2();
        // Every position other than 0 and 1 falls through to the Register page.
        return new EmpRegPage3();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
