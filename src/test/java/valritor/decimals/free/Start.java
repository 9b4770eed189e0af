/*
 * Plays a whole round in simulated time, set up from system properties. It steps 16 ms frames
 * until the activity finishes or 120 s have passed, and logs each step as one line of text. Only
 * pass adds to the clock, so the printed seconds are simulated, not wall-clock time.
 */
package valritor.decimals.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The README's start command, not part of the test run: Robolectric is the Android device here, and
 * this is its host. It starts MainActivity from its launcher intent, with the extras "Level" and
 * "Sound" when -Dlevel and -Dsound are given, lets time pass a frame at a time, and taps for each
 * question the star that -Dtaps names in order (1 to 4, r for the right star, w for a wrong one).
 * After each step it prints what the screen shows, it writes the screen of the last question to
 * -Dscreenshot (target/screen.png), and it prints the result extras when the activity finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	MainActivity activity;
	/**
	 * Simulated milliseconds so far. The 120 s cap in run and the times in the log both read it.
	 */
	long time = 0;
	
	@Test
	public void run() throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
				"valritor.decimals.free", MainActivity.class.getName());
		if(System.getProperty("level") != null)
		{
			// Each extra is set only when its property is given, so otherwise the activity
			// receives a plain launcher intent.
			intent.putExtra("Level", Integer.getInteger("level"));
		}
		if(System.getProperty("sound") != null)
		{
			intent.putExtra("Sound", Integer.getInteger("sound"));
		}
		// An unset or empty property splits into one empty entry, which the loop treats as no tap
		// left. For example, -Dtaps=r,w,3 taps the right star, then a wrong one, then star 3.
		String[] taps = System.getProperty("taps", "").split(",");
		// Frames are paused as in MainActivityTest, so animations move on only through pass.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		show("started");
		
		// The question counter moves on only when a tap is made.
		for(int question = 0; !activity.isFinishing() && time < 120000; )
		{
			// One frame per turn, so an enabled first star is noticed within 16 ms of the question
			// showing.
			pass(16);
			if(activity.findViewById(R.id.btnOption1).isEnabled())
			{
				// A user looks at the question for a second before tapping
				pass(1000);
				show("question " + (question + 1));
				screenshot();
				if(question >= taps.length || taps[question].isEmpty())
				{
					System.out.println("No tap left for this question; the round waits for an answer.");
					return;
				}
				String tap = taps[question++].trim();
				int star = tap.equals("r") ? activity.correctOption
						: tap.equals("w") ? activity.correctOption % 4 + 1 : Integer.parseInt(tap);
				activity.findViewById(activity.optionButtonIds[star - 1]).performClick();
				show("tapped star " + star);
			}
		}
		show("finished");
		// The extras set by finishWithResult. Any that is absent prints as -1.
		Intent result = shadowOf(activity).getResultIntent();
		System.out.println("Result code " + shadowOf(activity).getResultCode() + " (RESULT_OK is -1): Answered " + result.getIntExtra("Answered", -1)
				+ ", Correct " + result.getIntExtra("Correct", -1) + ", Wrong " + result.getIntExtra("Wrong", -1)
				+ ", Score " + result.getIntExtra("Score", -1));
	}
	
	void pass(long ms)
	{
		MainActivityTest.idle(ms);
		time += ms;
	}
	
	String text(int id)
	{
		// Trimmed, so the padding around the level, question and score texts does not show in the
		// log.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}
	
	void show(String step)
	{
		StringBuilder options = new StringBuilder();
		for(int id : activity.optionButtonIds)
		{
			// A hidden star prints as [ ]. A shown star prints its text and its background name
			// without the first five characters, so star_green becomes green.
			options.append(activity.findViewById(id).isShown() ? " [" + text(id) + " " + name(activity.findViewById(id).getBackground()).substring(5) + "]" : " [ ]");
		}
		boolean trophy = activity.findViewById(R.id.flTrophy).getVisibility() == View.VISIBLE;
		// Each line holds the seconds to one decimal and the step padded to 16 characters, then
		// the level, question, options and score, and the trophy's drawable name while its frame
		// is visible.
		System.out.printf("%6.1f s  %-16s level %s | %s |%s | score %s%s%n", time / 1000.0, step, text(R.id.tvLevel),
				text(R.id.tvQuestion), options, text(R.id.tvScore), trophy ? " | " + name(((ImageView) activity.findViewById(R.id.ivTrophy)).getDrawable()) : "");
	}
	
	// The name of the drawable resource an image was made from, such as star_green
	String name(Drawable drawable)
	{
		// getResourceEntryName turns the recorded resource id into the bare name, without package
		// or type.
		return activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
	}
	
	void screenshot() throws Exception
	{
		View screen = activity.getWindow().getDecorView();
		// Draws the whole decor view at its laid-out size. Native graphics mode is what gives the
		// bitmap real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try(FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screen.png")))
		{
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
