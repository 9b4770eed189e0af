/*
 * Makes the second pot glitter visible and starts an endless fade from transparent to an opacity
 * that depends on the score.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The second glitter under the pot shows and fades like the first, 500 ms after it.
 */
public class GlitterRunnable implements Runnable
{
	MainActivity activity;
	
	public GlitterRunnable(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// Half opacity from 100 points, full opacity from 200, as for the first glitter
		AlphaAnimation fadeGlitter = new AlphaAnimation(0.0f, activity.score >= 200 ? 1.0f : 0.5f);
		// Each fade lasts 500 ms, and REVERSE with INFINITE repeats turns it into a steady pulse.
		// At a score of 150 it runs from 0 to 0.5 and back, and from 200 it runs from 0 to 1.
		fadeGlitter.setDuration(500);
		fadeGlitter.setRepeatMode(Animation.REVERSE);
		fadeGlitter.setRepeatCount(Animation.INFINITE);
		fadeGlitter.setFillAfter(true);
		
		activity.findViewById(R.id.ivPotBottomGlitter2).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.ivPotBottomGlitter2).startAnimation(fadeGlitter);
	}
}
