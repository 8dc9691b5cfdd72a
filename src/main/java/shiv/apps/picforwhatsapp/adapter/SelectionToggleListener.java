/*
 * Handles a checkbox click: it plays a scale animation on the parent cell, flips the clicked
 * item's selected flag, moves selectedCount by one and sets allSelected when the count equals the
 * cached itemCount.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import shiv.apps.picforwhatsapp.R;

class SelectionToggleListener implements View.OnClickListener {
    final ImageGridAdapter.ImageViewHolder holder;
    final ImageGridAdapter outer;

    SelectionToggleListener(ImageGridAdapter.ImageViewHolder viewHolder,ImageGridAdapter gridAdapter){
        holder=viewHolder;
        outer=gridAdapter;
    }

    @Override
    public void onClick(View view) {
        ((FrameLayout)view.getParent()).startAnimation(AnimationUtils.loadAnimation(outer.context,R.anim.scale_btn));
        // The position comes from the tag set at bind time, since this listener outlives any
        // single bind.
        final int position = (int)view.getTag();
        outer.items.get(position).selected=!outer.items.get(position).selected;
        outer.selectedCount+=outer.items.get(position).selected?1:-1;
        // No notify call follows because the ToggleButton already shows its own state; for
        // example, 9 of 10 selected plus one click gives 10, so allSelected becomes true.
        outer.allSelected= outer.selectedCount==outer.itemCount;

    }
}
