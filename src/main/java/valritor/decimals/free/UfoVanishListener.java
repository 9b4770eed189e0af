package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has vanished at the end of the round: the activity returns its results.
 */
public class UfoVanishListener implements Animation.AnimationListener
{
	MainActivity activity;
	
	public UfoVanishListener(MainActivity activity)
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
		activity.finishWithResult();
	}
}
