/*
 * Opens SingleVideoActivity for the recommended video at the index fixed at bind time, passing it
 * as the string extra sposition and setting from to "recomm". The intent is built from the
 * adapter's context but started from the tapped view's context.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.SingleVideoActivity;

class VideoPlayClickListener implements View.OnClickListener {
    final RecommVideoAdapter adapter;
    final int position;

    VideoPlayClickListener(RecommVideoAdapter recommVideoAdapter, int i) {
        this.adapter = recommVideoAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SingleVideoActivity.class);
        intent.putExtra("sposition", String.valueOf(position));
        intent.putExtra("from", "recomm");
        view.getContext().startActivity(intent);
    }
}
