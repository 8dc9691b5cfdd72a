/*
 * Forwards a long press to the adapter's longClickListener, with the row's current adapter
 * position; setOnItemLongClickListener must be called first.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final SelectableVideoAdapter adapter;
    final SelectableVideoAdapter.VideoViewHolder holder;

    ItemLongClickListener(SelectableVideoAdapter.VideoViewHolder videoViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = videoViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.longClickListener.onItemLongClick(holder.getAdapterPosition());
        // Returning true consumes the long press, so the row's plain click listener does not also
        // fire when the finger lifts.
        return true;
    }
}
