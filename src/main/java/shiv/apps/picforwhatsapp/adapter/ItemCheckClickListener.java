/*
 * Toggles the selected flag of the tapped row in a SelectableVideoAdapter and keeps the adapter's
 * selectedCount and allSelected in step. The row is looked up at tap time through
 * getAdapterPosition. The check box's parent must be a FrameLayout, because it is cast to one to
 * play the scale animation.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import shiv.apps.picforwhatsapp.R;

class ItemCheckClickListener implements View.OnClickListener {
    final SelectableVideoAdapter.VideoViewHolder holder;
    final SelectableVideoAdapter adapter;

    ItemCheckClickListener(SelectableVideoAdapter.VideoViewHolder videoViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = videoViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    @Override
    public void onClick(View view) {
        ((FrameLayout) view.getParent()).startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scale_btn));
        int position = holder.getAdapterPosition();
        adapter.items.get(position).selected = !adapter.items.get(position).selected;
        if (adapter.items.get(position).selected) {
            adapter.selectedCount++;
        } else {
            adapter.selectedCount--;
        }
        // allSelected depends on itemTotal, which is refreshed only when getItemCount runs.
        adapter.allSelected = adapter.selectedCount == adapter.itemTotal;
    }
}
