/*
 * Sets the options layout invisible once its disappear animation ends, so the layout stays hidden
 * after the fade is over.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

/**
 * The options have faded after a wrong answer: the layout is hidden.
 */
public class OptionsDisappearListener extends ActivityAnimationListener
{
	public OptionsDisappearListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.findViewById(R.id.llOptions).setVisibility(View.INVISIBLE);
	}
}
