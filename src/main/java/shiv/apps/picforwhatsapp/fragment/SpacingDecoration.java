/*
 * Item decoration that gives every RecyclerView item the same offsets, all derived from one
 * spacing value.
 */
package shiv.apps.picforwhatsapp.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: a spacing of 5 gives 2 px on each side, so horizontal neighbours sit 4
        // px apart, while stacked rows sit 10 px apart.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
