package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has left to the left: it flies in again with the next question.
 */
public class OutToLeftListener implements Animation.AnimationListener
{
	MainActivity activity;
	
	public OutToLeftListener(MainActivity activity)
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
		activity.startUfoEntry();
	}
}
