/*
 * Play-button handler for one FeedAdapter row. It opens SingleVideoActivity with the row position
 * and the feed's origin, and reads categoryName at click time, so it follows the adapter's current
 * category.
 */
package shiv.apps.picforwhatsapp.adapter;

import android.content.Intent;
import android.view.View;

import shiv.apps.picforwhatsapp.activity.SingleVideoActivity;

class FeedPlayClickListener implements View.OnClickListener
{
    final int position;
    final FeedAdapter outer;

    FeedPlayClickListener(FeedAdapter fa,int p){
        outer=fa;
        position=p;

    }
    @Override
    public void onClick(View view) {
        // The view's own context starts the activity, so no activity reference is kept here.
        Intent intent = new Intent(view.getContext(), SingleVideoActivity.class);
        // The position is sent as a String under "sposition". "from" is "home" only for the "home"
        // category, otherwise "recomm".
        intent.putExtra("sposition", String.valueOf(position));
        if(outer.categoryName.equals("home")) { intent.putExtra("from", "home"); }
        else { intent.putExtra("from", "recomm"); }
        view.getContext().startActivity(intent);
    }
}
