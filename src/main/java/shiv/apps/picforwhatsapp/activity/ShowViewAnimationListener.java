/*
 * Makes the activity's overlayView visible only when an animation finishes. Start and repeat
 * events do nothing, so the view's visibility changes only after the animation ends.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener{
	final ViewImageActivity activity;
	ShowViewAnimationListener(ViewImageActivity a)
	{
		activity=a;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.overlayView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
