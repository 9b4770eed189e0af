/*
 * Makes the options layout visible when its appear animation begins and plays the button click
 * sound.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

/**
 * The options layout, hidden by setupLevel, shows as it starts to appear.
 */
public class OptionsAppearListener extends ActivityAnimationListener
{
	public OptionsAppearListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
		// Visibility is set at the start rather than the end, so the options can be seen while
		// they animate in.
		activity.findViewById(R.id.llOptions).setVisibility(View.VISIBLE);
		// The stars pop in with a click
		activity.playSound(activity.buttonClickPlayer);
	}
}
