/*
 * Decides at the end of the question's fade whether the round goes on. While sceneStarted holds,
 * startUfoExit sends the UFO off for another question. Otherwise the vanish animation and its
 * sound play.
 */
package valritor.decimals.free;

import android.view.animation.Animation;

/**
 * The question has faded: while the scene runs the UFO leaves for the next question, once it has ended
 * the UFO vanishes.
 */
public class QuestionDisappearListener extends ActivityAnimationListener
{
	public QuestionDisappearListener(MainActivity activity)
	{
		super(activity);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if(activity.sceneStarted)
		{
			activity.startUfoExit();
		}
		else
		{
			activity.findViewById(R.id.ivUfo).startAnimation(activity.ufoVanishAnimation);
			activity.playSound(activity.ufoVanishPlayer);
		}
	}
}
