/*
 * Does the same launch as the play button: a thumbnail tap opens SingleVideoActivity with
 * sposition set to the bound index as a string and from set to "recomm".
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.SingleVideoActivity;

class VideoThumbClickListener implements View.OnClickListener {
    final RecommVideoAdapter adapter;
    final int position;

    VideoThumbClickListener(RecommVideoAdapter recommVideoAdapter, int i) {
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
