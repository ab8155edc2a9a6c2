/*
 * Supplies the two post-job tabs to a pager. TITLES sets the count and the labels, in the same
 * order as the pages that getItem builds.
 */
package client.hellowtime.employer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two post-job tabs.
 */
public class PostJobFragmentAdapter extends FragmentPagerAdapter {

    static final String[] TITLES = {"Job", "Details"};

    public PostJobFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new PostJobPage1();
        // Any position other than 0 gives the Details page.
        return new PostJobPage2();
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
