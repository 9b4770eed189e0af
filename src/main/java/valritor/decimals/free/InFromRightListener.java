/*
 * Calls showQuestion when the UFO's entry animation ends, so the question appears only after the
 * UFO has arrived.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has flown in from the right: it brings the next question.
 */
public class InFromRightListener extends ActivityAnimationListener
{
	public InFromRightListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.showQuestion();
	}
}
