/*
 * Handles a click by clearing the activity's queued action and starting the video download again,
 * so the finished download triggers no share.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
    final SingleVideoActivity activity;

    ResetClickListener(SingleVideoActivity singleVideoActivity){
        activity = singleVideoActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.pendingAction = "";
        activity.downloadVideo();
    }
}
