/*
 * Page transformer that lifts, and optionally enlarges, the card of the page nearest the centre of
 * the pager. For every page and offset the pager reports, it reads the adapter's base elevation
 * and sets the card's elevation and scale from how far the page is from the centre. setEnabled
 * switches the scaling on or off, while the elevation always follows the position.
 */
package shiv.apps.picforwhatsapp.helper;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import shiv.apps.picforwhatsapp.R;
import shiv.apps.picforwhatsapp.adapter.StatusPagerAdapter;

/**
 * Page transformer of the status pager: the centred card is raised up to eight times the
 * adapter's base value (the limit StatusItemFragment sets) and, when enabled, drawn up to 10%
 * larger; both ease off as the card slides away.
 */
public class StatusPageHelper implements ViewPager.PageTransformer {
    final ViewPager viewPager;
    final StatusPagerAdapter adapter;
    boolean enabled;

    public StatusPageHelper(ViewPager viewPager, StatusPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void transformPage(View page, float position) {
        // 0 for the centred page, 1 for a page one width or more away.
        float offset = Math.min(Math.abs(position), 1f);
        CardView card = page.findViewById(R.id.cardView);
        // Pages without a cardView child are left untouched.
        if (card == null) return;
        float base = adapter.getBaseElevation();
        // With base 2 and position -0.5, offset is 0.5 and elevation is 2 + 2·7·0.5 = 9; at
        // position 0 it is 16, and at one page away or more it is 2.
        card.setCardElevation(base + base * 7 * (1 - offset));
        // Position 0.25 gives 1.075 when enabled. When disabled the scale is set back to 1 rather
        // than skipped, so scaling from an earlier pass does not stay on the card.
        float scale = enabled ? 1 + 0.1f * (1 - offset) : 1;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }
}
