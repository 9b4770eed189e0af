/*
 * Clears sceneStarted, which the clouds and question listeners read to stop the cloud loop and to
 * make the UFO vanish instead of bringing another question.
 */
package valritor.decimals.free;

/**
 * The 55 seconds are up: the scene ends, and the round with it once the current question is done.
 */
public class EndSceneRunnable implements Runnable
{
	MainActivity activity;
	
	public EndSceneRunnable(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.sceneStarted = false;
	}
}
