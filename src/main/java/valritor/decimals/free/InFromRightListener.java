package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has flown in from the right: it brings the next question.
 */
public class InFromRightListener implements Animation.AnimationListener
{
	MainActivity activity;
	
	public InFromRightListener(MainActivity activity)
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
		activity.showQuestion();
	}
}
