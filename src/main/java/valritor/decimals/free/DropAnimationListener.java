/*
 * Shows the beam and plays the drop sound as the drop animation starts. When it ends, it hides the
 * beam, refreshes the score view and plays one praise voice picked at random.
 */
package valritor.decimals.free;

import android.view.View;
import android.view.animation.Animation;

import java.util.Random;

/**
 * A right answer's drop falls in the beam; once it has landed the score view shows the new score and a
 * praise voice plays.
 */
public class DropAnimationListener extends ActivityAnimationListener
{
	public DropAnimationListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.findViewById(R.id.ivBeam).setVisibility(View.VISIBLE);
		activity.playSound(activity.beamDropPlayer);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.findViewById(R.id.ivBeam).setVisibility(View.INVISIBLE);
		// onCorrectAnswer leaves the score view to the landing drop
		activity.updateScoreView();
		// nextInt gives an index from 0 to praisePlayers.length - 1. A new Random is made for each
		// landing.
		activity.playSound(activity.praisePlayers[new Random().nextInt(activity.praisePlayers.length)]);
	}
}
