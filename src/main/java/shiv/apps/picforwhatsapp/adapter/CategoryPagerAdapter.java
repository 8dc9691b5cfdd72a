/*
 * Pager adapter whose page count and titles are supplied by the caller; page 0 is a
 * SavedPicturesFragment and page 1 a SavedVideosFragment. When the adapter is built with the
 * hidden flag, getItem creates no fragment and returns null.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;

import shiv.apps.picforwhatsapp.fragment.SavedPicturesFragment;
import shiv.apps.picforwhatsapp.fragment.SavedVideosFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    boolean fragmentsHidden;
    int count;
    CharSequence[] titles;

    public CategoryPagerAdapter(android.support.v4.app.FragmentManager fm, CharSequence[] titles, int count, boolean isFragmentsHidden) {
        super(fm);
        this.titles=titles;
        this.count=count;
        fragmentsHidden = isFragmentsHidden;

    }
    /**
     * count comes from the caller and is never checked against titles.length, which
     * getPageTitle indexes directly.
     */
    @Override
    public int getCount() {
        return count;
    }



    /**
     * Return fragment with respect to Position .
     */

    @Override
    public android.support.v4.app.Fragment getItem(int position)
    {
        // The hidden flag is checked before the position, so it suppresses both pages.
        if(fragmentsHidden)
            return null;

        if(position==0)
            return new SavedPicturesFragment();
        else if(position==1)
            return new SavedVideosFragment();

        // Positions above 1 get no fragment, so any count above 2 leaves those pages with null.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
