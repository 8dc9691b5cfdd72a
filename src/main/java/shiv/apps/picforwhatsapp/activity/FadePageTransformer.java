/*
 * Fades ViewPager pages according to how far each one is from the centered page.
 */
package shiv.apps.picforwhatsapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class FadePageTransformer implements ViewPager.PageTransformer{
	final ViewImageActivity activity;
	private float minAlpha;
	FadePageTransformer(ViewImageActivity a)
	{
		activity=a;
		minAlpha = 0.3f;
	}

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0);
		} else {
			float temp = Math.abs(position);
			// Alpha falls in a straight line from 1 at position 0 to minAlpha at ±1. For example,
			// position 0.5 gives 0.3 + 0.7 × 0.5 = 0.65.
			view.setAlpha(minAlpha + (1 - minAlpha) * (1 - temp));
		}
	}
	}
