/*
 * Ends the activity through finishWithResult when the UFO's vanish animation finishes, which makes
 * the vanish the last step of a round.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has vanished at the end of the round: the activity returns its results.
 */
public class UfoVanishListener extends ActivityAnimationListener
{
	public UfoVanishListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.finishWithResult();
	}
}
