package shiv.apps.picforwhatsapp.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final ImageGridAdapter outer;
    final int position;

    PositionClickListener(ImageGridAdapter imageGridAdapter,int p){
        outer=imageGridAdapter;
        position=p;
    }

    @Override
    public void onClick(View view) {
        // Uses the bind-time position. openListener must be set before the first click.
        outer.openListener.onOpen(position);
    }
}
