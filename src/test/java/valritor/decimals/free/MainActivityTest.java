/*
 * Drives MainActivity under Robolectric with a paused choreographer. The main looper is stepped in
 * 16 ms frames so that animation listeners fire in their real order. Helpers start the activity
 * with Level and Sound extras, wait until the first star is enabled, tap stars by number, and read
 * back texts and drawable resource ids. Each test checks behaviour seen from outside the activity:
 * question formats per level, scoring and star colours, rewards at score steps, sound players per
 * Sound value, the end of the round and its result extras, and the release of images on stop.
 */
package valritor.decimals.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.function.BinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Kept so that tests can drive later lifecycle steps such as pause, stop, restart and resume.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;
	
	/**
	 * Level picks the kind of question and Sound picks which players exist. With 0 beamDropPlayer
	 * stays null, with 1 loopPlayer stays null, and with 2 the loop plays.
	 */
	void start(int level, int sound)
	{
		launch(new Intent().putExtra("Level", level).putExtra("Sound", sound));
	}
	
	// With the choreographer paused, frames come only as the test lets time pass
	void launch(Intent intent)
	{
		ShadowChoreographer.setPaused(true);
		controller = Robolectric.buildActivity(MainActivity.class, intent);
		// setup takes the activity through create, start and resume and makes it visible before
		// get returns it.
		activity = controller.setup().get();
	}
	
	// One frame at a time, so that the animations run and their listeners fire
	static void idle(long ms)
	{
		// Steps whole 16 ms frames and rounds up, so idle(100) runs 7 steps and lets 112 ms pass.
		for(long t = 0; t < ms; t += 16)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
	}
	
	// Lets time pass until the UFO has brought a question and its stars take taps
	void awaitQuestion()
	{
		// Polls in 100 ms steps up to 200 times, which is 20 s of simulated time. An enabled first
		// star is taken as the sign that a question is showing and that taps count.
		for(int i = 0; i < 200 && !activity.findViewById(R.id.btnOption1).isEnabled(); i++)
		{
			idle(100);
		}
		// Fails here instead of letting a test tap a disabled star.
		assertTrue(activity.findViewById(R.id.btnOption1).isEnabled());
	}
	
	void tap(int option)
	{
		// Options are numbered 1 to 4, as correctOption is, hence the minus one into
		// optionButtonIds.
		activity.findViewById(activity.optionButtonIds[option - 1]).performClick();
	}
	
	void answer(boolean right)
	{
		awaitQuestion();
		// correctOption % 4 + 1 is always a different option: 1 gives 2, 3 gives 4, and 4 wraps to
		// 1.
		tap(right ? activity.correctOption : activity.correctOption % 4 + 1);
	}
	
	String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	int image(int id)
	{
		// Images are compared by the resource id Robolectric recorded when the drawable was
		// created.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
	
	int star(int option)
	{
		// A star's colour is the resource of its button's background.
		return shadowOf(activity.findViewById(activity.optionButtonIds[option - 1]).getBackground()).getCreatedFromResId();
	}
	
	// The question's two numbers give the right answer, which stands on the correctOption button alone
	BigDecimal assertRightAnswer(String question, BinaryOperator<BigDecimal> operation)
	{
		// The pattern must match the whole question text, and both of its groups must parse as
		// BigDecimal.
		Matcher matcher = Pattern.compile(question).matcher(text(R.id.tvQuestion));
		assertTrue(text(R.id.tvQuestion), matcher.matches());
		BigDecimal right = operation.apply(new BigDecimal(matcher.group(1)), new BigDecimal(matcher.group(2)));
		for(int i = 1; i <= 4; i++)
		{
			// compareTo is used rather than equals, so 3.5 and 3.50 count as the same value. Each
			// button must hold the right value exactly when it is the correctOption button.
			assertEquals(i == activity.correctOption, right.compareTo(new BigDecimal(text(activity.optionButtonIds[i - 1]))) == 0);
		}
		return right;
	}
	
	@Test
	public void startsFromLauncherWithLevelOneQuestion()
	{
		// A launcher intent carries no Level or Sound extra, and the activity must still start on
		// level 1.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
				"valritor.decimals.free", MainActivity.class.getName());
		launch(launcher);
		
		assertEquals("   1 ", text(R.id.tvLevel));
		assertEquals(R.drawable.ufo_01, image(R.id.ivUfo));
		assertNotNull(activity.findViewById(R.id.ivStars).getAnimation());
		assertNotNull(activity.findViewById(R.id.ivSun).getAnimation());
		assertNotNull(activity.findViewById(R.id.llCloudsTop).getAnimation());
		awaitQuestion();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llOptions).getVisibility());
		// Level 1 asks to multiply by 10 or 100. For example, 0.35 x 10 = ? has 3.5 as its right
		// answer.
		assertRightAnswer("(\\S+) x (10|100) = \\?", BigDecimal::multiply);
	}
	
	@Test
	public void levelTwoAsksFractionsAsDecimals()
	{
		start(2, 0);
		assertEquals(R.drawable.ufo_02, image(R.id.ivUfo));
		awaitQuestion();
		// divide without a MathContext cannot fail here, because dividing by 10 or 100 always
		// ends. For example, 7/100 gives 0.07.
		assertRightAnswer("(\\d+)/(10|100) in decimal is \\?", BigDecimal::divide);
	}
	
	@Test
	public void levelThreeAddsTenthsWithNearbyDistractors()
	{
		start(3, 0);
		awaitQuestion();
		// Both numbers lie from 1.0 to 2.0, so the sum lies from 2.0 to 4.0.
		BigDecimal sum = assertRightAnswer("(1\\.\\d|2\\.0) \\+ (1\\.\\d|2\\.0) = \\?", BigDecimal::add);
		for(int i = 1; i <= 4; i++)
		{
			// Every option, right or wrong, must lie within 0.5 of the sum.
			assertTrue(sum.subtract(new BigDecimal(text(activity.optionButtonIds[i - 1]))).abs().compareTo(new BigDecimal("0.5")) <= 0);
		}
	}
	
	@Test
	public void lockedLevelsOnlyAskForTheFullVersion()
	{
		// For both levels the question reads Get full version, and after a tap the next question
		// reads the same.
		for(int level : new int[]{4, 10})
		{
			start(level, 0);
			awaitQuestion();
			assertEquals("Get full version", text(R.id.tvQuestion));
			tap(1);
			awaitQuestion();
			assertEquals("Get full version", text(R.id.tvQuestion));
		}
	}
	
	@Test
	public void answersScoreAndColourTheStars()
	{
		start(1, 0);
		answer(true);
		int right = activity.correctOption;
		// After a right tap, the option after the right one, at index right % 4, is hidden while
		// the right star turns green.
		assertEquals(View.INVISIBLE, activity.findViewById(activity.optionButtonIds[right % 4]).getVisibility());
		assertEquals(R.drawable.star_green, star(right));
		// The score view changes only once the drop has landed, hence the wait before it is read.
		idle(2000);
		assertEquals(" 20 ", text(R.id.tvScore));
		
		answer(false);
		right = activity.correctOption;
		// After a wrong tap the tapped star is red, the right one is green, and the question is
		// shown with its answer, as in " 0.35 x 10 = 3.5 ".
		assertEquals(R.drawable.star_red, star(right % 4 + 1));
		assertEquals(R.drawable.star_green, star(right));
		assertTrue(text(R.id.tvQuestion).matches(" .+ (=|is) [\\d.]+ "));
		// A second tap on the same question is ignored
		tap(right);
		// That is 20 for the right answer less 10 for the wrong one. The counts show that the
		// extra tap added to neither.
		assertEquals(" 10 ", text(R.id.tvScore));
		assertEquals(1, activity.correctCount);
		assertEquals(1, activity.wrongCount);
	}
	
	@Test
	public void scoreNeverFallsBelowZero()
	{
		start(1, 0);
		answer(false);
		// Taking 10 from 0 would go below zero, so the score stays at 0.
		assertEquals(" 0 ", text(R.id.tvScore));
	}
	
	@Test
	public void nextQuestionComesAfterTheAnswer()
	{
		start(1, 0);
		answer(true);
		// Read before the next question arrives, so the test can tell whether a new value was
		// drawn.
		int first = activity.currentValue;
		awaitQuestion();
		assertNotEquals(first, activity.currentValue);
		for(int i = 1; i <= 4; i++)
		{
			assertEquals(View.VISIBLE, activity.findViewById(activity.optionButtonIds[i - 1]).getVisibility());
			assertEquals(R.drawable.star_yellow, star(i));
		}
	}
	
	@Test
	public void rightAnswersFillTheBarAndBringRewards()
	{
		start(1, 0);
		// Five right answers give 5 x 20 = 100 points, the score of the first trophy.
		for(int i = 0; i < 5; i++)
		{
			answer(true);
		}
		idle(3000);
		assertEquals(" 100 ", text(R.id.tvScore));
		// At 100 the score bar's layout weight is also 100.
		assertEquals(100, ((LinearLayout.LayoutParams) activity.findViewById(R.id.llScoreBottom).getLayoutParams()).weight, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.flTrophy).getVisibility());
		assertEquals(R.drawable.trophy_expert, image(R.id.ivTrophy));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPotBottomGlitter2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBalloon2).getVisibility());
		// Four seconds later the balloon flight has ended and its listener has hidden the
		// balloons.
		idle(4000);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivBalloon2).getVisibility());
	}
	
	@Test
	public void trophyStepsUpAndBack()
	{
		start(1, 0);
		// Each pair is a score and the trophy it must show. Going up, 100 shows expert, 150 master
		// and 200 genius; coming down, 190 falls back to master and 140 to expert.
		int[][] steps = {{100, R.drawable.trophy_expert}, {150, R.drawable.trophy_master}, {200, R.drawable.trophy_genius},
				{190, R.drawable.trophy_master}, {140, R.drawable.trophy_expert}};
		for(int[] step : steps)
		{
			activity.score = step[0];
			activity.updateScoreView();
			assertEquals(step[1], image(R.id.ivTrophy));
		}
		// Below 100 the trophy frame is hidden altogether.
		activity.score = 90;
		activity.updateScoreView();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.flTrophy).getVisibility());
	}
	
	@Test
	public void soundsPlayAtTheirMomentsAndMusicFollowsPauses()
	{
		// Gives every data source 10 s of media and no preparation delay, so the shadow players
		// can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		start(2, 0);
		assertNull(activity.beamDropPlayer);
		
		start(2, 1);
		// Sound 1 creates the effect players but no background loop.
		assertNull(activity.loopPlayer);
		answer(false);
		idle(100);
		// The suck sound has started within 100 ms of the wrong tap.
		assertEquals(State.STARTED, shadowOf(activity.beamSuckPlayer).getState());
		idle(2000);
		// Which fail voice plays is random, so any one that has started passes.
		boolean failVoice = false;
		for(MediaPlayer player : activity.failPlayers)
		{
			failVoice |= shadowOf(player).getState() == State.STARTED;
		}
		assertTrue(failVoice);
		activity.finishWithResult();
		// finishWithResult releases the players, and a released shadow player is in the END state.
		assertEquals(State.END, shadowOf(activity.beamSuckPlayer).getState());
		
		// Last, as idling with a looping player that has media info never ends
		start(2, 2);
		// Sound 2 starts a looping background player as soon as the activity is set up.
		assertEquals(State.STARTED, shadowOf(activity.loopPlayer).getState());
		assertTrue(activity.loopPlayer.isLooping());
		// The loop pauses with the activity and starts again on resume.
		controller.pause();
		assertEquals(State.PAUSED, shadowOf(activity.loopPlayer).getState());
		controller.resume();
		assertEquals(State.STARTED, shadowOf(activity.loopPlayer).getState());
	}
	
	@Test
	public void roundEndsAfterFiftyFiveSecondsWithItsResults()
	{
		start(1, 0);
		int right = 0, wrong = 0, time = 0;
		// Plays for at most 70 s of simulated time in 100 ms steps, alternating right and wrong
		// taps starting with a right one. Right is therefore never behind wrong, and the score
		// never reaches the floor at zero.
		for(; !activity.isFinishing() && time < 70000; time += 100)
		{
			if(activity.findViewById(R.id.btnOption1).isEnabled())
			{
				tap(right > wrong ? activity.correctOption % 4 + 1 : activity.correctOption);
				if(right > wrong) wrong++; else right++;
			}
			idle(100);
		}
		// Finishing before 55 s of simulated time would mean the round ended early.
		assertTrue(time >= 55000);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(right + wrong, result.getIntExtra("Answered", -1));
		assertEquals(right, result.getIntExtra("Correct", -1));
		assertEquals(wrong, result.getIntExtra("Wrong", -1));
		// Because the floor never applies, the score is exactly 20 per right answer minus 10 per
		// wrong one. For example, 3 right and 2 wrong give 40.
		assertEquals(20 * right - 10 * wrong, result.getIntExtra("Score", -1));
	}
	
	@Test
	public void stopReleasesImagesAndReturnSetsThemAgain()
	{
		start(1, 0);
		answer(true);
		// Stopping the activity drops the UFO image and the star backgrounds.
		controller.pause().stop();
		assertNull(((ImageView) activity.findViewById(R.id.ivUfo)).getDrawable());
		assertNull(activity.findViewById(R.id.btnOption1).getBackground());
		controller.restart().resume();
		// Restart and resume set the images back, including those of the sun, the alien and the
		// balloons.
		assertEquals(R.drawable.ufo_01, image(R.id.ivUfo));
		assertEquals(R.drawable.sun_happy, image(R.id.ivSun));
		assertEquals(R.drawable.alien_happy_1, image(R.id.ivAlien));
		assertEquals(R.drawable.balloon, image(R.id.ivBalloon10));
		awaitQuestion();
		// A second stop and return while a question shows must bring back yellow stars.
		controller.pause().stop().restart().resume();
		assertEquals(R.drawable.star_yellow, star(1));
	}
}
