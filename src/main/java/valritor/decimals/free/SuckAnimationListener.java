/*
 * Shows the red beam and plays the suck sound when the suck animation starts. When it ends, it
 * hides the beam and plays one fail voice picked at random.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

import java.util.Random;

/**
 * A wrong answer's drop is sucked up in the red beam, then a fail voice plays. onWrongAnswer has
 * already updated the score view.
 */
public class SuckAnimationListener extends ActivityAnimationListener
{
	public SuckAnimationListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.findViewById(R.id.ivBeamRed).setVisibility(View.VISIBLE);
		activity.playSound(activity.beamSuckPlayer);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.findViewById(R.id.ivBeamRed).setVisibility(View.INVISIBLE);
		// The index runs from 0 to failPlayers.length - 1.
		activity.playSound(activity.failPlayers[new Random().nextInt(activity.failPlayers.length)]);
	}
}
