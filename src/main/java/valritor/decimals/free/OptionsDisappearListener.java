package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

/**
 * The options have faded after a wrong answer: the layout is hidden.
 */
public class OptionsDisappearListener implements Animation.AnimationListener
{
	MainActivity activity;
	
	public OptionsDisappearListener(MainActivity activity)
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
		activity.findViewById(R.id.llOptions).setVisibility(View.INVISIBLE);
	}
}
