/*
 * Fragment-state pager adapter over a fixed count of status pages. getItem makes a
 * StatusItemFragment per position, and instantiateItem records whichever fragment the pager
 * returns in a list sized to count, which getCardView reads for the CardProvider contract. The
 * change methods walk the same list and skip fragments whose titleView is null.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import shiv.apps.picforwhatsapp.activity.SinglestatusActivity;
import shiv.apps.picforwhatsapp.fragment.StatusItemFragment;

/**
 * Pages of SinglestatusActivity, one StatusItemFragment per status. The change methods store the
 * mode in SinglestatusActivity's static field, which new pages read, and have the pages already
 * created show it.
 */
public class StatusPagerAdapter extends FragmentStatePagerAdapter implements CardProvider {
    /**
     * One slot per page, pre-filled with null so set(position, ...) stays in range; nothing here
     * clears a slot when a page is destroyed.
     */
    private List<StatusItemFragment> fragments;
    private float baseElevation;
    private int count;

    public StatusPagerAdapter(FragmentManager fm, float baseElevation, int count) {
        super(fm);
        this.baseElevation = baseElevation;
        this.count = count;
        fragments = new ArrayList<>();
        // Example: count 3 gives [null, null, null].
        for (int i = 0; i < count; i++) {
            fragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return StatusItemFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may hand back a restored fragment instead of calling getItem, so the list is
        // filled here.
        Object fragment = super.instantiateItem(container, position);
        // The cast holds for pages from getItem, which only makes StatusItemFragment.
        fragments.set(position, (StatusItemFragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CardView getCardView(int position) {
        StatusItemFragment fragment = fragments.get(position);
        // Returns null for a page not yet instantiated, so callers get null there.
        return fragment == null ? null : fragment.getCardView();
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    public void changeBackground(String mode, Context context) {
        SinglestatusActivity.bgColorMode = mode;
        for (StatusItemFragment fragment : fragments) {
            // A null titleView marks a fragment whose views are not built yet; of the three
            // methods, only this one passes context on.
            if (fragment != null && fragment.titleView != null) fragment.showBackground(context);
        }
    }

    public void changeTextStyle(String mode, Context context) {
        SinglestatusActivity.styleMode = mode;
        for (StatusItemFragment fragment : fragments) {
            if (fragment != null && fragment.titleView != null) fragment.showTextStyle();
        }
    }

    public void changeTextSize(String mode, Context context) {
        SinglestatusActivity.sizeMode = mode;
        for (StatusItemFragment fragment : fragments) {
            if (fragment != null && fragment.titleView != null) fragment.showTextSize();
        }
    }
}
