/*
 * Hides the activity's overlayView when an animation ends. Start and repeat events are ignored.
 */
package shiv.apps.picforwhatsapp.activity;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener{
	final ViewImageActivity activity;
	HideViewAnimationListener(ViewImageActivity a)
	{
		activity=a;
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
		// GONE rather than INVISIBLE, so the overlay also gives up its layout space.
		activity.overlayView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
