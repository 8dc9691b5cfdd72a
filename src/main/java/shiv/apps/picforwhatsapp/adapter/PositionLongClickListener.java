/*
 * Handles a long click by passing the bound grid position to the adapter's SelectListener;
 * returning true consumes the event, so no normal click follows.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

class PositionLongClickListener implements View.OnLongClickListener {
    final int position;
    final ImageGridAdapter outer;
    PositionLongClickListener(ImageGridAdapter imageGridAdapter,int p){
        outer=imageGridAdapter;
        position=p;
    }

    @Override
    public boolean onLongClick(View view) {
        outer.selectListener.onSelect(position);
        return true;
    }
}
