/*
 * Gives every animation listener the same activity reference and empty start, repeat and end
 * callbacks, so a subclass overrides only the moment it reacts to.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * What the activity's animation listeners share: the activity, and nothing done at an animation's
 * start, repeat or end unless a listener says otherwise.
 */
public abstract class ActivityAnimationListener implements Animation.AnimationListener
{
	/**
	 * Set once by the constructor, and read by subclasses to reach views, players and flow
	 * methods.
	 */
	MainActivity activity;
	
	public ActivityAnimationListener(MainActivity activity)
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
	}
}
