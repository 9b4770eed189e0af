package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The top clouds keep drifting across the sky while the scene runs.
 */
public class CloudsAnimationListener implements Animation.AnimationListener
{
	MainActivity activity;
	
	public CloudsAnimationListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if(activity.sceneStarted)
		{
			activity.findViewById(R.id.llCloudsTop).startAnimation(animation);
		}
	}
}
