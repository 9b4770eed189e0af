/*
 * Links the UFO's exit to its next entry. When the exit animation ends, startUfoEntry starts the
 * flight back in.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The UFO has left to the left: it flies in again with the next question.
 */
public class OutToLeftListener extends ActivityAnimationListener
{
	public OutToLeftListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.startUfoEntry();
	}
}
