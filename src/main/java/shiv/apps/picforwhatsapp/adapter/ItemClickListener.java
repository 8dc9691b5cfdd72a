/*
 * Forwards a row tap to the SelectableVideoAdapter's clickListener, with the row's current adapter
 * position. setOnItemClickListener must be called before any tap, because the field is read
 * without a check.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SelectableVideoAdapter adapter;
    final SelectableVideoAdapter.VideoViewHolder holder;

    ItemClickListener(SelectableVideoAdapter.VideoViewHolder videoViewHolder, SelectableVideoAdapter selectableVideoAdapter) {
        this.holder = videoViewHolder;
        this.adapter = selectableVideoAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.clickListener.onItemClick(holder.getAdapterPosition());
    }
}
