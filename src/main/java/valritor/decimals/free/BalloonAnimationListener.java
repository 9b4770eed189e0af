/*
 * When a balloon animation ends, every view in the activity's balloonIds becomes invisible.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

/**
 * A balloon's flight is over: the balloons hide again until the next milestone.
 */
public class BalloonAnimationListener extends ActivityAnimationListener
{
	public BalloonAnimationListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Hides all the balloons, not only the one whose animation ended, so one listener serves
		// the whole set.
		for(int i = 0; i < activity.balloonIds.length; i++)
		{
			activity.findViewById(activity.balloonIds[i]).setVisibility(View.INVISIBLE);
		}
	}
}
