/*
 * Restarts the same animation on the top clouds each time it ends, for as long as sceneStarted
 * stays true.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The top clouds keep drifting across the sky while the scene runs.
 */
public class CloudsAnimationListener extends ActivityAnimationListener
{
	public CloudsAnimationListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Once the scene has ended, the pass that is running is the last one.
		if(activity.sceneStarted)
		{
			activity.findViewById(R.id.llCloudsTop).startAnimation(animation);
		}
	}
}
