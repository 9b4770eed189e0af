package valritor.decimals.free;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends Activity
{  
	Handler handler;
	// The decimal fractions questions	
	SpannableStringBuilder questionText, solutionText, optionOneText, optionTwoText, optionThreeText, optionFourText, correctOptionText;	
	// Operands, their sum and the number of the button holding the correct answer
	int operandA, operandB, sum, correctOption;	
	
	/**
	 * For 68 and 10 this renders 68 raised and 10 lowered around a slash.
	 */
	public Spanned makeFractionText(int numerator, int denominator)
	{		
		String fractionText = "<sup>" + numerator + "</sup>/<sub>" + denominator + "</sub>";
	    
		return Html.fromHtml(fractionText);
	}
	
	// Counter for every question shown
	int shownCount = 0;
	/**
	 * answer is 1 to 4, matching optionButtonIds[answer - 1]. answerLocked stays true until
	 * showQuestion clears it, so repeat taps on the same question are ignored.
	 */
	public void checkAnswer(int answer)
	{
		// If the user has not answered yet, handle his input
		if(!answerLocked)		
		{
			// Ignore further clicks
			answerLocked = true;
			// Disable the 4 buttons instead
			setOptionsEnabled(false);
			// The options layout is disabled along with its four buttons.
			findViewById(R.id.llOptions).setEnabled(false);
			
			// Only a wrongly chosen button turns red, and the correct one turns green; the rest
			// are hidden. showQuestion restores yellow and visibility for all four.
			for(int i = 1; i <= optionButtonIds.length; i++)
			{				
				// If the button you pressed is wrong
				if(i == answer && i != correctOption)
				{
					// Color it red
					findViewById(optionButtonIds[i-1]).setBackgroundResource(R.drawable.star_red);
				}
				// Else, if it is the correct button
				else if(i == correctOption)
				{
					// Color it green
					findViewById(optionButtonIds[i-1]).setBackgroundResource(R.drawable.star_green);
				}
				else
				{
					// Hide the other buttons
					findViewById(optionButtonIds[i-1]).setVisibility(View.INVISIBLE);
				}
			}
			
			// If you chose the correct button
			if(correctOption == answer)
			{
				// Go to the function for a Correct Answer
				this.onCorrectAnswer();
			}
			else
			{
				// Else, go to the function for a Wrong Answer
				this.onWrongAnswer();			
			}
		}	
	}
	
	/**
	 * Values are in tenths. Operands of 11 to 20 show as 1.1 to 2.0, and their sums, 22 to 40, as
	 * 2.2 to 4.0.
	 */
	public void generateAddition(int min1, int max1, int min2, int max2)
	{
		// Generate 2 random numbers in a range
		operandA = new Random().nextInt(max1 - min1  + 1) + min1;
		operandB = new Random().nextInt(max2 - min2  + 1) + min2;
		sum = operandA + operandB;
		
		// Only operandA is the repeat key, so a question counts as recent when its first operand
		// does, whatever the second.
		currentValue = operandA;
		
		// %s on a float prints its shortest form, so 15 becomes "1.5" and 20 becomes "2.0".
		questionText.append(String.format("%s",operandA / 10.0f) + " + " + String.format("%s",operandB / 10.0f) + " = ?");
		solutionText.append(String.format("%s",operandA / 10.0f) + " + " + String.format("%s",operandB / 10.0f) + " = " + String.format("%s",sum / 10.0f));		
		
		// A spread of 5 keeps each distractor within 0.5 of the sum.
		distractorOne = randomDistractor(sum, 5);
		distractorTwo = randomDistractor(sum, 5);
		distractorThree = randomDistractor(sum, 5);
		distractorFour = randomDistractor(sum, 5);
		
		optionOneText.append(String.format("%s",distractorOne / 10.0f));
		optionTwoText.append(String.format("%s",distractorTwo / 10.0f));
		optionThreeText.append(String.format("%s",distractorThree / 10.0f));
		optionFourText.append(String.format("%s",distractorFour / 10.0f));
		
		// The correct answer is kept apart from the options; showQuestion decides which button
		// shows it.
		correctOptionText.append(String.format("%s",sum / 10.0f));
	}
	
	/**
	 * opt1 to opt4 must all be wrong answers. showQuestion replaces one of them with corr at
	 * random, so a correct value among them would appear twice.
	 */
	public void appendDecimalQuestion(int numerator, int denominator, String corr, String opt1, String opt2, String opt3, String opt4)
	{
		questionText.append(makeFractionText(numerator, denominator));
		questionText.append(" in decimal is ?");
		
		solutionText.append(makeFractionText(numerator, denominator));
		solutionText.append(" in decimal is " + corr);
		
		correctOptionText.append(corr);
		
		optionOneText.append(opt1);
		optionTwoText.append(opt2);
		optionThreeText.append(opt3);
		optionFourText.append(opt4);		
	}
	
	// Helper routine
	public void playSound(MediaPlayer mediaPlayer)
	{
		// Players are null at sound level 0 or after a failed create. start on a released or
		// unprepared player throws IllegalStateException, which is caught here.
		if(mediaPlayer != null)
		{
			// Try to play the sound from the input source
			try
			{
				mediaPlayer.start();
			}
			// If the sound could not be played
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * As with decimal questions, opt1 to opt4 must all be wrong, since one is replaced by corr.
	 */
	public void appendMultiplicationQuestion(String primary, int secondary, String corr, String opt1, String opt2, String opt3, String opt4)
	{
		questionText.append(primary + " x " + secondary + " = ?");
		solutionText.append(primary + " x " + secondary + " = " + corr);
		
		correctOptionText.append(corr);
		
		optionOneText.append(opt1);
		optionTwoText.append(opt2);
		optionThreeText.append(opt3);
		optionFourText.append(opt4);		
	}
	
	// ID's of the 4 buttons
	int optionButtonIds[] = new int[]{R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4};	
	
	/**
	 * Buttons stay disabled from setupLevel and checkAnswer until showQuestion enables them.
	 */
	public void setOptionsEnabled(boolean value)
	{
		// Enable or disable each of the 4 option buttons
		findViewById(R.id.btnOption1).setEnabled(value);
		findViewById(R.id.btnOption2).setEnabled(value);
		findViewById(R.id.btnOption3).setEnabled(value);
		findViewById(R.id.btnOption4).setEnabled(value);
	}
	
	/**
	 * True below API 18.
	 */
	public boolean isLegacyDevice()
	{
		// Return the comparison result
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;		
	}
	
	// The current question value
	int currentValue = 0;
	// Array to store recent values, to prevent the same question coming up repeatedly
	int [] recentValues  = new int[16];
	// Randomized distractors
	int distractorOne = 0, distractorTwo = 0, distractorThree = 0, distractorFour = 0;
	
	/**
	 * Returns a wrong answer within spread of input, e.g. input 31 with spread 5 gives 26 to 36
	 * inclusive. The loop always runs once, because output starts at 0. It redraws any value equal
	 * to 0, to the field sum, or to any of the four distractor fields. Those fields still hold the
	 * previous question's values while they are being reassigned, so a new distractor also avoids
	 * the old one in its slot. At most 6 of the 11 candidates are excluded, so the loop always
	 * ends. Below spread, the draw is 0 to twice spread.
	 */
	public int randomDistractor(int input, int spread)
	{
		// Create the output variables
		int output = 0;
		
		// If the output equals either of the 4 distractors, regenerate it
		// If the output equals zero, regenerate it
		// If the output equals the correct answer 'sum', regenerate it
		while(output == distractorOne || output == distractorTwo || output == distractorThree || output == distractorFour || output == 0 || output == sum)			
		{
			// If the number is greater than or equal to the spread limit
			if(input >= spread)
			{    
				// Compute the lower bound
				int lowerBound = input - spread;
			    
				// Create a range that equals twice the spread
				int range = spread * 2 + 1;
			      
				// Compute the output
				output = lowerBound + new Random().nextInt(range);
			}
			// If the number is less than the spread
			else
			{
				// Pick a number between 0 and twice the spread; 0 is rejected by the loop
				output = new Random().nextInt(spread * 2 + 1);
			}
		}
		// Return the value
		return output;	
	}
	
	// Keep track of the answers
	int totalAnswered = 0, correctCount = 0, wrongCount = 0, score = 0;
	
	boolean soundOn = true;
	// Boolean to track whether the scene has started or not
	boolean sceneStarted = false;
	
	// Lock boolean for the answer buttons
	boolean answerLocked = false;
	
	// Initialize the level
	int level = 1;
	int testGame = 0;
	int questionCount = 10;
	int questionCountSelect = 1;
	
	// Score that corresponds to a scale of 1.0
	int scoreScale = 100;
	
	// Sound effect players
	MediaPlayer beamDropPlayer, beamSuckPlayer, buttonClickPlayer, ufoVanishPlayer, trophyPlayer;
	// Looping background music
	MediaPlayer loopPlayer;
	
	// Arrays for the positive and negative comments
	MediaPlayer[] praisePlayers = new MediaPlayer[7];	
	MediaPlayer[] failPlayers = new MediaPlayer[3];
	
	// Sound level
	int soundLevel;
	
	// Balloon ID's
	int balloonIds[] = new int[]{R.id.ivBalloon1, R.id.ivBalloon2, R.id.ivBalloon3, R.id.ivBalloon4, R.id.ivBalloon5,
			         R.id.ivBalloon6, R.id.ivBalloon7, R.id.ivBalloon8, R.id.ivBalloon9, R.id.ivBalloon10};
	
	// Alien drawables
	int happyAlienIds[] = new int[]{R.drawable.alien_happy_1, R.drawable.alien_happy_2, R.drawable.alien_happy_3, R.drawable.alien_happy_4, R.drawable.alien_happy_5};
	
	int sadAlienIds[] = new int[]{R.drawable.alien_sad_1, R.drawable.alien_sad_2, R.drawable.alien_sad_3};
	
	int trophyIds[] = new int[]{R.drawable.trophy_1, R.drawable.trophy_2, R.drawable.trophy_3, R.drawable.trophy_4, R.drawable.trophy_5, 
			            R.drawable.trophy_6, R.drawable.trophy_7, R.drawable.trophy_8, R.drawable.trophy_9, R.drawable.trophy_10};
	
	int[] landscapeIds = new int[]{
				R.drawable.landscape1, R.drawable.landscape2, R.drawable.landscape3, R.drawable.landscape4};	
	
	int[] stepValues = new int[]{1, 2, 5, 10, 20, 25, 50};
	
	int[] ufoIds = new int[]{R.drawable.ufo_01, R.drawable.ufo_02, R.drawable.ufo_03, R.drawable.ufo_04, R.drawable.ufo_05,
	                         R.drawable.ufo_06, R.drawable.ufo_07, R.drawable.ufo_08, R.drawable.ufo_09, R.drawable.ufo_10};
	
	// Release the images when the activity is no longer visible
	@Override
	protected void onStop()
	{
		// Call the parent activity for this method
		super.onStop();
		
		((ImageView)findViewById(R.id.ivBackgroundPicture)).setImageDrawable(null);		
		((ImageView)findViewById(R.id.ivTrophy)).setImageDrawable(null);		
		((ImageView)findViewById(R.id.ivUfo)).setImageDrawable(null);	
		((ImageView)findViewById(R.id.ivTrophyNumber)).setImageDrawable(null);	
		((ImageView)findViewById(R.id.ivSun)).setImageDrawable(null);
		((ImageView)findViewById(R.id.ivAlien)).setImageDrawable(null);				
		
		// Clear every balloon
		for(int i = 0; i < balloonIds.length; i++)
		{
			((ImageView)findViewById(balloonIds[i])).setImageDrawable(null);
		}
		
		// Resource 0 removes the star backgrounds; showQuestion and onRestart set them again.
		for(int i = 1; i <= optionButtonIds.length; i++)
		{
			// Clear the button background
			findViewById(optionButtonIds[i-1]).setBackgroundResource(0);
		}
	}	
	
	/**
	 * Sets again the images that onStop released: the level's UFO and the trophy of the score, the
	 * rest as the layout gives them, and yellow stars while a question waits for its answer.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		((ImageView)findViewById(R.id.ivBackgroundPicture)).setImageResource(isLegacyDevice() && level <= 4 ? landscapeIds[level - 1] : R.drawable.landscape1);
		((ImageView)findViewById(R.id.ivTrophy)).setImageResource(score >= 200 ? R.drawable.trophy_genius : score >= 150 ? R.drawable.trophy_master : R.drawable.trophy_expert);
		((ImageView)findViewById(R.id.ivUfo)).setImageResource(ufoIds[level - 1]);
		if(isLegacyDevice())
		{
			((ImageView)findViewById(R.id.ivTrophyNumber)).setImageResource(trophyIds[level - 1]);
		}
		((ImageView)findViewById(R.id.ivSun)).setImageResource(R.drawable.sun_happy);
		((ImageView)findViewById(R.id.ivAlien)).setImageResource(R.drawable.alien_happy_1);
		
		for(int i = 0; i < balloonIds.length; i++)
		{
			((ImageView)findViewById(balloonIds[i])).setImageResource(R.drawable.balloon);
		}
		
		for(int i = 1; i <= optionButtonIds.length && !answerLocked; i++)
		{
			findViewById(optionButtonIds[i-1]).setBackgroundResource(R.drawable.star_yellow);
		}
	}
	
	/**
	 * level must be 1 to 10, since trophyIds[level - 1] is outside any try. Levels 5 to 10 index
	 * past the 4 landscapes; the catch then leaves the background unchanged.
	 */
	public void setupLevel()
	{
		// Created first because startFlyingScene and updateScoreView post to it.
		handler = new Handler();		
		// Retrieve the input parameters
		Intent retrievedIntent = getIntent();
		// Extras "Level" default to 1 and "Sound" default to 2.
		level = retrievedIntent.getIntExtra("Level", 1);	
		// 0 = No sound, 1 = Simple sound, 2+ = Full sound
		soundLevel = retrievedIntent.getIntExtra("Sound", 2);		
		
		// Update the level label
		((TextView)findViewById(R.id.tvLevel)).setText("   " + level + " ");
		
		switch(level)
		{
		case 1:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_01);
			
			break;
		case 2:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_02);
			
			break;
		case 3:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_03);

			break;
		case 4:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_04);

			break;
		case 5:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_05);

			break;
		case 6:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_06);
			
			break;
		case 7:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_07);
			
			break;
		case 8:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_08);
			
			break;
		case 9:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_09);
			
			break;
		case 10:
			((ImageView)findViewById(R.id.ivUfo)).setImageResource(R.drawable.ufo_10);

			break;
		}		
		
		// Hide everything, if not done in the XML Layout
		findViewById(R.id.tvQuestion).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivDrop).setVisibility(View.INVISIBLE);
		findViewById(R.id.llOptions).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivBeam).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivBeamRed).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivPotBottomGlitter1).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivPotBottomGlitter2).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivNebula).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivUfo).setVisibility(View.INVISIBLE);
		findViewById(R.id.ivAlien).setVisibility(View.INVISIBLE);		
		findViewById(R.id.ivStars).setVisibility(View.INVISIBLE);
		
		// Set the trophy
			if(isLegacyDevice()){
		((ImageView)findViewById(R.id.ivTrophyNumber)).setImageResource(trophyIds[level - 1]);
			}
		// Hide the trophy
		findViewById(R.id.flTrophy).setVisibility(View.INVISIBLE);		
		
		// On legacy devices, set the landscape of the level
		if(isLegacyDevice())
		{
			// Try to set the background as this is optional
			try
			{
				// Retrieve the drawable file
				Drawable img = getResources().getDrawable(landscapeIds[level - 1]);
				// Assign the drawable picture to the ivBackground source
				((ImageView)findViewById(R.id.ivBackgroundPicture)).setImageDrawable(img);
			}
			// Catch any error
			catch(Exception e)
			{
				// Print the error
				e.printStackTrace();			
			}
		}
		
		for(int i = 0; i < balloonIds.length; i++)
		{
			// Hide the balloon
			findViewById(balloonIds[i]).setVisibility(View.INVISIBLE);
		}		
		
		// Disable the buttons for the time being
		setOptionsEnabled(false);
		
		// Set the score viewer to the zero position
		updateScoreView();		

		// Only setup the audio files if the user wants simple (1) or full (2) sounds
		if(soundLevel > 0)
		{		
			// Initialize the media players
			try
			{
				// MediaPlayer.create returns null when a player cannot be made. The next setVolume
				// then throws, and the catch skips every later player and the loop music, which
				// stay null. playSound and releasePlayer skip null players.
				beamDropPlayer = MediaPlayer.create(this, R.raw.beam_drop);
				beamSuckPlayer = MediaPlayer.create(this, R.raw.beam_suck);

				// Set the players quiet
				buttonClickPlayer = MediaPlayer.create(this, R.raw.button_click_146725);
				buttonClickPlayer.setVolume(0.1f, 0.1f);
				
				ufoVanishPlayer = MediaPlayer.create(this, R.raw.ufo_vanish_136702);
				ufoVanishPlayer.setVolume(0.1f, 0.1f);
				
				// Make these quiet but audible
				trophyPlayer = MediaPlayer.create(this, R.raw.trophy_171670);
				trophyPlayer.setVolume(0.5f, 0.5f);

				praisePlayers[0] = MediaPlayer.create(this, R.raw.awesome);
				praisePlayers[0].setVolume(0.5f, 0.5f);
				praisePlayers[1] = MediaPlayer.create(this, R.raw.brillient);
				praisePlayers[1].setVolume(0.5f, 0.5f);
				praisePlayers[2] = MediaPlayer.create(this, R.raw.excellent);
				praisePlayers[2].setVolume(0.5f, 0.5f);
				praisePlayers[3] = MediaPlayer.create(this, R.raw.good_job);
				praisePlayers[3].setVolume(0.5f, 0.5f);
				praisePlayers[4] = MediaPlayer.create(this, R.raw.great_job);
				praisePlayers[4].setVolume(0.5f, 0.5f);
				praisePlayers[5] = MediaPlayer.create(this, R.raw.outstanding);
				praisePlayers[5].setVolume(0.5f, 0.5f);
				praisePlayers[6] = MediaPlayer.create(this, R.raw.welldone);
				praisePlayers[6].setVolume(0.5f, 0.5f);
				
				failPlayers[0] = MediaPlayer.create(this, R.raw.nevermind);
				failPlayers[0].setVolume(0.5f, 0.5f);
				failPlayers[1] = MediaPlayer.create(this, R.raw.oops);
				failPlayers[1].setVolume(0.5f, 0.5f);
				failPlayers[2] = MediaPlayer.create(this, R.raw.oh_oh);				
				failPlayers[2].setVolume(0.5f, 0.5f);
				
				// Plays only if sound settings are > 1
				startLoopMusic();
			}
			// Catch any error
			catch(Exception e)
			{
				// Print the error
				e.printStackTrace();	
			}		
		}
	}
	
	/**
	 * setScaleX and setScaleY need API 11, hence the runtime check next to the annotation. The
	 * scale is drawn from 0.3 to just under 1.0.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void scaleBalloon(int index)
	{
		// If we are on an Android 3.0+ device, make the balloon smaller (0.3F = min 30% scale)
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// Random scale between 30% and 100%
			float scale = new Random().nextFloat()*0.7f + 0.3f;

			findViewById(balloonIds[index]).setScaleX(scale);
			findViewById(balloonIds[index]).setScaleY(scale);
		}
	}	
	
	/**
	 * Null players are skipped; stop comes before release.
	 */
	public void releasePlayer(MediaPlayer mp)
	{
		// If the player is not Null
		if(mp != null)
		{
			//Stop and release the old MediaPlayer instance
			try {
				mp.stop();
				mp.release();
			}
			// Catch any error
			catch(Exception e)
			{
				// Print the error
				e.printStackTrace();	
			}			
		}
	}	
	
	public void btnOption1OnClick(View view)
	{
		this.checkAnswer(1);
	}
	
	public void btnOption2OnClick(View view)
	{
		this.checkAnswer(2);
	}
	
	public void btnOption3OnClick(View view)
	{
		this.checkAnswer(3);
	}
	
	public void btnOption4OnClick(View view)
	{
		this.checkAnswer(4);
	}
	
	/**
	 * The null check keeps a second looping player from being made if this runs again.
	 */
	public void startLoopMusic()
	{
		// Only for full sound, and only if the music has not been started yet
		if(soundLevel > 1 && loopPlayer == null)
		{
			try
			{
				loopPlayer = MediaPlayer.create(this, R.raw.loop_176353);
				loopPlayer.setLooping(true);
				loopPlayer.setVolume(0.1f, 0.1f);
				
				playSound(loopPlayer);			
			}
			// If the sound could not be created
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}		
	}	
	
	// The number of the previous score, to compare and see if the rainbow needs to change
	int previousScore = 0;	
	
	/**
	 * Needs loadAnimations to have run, since it starts trophyAppearAnimation.
	 */
	public void showTrophy(int id)
	{
		// Only play if the user wants sound
		if(soundLevel > 0)
		{
			playSound(trophyPlayer);
		}		
		// Set the trophy image
		((ImageView)findViewById(R.id.ivTrophy)).setImageResource(id);		
		// Show the trophy pane
		findViewById(R.id.flTrophy).setVisibility(View.VISIBLE);
		// Start the appear animation
		findViewById(R.id.flTrophy).startAnimation(trophyAppearAnimation);			
	}		
	
	/**
	 * The fade keeps drawing after the view turns invisible, because a parent still draws a child
	 * with a running animation. When the fade ends the stars stay hidden.
	 */
	public void hideStarsAndStartScene()
	{
	    AlphaAnimation fadeStars = new AlphaAnimation(1.0f , 0.0f);
	    fadeStars.setDuration(5000);
	    
	    // Fade the stars out in 5 seconds
	    findViewById(R.id.ivStars).startAnimation(fadeStars); 
	    // Hide the stars
	    findViewById(R.id.ivStars).setVisibility(View.INVISIBLE);		
		
		// Then, start the flying scene
		startFlyingScene();
	}
	
	/**
	 * mod is the step. 5 animates indices 2 and 7 or 3 and 8; 2 animates 1, 3, 5, 7 and 9; 1
	 * animates all ten. Other values start at 0, and mod must be at least 1 or the loop never
	 * ends.
	 */
	public void animateBalloons(int mod)
	{
		// Slots the loop skips stay null.
		TranslateAnimation[] balloonAnimation = new TranslateAnimation[balloonIds.length];
		
		// First balloon: randomly the 3rd or 4th for every fifth balloon, the 2nd for every second balloon
		int firstBalloon = 0;
		if(mod == 5)
		{
			firstBalloon = new Random().nextInt(2) + 2;
		}
		else if(mod == 2)
		{
			firstBalloon = 1;
		}
		
		for(int i = firstBalloon; i < balloonIds.length; i+=mod)
		{			
			// Each balloon drifts up to half its width either way. It rises from 1 to 2 heights
			// below its place to 3 to 4 heights above it, over 4 seconds.
			balloonAnimation[i] = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f + new Random().nextFloat(), 
														 Animation.RELATIVE_TO_SELF, -0.5f + new Random().nextFloat(),
					   Animation.RELATIVE_TO_SELF, 1.0f + new Random().nextFloat(), 
					   Animation.RELATIVE_TO_SELF, -4.0f + new Random().nextFloat());
			
		    balloonAnimation[i].setDuration(4000);
		
		    // Make the balloon visible
			findViewById(balloonIds[i]).setVisibility(View.VISIBLE);
			findViewById(balloonIds[i]).startAnimation(balloonAnimation[i]);
		    
		    // Set the listener for the balloon
			balloonAnimation[i].setAnimationListener(new BalloonAnimationListener(this));
		}
	}
	
	/**
	 * Marks the scene as started and schedules its end 55 seconds from now.
	 */
	public void startFlyingScene()
	{
		// Set a boolean to indicate that the scene has started
		sceneStarted = true;
		
		// Start the animation of the sun moving from left to right
	    findViewById(R.id.ivSun).startAnimation(sunMoveAnimation);
	    
	    // End the scene after 55 seconds
	    handler.postDelayed(new EndSceneRunnable(this), 55000);
	    
		// Start the top clouds
			findViewById(R.id.llCloudsTop).startAnimation(cloudsTopAnimation);		
	   
		// Start the bottom clouds
			findViewById(R.id.llCloudsBottom).startAnimation(cloudsBottomAnimation);
		
		// Make the UFO visible
		findViewById(R.id.ivUfo).setVisibility(View.VISIBLE);		
		
		// Start the UFO animation
		startUfoEntry();
	}
	
	// Animations
	Animation ufoVanishAnimation, trophyAppearAnimation, alienAppearDisappearAnimation, cloudsBottomAnimation, cloudsTopAnimation, optionsAppearAnimation, questionAppearAnimation, sunMoveAnimation, optionsDisappearAnimation, sunriseSunsetAnimation, questionDisappearAnimation, correctAnswerDisappearAnimation, dropAnimation, inFromRightAnimation, suckAnimation, outToLeftAnimation, hoverAnimation;
	
	/**
	 * Must run before startFlyingScene, showQuestion, showTrophy and the answer handlers, which
	 * start these animations; a null animation there would throw.
	 */
	public void loadAnimations()
	{
		// Set the trophy appear animation
		trophyAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.trophy_appear);
		
		// Set the bottom clouds animation
		cloudsBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.move_to_right_full);
		
		// Set the top clouds animation
		cloudsTopAnimation = AnimationUtils.loadAnimation(this, R.anim.move_to_right);	
	
		cloudsTopAnimation.setAnimationListener(new CloudsAnimationListener(this));
		
		// Set the UFO vanish animation
		ufoVanishAnimation = AnimationUtils.loadAnimation(this, R.anim.ufo_vanish);		
		
		ufoVanishAnimation.setAnimationListener(new UfoVanishListener(this));		
		
		// Set the sun move animation
		sunMoveAnimation = AnimationUtils.loadAnimation(this, R.anim.sun_move);
		
		// Set the sunrise and sunset animation
		sunriseSunsetAnimation = AnimationUtils.loadAnimation(this, R.anim.sunrise_sunset);		
		
		// Set the falling drop
		dropAnimation = AnimationUtils.loadAnimation(this, R.anim.drop);	
		
		dropAnimation.setAnimationListener(new DropAnimationListener(this));
		
		// Set the sucking drop
		suckAnimation = AnimationUtils.loadAnimation(this, R.anim.suck);	
		
		suckAnimation.setAnimationListener(new SuckAnimationListener(this));
		
		// left side, right side 
		inFromRightAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_right);

		inFromRightAnimation.setAnimationListener(new InFromRightListener(this));
		
		// right side, left side
		outToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
		
		outToLeftAnimation.setAnimationListener(new OutToLeftListener(this));
		
		// Animate the alien
		alienAppearDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.alien_appear_disappear);	
		
	    optionsAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.options_appear);
	    
	    optionsAppearAnimation.setAnimationListener(new OptionsAppearListener(this));
	    
		optionsDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.options_disappear);	
		
		// Set the listener for the ending of the disappear
		optionsDisappearAnimation.setAnimationListener(new OptionsDisappearListener(this));
	    
	    questionAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.question_appear);
	    
	    questionDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.question_disappear);	
		
		// Set the listener for the ending of the disappear
		questionDisappearAnimation.setAnimationListener(new QuestionDisappearListener(this));
		
	    correctAnswerDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.correct_answer_disappear);
	    
	    hoverAnimation = AnimationUtils.loadAnimation(this, R.anim.hover);
	}		
	
	/**
	 * Sounds are released before finishing. The caller reads "Answered", "Correct", "Wrong" and
	 * "Score" from the result intent.
	 */
	public void finishWithResult()
	{		
		// Release all sound players
		releaseAllSounds();
				
		// Setup an intent that contains the parameters
		Intent intent = new Intent();
		// Store the results of this round
		intent.putExtra("Answered", totalAnswered);
		intent.putExtra("Correct", correctCount);
		intent.putExtra("Wrong", wrongCount);
		intent.putExtra("Score", score);
		setResult(RESULT_OK, intent);
		finish();		
	}
	
	/**
	 * Order matters. generateUniqueQuestion fills the builders before they are copied to the
	 * views. The correct button is chosen after the four option texts are set, so its text
	 * overwrites one distractor. shownCount counts questions shown, answered or not.
	 */
	public void showQuestion()
	{						
		findViewById(R.id.tvQuestion).setVisibility(View.VISIBLE);
		findViewById(R.id.tvQuestion).startAnimation(questionAppearAnimation);
		
		// Make the drop visible
		findViewById(R.id.ivDrop).setVisibility(View.VISIBLE);	
		
		// Show correctly colored options
		for(int i = 1; i <= optionButtonIds.length; i++)
		{
			// Color it yellow
			findViewById(optionButtonIds[i-1]).setBackgroundResource(R.drawable.star_yellow);
			findViewById(optionButtonIds[i-1]).setVisibility(View.VISIBLE);
		}		
	
		// Start with showing the 4 question options
		findViewById(R.id.llOptions).startAnimation(optionsAppearAnimation);
		
		// Animate the hovering UFO
		findViewById(R.id.ivUfo).startAnimation(hoverAnimation);
		
		// Unlock the answer buttons
		answerLocked = false;
		
		// Enable the buttons
		setOptionsEnabled(true);
		// Count the questions shown
		shownCount++;
		
		// Generate a unique question		
		generateUniqueQuestion();
			
		((TextView)findViewById(R.id.tvQuestion)).setText(questionText);
			
		((Button)findViewById(R.id.btnOption1)).setText(optionOneText);
		((Button)findViewById(R.id.btnOption2)).setText(optionTwoText);
		((Button)findViewById(R.id.btnOption3)).setText(optionThreeText);
		((Button)findViewById(R.id.btnOption4)).setText(optionFourText);
		
		// Generate the correct option
		correctOption = new Random().nextInt(4) + 1;		
		
		// Depending on if it is the first, second, third or fourth option 
		switch(correctOption)
		{
		// correctOption, 1 to 4, decides which button shows correctOptionText; checkAnswer
		// compares the tap with it.
		case 1:
			((Button)findViewById(R.id.btnOption1)).setText(correctOptionText);
			
			break;
		case 2:
			((Button)findViewById(R.id.btnOption2)).setText(correctOptionText);
			
			break;
		case 3:
			((Button)findViewById(R.id.btnOption3)).setText(correctOptionText);
			
			break;
		case 4:
			((Button)findViewById(R.id.btnOption4)).setText(correctOptionText);
			
			break;
		}	
	}
	
	// Helper function to quickly find out of a value has been used recently
	public boolean isRecentValue()
	{
		// Iterate over the values of the array
		for(int i = 1; i <= 14; i++)
		{
			// If one of the values matches, stop the function right away
			if(recentValues[i] == currentValue)
			{
				return true;				
			}			
		}
		return false;		
	}
	
	// Generate a multiplication question
	public void generateMultiplicationQuestion()
	{
		// Clear the previous question
		questionText.clear();
		
		// Pick one of 20 questions
		currentValue = new Random().nextInt(20) + 1;
		
		// The following 20 questions are multiplications by 10 and 100
		switch(currentValue)
		{
		// Cases 1 to 10 multiply by 10, and cases 11 to 20 multiply the same numbers by 100.
		// currentValue, 1 to 20, is the repeat key.
		case 1:
			appendMultiplicationQuestion("6.8", 10, "68", "0.68", "680", "6.8", "6800");
			
			break;
		case 2:
			appendMultiplicationQuestion("3.4", 10, "34", "0.34", "340", "3.4", "3400");
			
			break;
		case 3:
			appendMultiplicationQuestion("1.2", 10, "12", "0.12", "120", "1.2", "1200");
			
			break;
		case 4:
			appendMultiplicationQuestion("8.2", 10, "82", "0.82", "820", "8.2", "8200");
			
			break;
		case 5:
			appendMultiplicationQuestion("4.7", 10, "47", "0.47", "470", "4.7", "4700");
			
			break;
		case 6:
			appendMultiplicationQuestion("0.76", 10, "7.6", "760", "0.76", "76", "7600");
			
			break;
		case 7:
			appendMultiplicationQuestion("0.23", 10, "2.3", "0.23", "230", "23", "2300");
			
			break;
		case 8:
			appendMultiplicationQuestion("0.07", 10, "0.7", "0.07", "70", "7", "700");
			
			break;
		case 9:
			appendMultiplicationQuestion("0.54", 10, "5.4", "0.54", "540", "54", "5400");
			
			break;
		case 10:
			appendMultiplicationQuestion("0.95", 10, "9.5", "0.95", "950", "95", "9500");
			
			break;
		case 11:
			appendMultiplicationQuestion("6.8", 100, "680", "0.68", "68", "6.8", "6800");
			
			break;
		case 12:
			appendMultiplicationQuestion("3.4", 100, "340", "0.34", "34", "3.4", "3400");
			
			break;
		case 13:
			appendMultiplicationQuestion("1.2", 100, "120", "0.12", "12", "1.2", "1200");
			
			break;
		case 14:
			appendMultiplicationQuestion("8.2", 100, "820", "0.82", "82", "8.2", "8200");
			
			break;
		case 15:
			appendMultiplicationQuestion("4.7", 100, "470", "0.47", "47", "4.7", "4700");
			
			break;
		case 16:
			appendMultiplicationQuestion("0.76", 100, "76", "760", "0.76", "7.6", "7600");
			
			break;
		case 17:
			appendMultiplicationQuestion("0.23", 100, "23", "0.23", "230", "2.3", "2300");
			
			break;
		case 18:
			appendMultiplicationQuestion("0.07", 100, "07", "0.07", "70", "0.7", "700");
			
			break;
		case 19:
			appendMultiplicationQuestion("0.54", 100, "54", "0.54", "540", "5.4", "5400");
			
			break;
		case 20:
			appendMultiplicationQuestion("0.95", 100, "95", "0.95", "950", "9.5", "9500");
			
			break;
		}		
	}
	
	public void generateDecimalQuestion()
	{
		// Clear the previous question
		questionText.clear();		
		// Pick one of 20 questions
		currentValue = new Random().nextInt(20) + 1;		
		// The following 20 questions convert fractions with denominator 10 and 100 to decimals
		switch(currentValue)
		{
		// Cases 1 to 10 use denominator 10, and cases 11 to 20 use denominator 100 with the same
		// numerators.
		case 1:
			appendDecimalQuestion(68, 10, "6.8", "68", "0.68", "680", "0.068");			
			break;
		case 2:
			appendDecimalQuestion(34, 10, "3.4", "34", "0.34", "340", "0.034");
			break;
		case 3:
			appendDecimalQuestion(12, 10, "1.2", "12", "0.12", "120", "0.012");
			break;
		case 4:
			appendDecimalQuestion(82, 10, "8.2", "82", "0.82", "820", "0.082");
			break;
		case 5:
			appendDecimalQuestion(47, 10, "4.7", "47", "0.47", "470", "0.047");
			break;
		case 6:
			appendDecimalQuestion(76, 10, "7.6", "76", "0.76", "760", "0.076");
			break;
		case 7:
			appendDecimalQuestion(23, 10, "2.3", "23", "0.23", "230", "0.023");
			break;
		case 8:
			appendDecimalQuestion(7, 10, "0.7", "7", "0.07", "70", "0.007");
			break;
		case 9:
			appendDecimalQuestion(54, 10, "5.4", "54", "0.54", "540", "0.054");
			break;
		case 10:
			appendDecimalQuestion(95, 10, "9.5", "95", "0.95", "950", "0.095");
			break;
		case 11:
			appendDecimalQuestion(68, 100, "0.68", "68", "6.8", "680", "0.068");		
			break;
		case 12:
			appendDecimalQuestion(34, 100, "0.34", "34", "3.4", "340", "0.034");
			break;
		case 13:
			appendDecimalQuestion(12, 100, "0.12", "12", "1.2", "120", "0.012");
			break;
		case 14:
			appendDecimalQuestion(82, 100, "0.82", "82", "8.2", "820", "0.082");
			break;
		case 15:
			appendDecimalQuestion(47, 100, "0.47", "47", "4.7", "470", "0.047");
			break;
		case 16:
			appendDecimalQuestion(76, 100, "0.76", "76", "7.6", "760", "0.076");
			break;
		case 17:
			appendDecimalQuestion(23, 100, "0.23", "23", "2.3", "230", "0.023");
			break;
		case 18:
			appendDecimalQuestion(7, 100, "0.07", "7", "0.7", "70", "0.007");
			break;
		case 19:
			appendDecimalQuestion(54, 100, "0.54", "54", "5.4", "540", "0.054");
			break;
		case 20:
			appendDecimalQuestion(95, 100, "0.95", "95", "9.5", "950", "0.095");
			break;
		}
	}	
	
	// Helper function that chooses a new question (based on the level)
	public void generateUniqueQuestion()
	{
		// Loop as long as the question is a recent question
		do
		{
			// Clear all previously generated text
			questionText.clear();
			// Every builder is emptied on each pass, so a rejected question leaves no text behind.
			// Levels 1 to 3 always leave the loop, because each draws from more values (20, 20 and
			// 10) than the 9 kept in recentValues. Levels 4 to 10 draw no value and leave at once.
			solutionText.clear();			
			// Clear the options
			optionOneText.clear();
			optionTwoText.clear();
			optionThreeText.clear();
			optionFourText.clear();
			// Clear the correct option text
			correctOptionText.clear();
			
			// Depending on the level of the user
			switch(level)
			{
			case 1:				
				this.generateMultiplicationQuestion();
				
				break;
			case 2:
				this.generateDecimalQuestion();
				
				break;
			// Additions
			case 3:
				this.generateAddition(11, 20, 11, 20);
				
				break;
			case 4:
        	    questionText.append("Get full version");
                break;

			case 5:
				questionText.append("Get full version");
				
				break;
			case 6:
				questionText.append("Get full version");
				
				break;
			case 7:
				questionText.append("Get full version");
				
				break;
			case 8:
				questionText.append("Get full version");
				
				break;
			case 9:
				questionText.append("Get full version");
				
				break;
			case 10:
		        questionText.append("Get full version");
				
				break;
			}		
		}
		while(level <= 3 && isRecentValue());	
			
		// Moves the recent values up and stores the current value in index 1 of the array, where you can quickly find out if it was used recently
		for(int i = 9; i >= 2; i--)
		{
			// Shift all values above 1
			recentValues[i] = recentValues[i - 1];
		}
		// Then replace the value in element 1
		recentValues[1] = currentValue;			
	}	
	
	public void onCorrectAnswer()
	{
		// Add some points
		score += 20;
		
		// Keep track
		correctCount++;
		totalAnswered++;	
		
		// The sun, alien, trophy number and landscape images are only swapped below API 18; newer
		// devices keep the drawables set in the layout.
		if(isLegacyDevice())
		{
			// Replace the view with the sun_happy picture
			((ImageView)findViewById(R.id.ivSun)).setImageResource(R.drawable.sun_happy);
		}
		// Start the drop animation
		findViewById(R.id.ivDrop).startAnimation(dropAnimation);
		// Make the options disappear in a slow manner
		findViewById(R.id.llOptions).startAnimation(correctAnswerDisappearAnimation);		
		// Make the question disappear in a slow fading manner
		findViewById(R.id.tvQuestion).startAnimation(questionDisappearAnimation);		
		
		if(isLegacyDevice())
		{
			// Set the alien
			((ImageView)findViewById(R.id.ivAlien)).setImageResource(happyAlienIds[pickNewAlienIndex()]);
		}
		// Start the alien animation
		findViewById(R.id.ivAlien).startAnimation(alienAppearDisappearAnimation);		
	}
	
	// Index of the last happy alien shown
	int lastAlienIndex = 0;	
	
	/**
	 * Never returns the last index, so the same happy alien never shows twice in a row.
	 * lastAlienIndex starts at 0, so the first pick is 1 to 4.
	 */
	public int pickNewAlienIndex()
	{
		int result;
		// As long as the new result is not equal to the last index
		do
		{
			result = new Random().nextInt(happyAlienIds.length);
		}
		while(lastAlienIndex == result);
		
		// Set the last index
		lastAlienIndex = result;
		// Return the newly picked one
		return result;
	}
	
	/**
	 * The score floors at 0, so 10 minus 10 gives 0, and 0 minus 10 also stays 0.
	 */
	public void onWrongAnswer()
	{
		// Subtract some points
		score -= 10;
		// Score limit (limited to 0)
		if(score < 0)
		{
			// Set the score to ZERO
			score = 0;		
		}
		// Keep track
		wrongCount++;
		totalAnswered++;	
		
		((TextView)findViewById(R.id.tvQuestion)).setText(" " + solutionText + " ");
		
		updateScoreView();		
		
		if(isLegacyDevice())
		{
			// Replace the view with the sad sun picture
			((ImageView)findViewById(R.id.ivSun)).setImageResource(R.drawable.sun_sad);
		}
		// Start the suck animation
		findViewById(R.id.ivDrop).startAnimation(suckAnimation);
		// Make the options disappear
		findViewById(R.id.llOptions).startAnimation(optionsDisappearAnimation);		
		// Make the question disappear
		findViewById(R.id.tvQuestion).startAnimation(questionDisappearAnimation);		
		
		if(isLegacyDevice())
		{
			// Replace the view with a sad alien picture
			((ImageView)findViewById(R.id.ivAlien)).setImageResource(sadAlienIds[new Random().nextInt(sadAlienIds.length)]);
		}
		// Start the alien animation
		findViewById(R.id.ivAlien).startAnimation(alienAppearDisappearAnimation);	
	}	
	
	// Unused counters
	int unusedCounterD = 0;	
	
	int unusedCounterE = 0;
	
	int unusedCounterF = 0;
	
	int unusedCounterG = 0;	
	
	/**
	 * Redraws the score bar and reacts to the change since the last call. The two layouts share a
	 * weight of 300, so score 100 gives top 200 and bottom 100, a third filled. Every check below
	 * compares score with previousScore, so previousScore may only be overwritten at the very end.
	 * The balloon checks form one else-if chain, so a call fires at most one milestone. Score
	 * moves by +20 or -10, so no single step crosses two of 50, 100, 150 and 200.
	 */
	public void updateScoreView()
	{
		// Set the score achieved
		((TextView)findViewById(R.id.tvScore)).setText(" " + score + " ");
		 
		findViewById(R.id.llScoreTop).setLayoutParams(new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT,
				 0,
		         300 - score));
		findViewById(R.id.llScoreBottom).setLayoutParams(new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT,
				 0,
		         score));			
		
		// Make the glitter invisible
		findViewById(R.id.ivPotBottomGlitter1).setVisibility(View.INVISIBLE);
		// Stop the animation
		findViewById(R.id.ivPotBottomGlitter1).clearAnimation();			
		// Make the glitter invisible
		findViewById(R.id.ivPotBottomGlitter2).setVisibility(View.INVISIBLE);
		// Stop the animation
		findViewById(R.id.ivPotBottomGlitter2).clearAnimation();		
		
		// From 100 points on, animate the glitter under the pot
		if(score >= 100)
		{
			// Default opacity
			float opacity = 0.5f;
			
			// Glitter peaks at half opacity from 100 points and at full opacity from 200.
			AlphaAnimation fadeGlitter;		
			// If the score is sufficient to raise the opacity
			if(score >= 200)
			{
				// Override the opacity
				opacity = 1.0f;	
			}
			
			// Set a 'custom' start and end transparency value
			fadeGlitter = new AlphaAnimation(0.0f, opacity);
			
			// Set the duration of the animation (0.5 seconds for a quick subtly visible effect)
			fadeGlitter.setDuration(500);

			// Depending on the version of the Android OS
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{	
				// The endless reverse repeat is set only on API 11 and up; older devices fade in
				// once and hold through fill-after.
				fadeGlitter.setRepeatMode(Animation.REVERSE);
				fadeGlitter.setRepeatCount(Animation.INFINITE);
			}
			
			// Keep the end state
			fadeGlitter.setFillAfter(true);		
			
			// Make the glitter visible
			findViewById(R.id.ivPotBottomGlitter1).setVisibility(View.VISIBLE);
			// Start the animation
			findViewById(R.id.ivPotBottomGlitter1).startAnimation(fadeGlitter);			
			
			// HoneyComb
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// Show the second glitter after 500 ms
				handler.postDelayed(new GlitterRunnable(this), 500);
			}
		}		
		
		// Only if the score has increased past 50, 100, 150 or 200
		if(previousScore < 50 && score >= 50)
		{
			// Animate every fifth balloon
			animateBalloons(5);
		}
		else if(previousScore < 100 && score >= 100)
		{
			// Animate every second balloon
			animateBalloons(2);	
		}
		else if(previousScore < 150 && score >= 150)
		{
			// Animate every balloon
			animateBalloons(1);		
		}
		else if(previousScore < 200 && score >= 200)
		{
			// Modify every balloon
			for(int i = 0; i < balloonIds.length; i++)
			{			
				// Set the lantern image when you pass 200 points
				if(isLegacyDevice())
				{
					((ImageView)findViewById(balloonIds[i])).setImageResource(R.drawable.lantern);
				}
				
				// Scale the balloon smaller on modern devices
				scaleBalloon(i);	
			}
			
			// Animate every balloon
			animateBalloons(1);
		}
		// Else, animate every balloon for an increased score of 200 or more
		else if(previousScore < score && score >= 200)
		{
			animateBalloons(1);
		}
		
		// Perform AlphaAnimation up to a score of 100
		if(score <= 100)
		{
			// Each band has its own effect: a fade up to 100, a rainbow scale to 150, the nebula
			// to 200, the clouds above that. When the score falls into a lower band, the effect of
			// the band it left plays instead, so it starts from the old look. For example, 110
			// down to 100 scales the rainbow from 1.1 to 1.0.
			if(previousScore <= 100)
			{
				// Animate the fade animation for the Rainbow
				animateRainbowFade();
			}
			else
			{
				animateRainbowScale();
			}
		}
		// Perform ScaleAnimation up to a score of 150
		else if(score <= 150)
		{
			if(previousScore <= 150)
			{
				animateRainbowScale();
			}
			else
			{
				animateNebulaAndRainbow();
			}
		}
		// Perform the transition up to a score of 200
		else if(score <= 200)
		{
			if(previousScore <= 200)
			{
				animateNebulaAndRainbow();
			}
			else
			{
				animateClouds();
			}
		}
		// Else, animate the clouds
		else
		{
			animateClouds();
		}
		
		// If the score has increased
		if(score > previousScore)
		{
			// The score reached 100
			if(score >= 100 && previousScore < 100)
			{
				// On a rise only the first threshold crossed shows a trophy. On a drop below 100
				// the trophy pane is hidden, and smaller drops step back one trophy.
				showTrophy(R.drawable.trophy_expert);				
			}
			// The score reached 150
			else if(score >= 150 && previousScore < 150)
			{
				showTrophy(R.drawable.trophy_master);				
			}
			// The score reached 200
			else if(score >= 200 && previousScore < 200)
			{
				showTrophy(R.drawable.trophy_genius);
			}
		}
		// If the value is now lower
		if(score < previousScore)
		{
			// Hide the trophy if the score dropped below 100
			if(score < 100 && previousScore >= 100)
			{
				// Hide the trophy
				findViewById(R.id.flTrophy).setVisibility(View.INVISIBLE);				
			}
			// Go back to the expert trophy if the score dropped below 150
			else if(score < 150 && previousScore >= 150)
			{				
				((ImageView)findViewById(R.id.ivTrophy)).setImageResource(R.drawable.trophy_expert);
			}
			// Go back to the master trophy if the score dropped below 200
			else if(score < 200 && previousScore >= 200)
			{
				((ImageView)findViewById(R.id.ivTrophy)).setImageResource(R.drawable.trophy_master);
			}
		}		
		
		// Always store the current score and overwrite the previous score
		previousScore = score;
	}	
	
	/**
	 * Alpha is score over scoreScale, e.g. 40 to 60 fades from 0.4 to 0.6. It is only reached with
	 * both scores at most 100, so alpha stays within 0 to 1.
	 */
	public void animateRainbowFade()
	{		
		// Start with the previous score, end with the current score
		Animation fade = new AlphaAnimation((float) previousScore / scoreScale, (float) score / scoreScale);
				
		// Fill-after keeps the final alpha instead of snapping back when the animation ends.
		fade.setDuration(1000);					
		fade.setFillAfter(true);			
		findViewById(R.id.ivRainbow).startAnimation(fade);
	}
	
	/**
	 * Starts from the larger of previousScore and 100, so 80 to 120 scales from 1.0 to 1.2, about
	 * the view centre.
	 */
	public void animateRainbowScale()
	{
		// Scale from the previous score, but at least 100, to the current score
		int startScale = 100;
		int endScale;
		
		if(previousScore >= 100){
			startScale = previousScore;
		}
		
		endScale = score;
				
		// Call a scale animation to resize the Rainbow directly
		Animation scale = new ScaleAnimation((float) startScale / scoreScale,(float) endScale / scoreScale, (float) startScale / scoreScale, (float) endScale / scoreScale,
				 Animation.RELATIVE_TO_SELF, 0.5f,
				 Animation.RELATIVE_TO_SELF, 0.5f);
					
		// Define the duration of the animation (1 seconds for a quick subtly visible effect)
		scale.setDuration(1000);
			
		// Keep the end state
		scale.setFillAfter(true);			
		findViewById(R.id.ivRainbow).startAnimation(scale);		
	}
	
	/**
	 * The nebula alpha is (x - 150) / 50, so 150 is clear and 200 is fully shown; 160 to 180 fades
	 * from 0.2 to 0.6. The rainbow keeps growing from previousScore, e.g. 1.6 to 1.8.
	 */
	public void animateNebulaAndRainbow()
	{
		// Fade the Nebula from the previous score, but at least 150
		int startScale = 150;
		
		if(previousScore >= 150){
			startScale = previousScore;
		}
		// The fade of the Nebula ends at the current score
		int endScale = score;
		
		// Set the start and end alpha value using the AlphaAnimation and set it on the Nebula view
		Animation fade = new AlphaAnimation(((float) (startScale - 150)) / 50, ((float) (endScale - 150)) / 50);
		
		// 1 second fade animation
		fade.setDuration(1000);
		// Keep the end state
		fade.setFillAfter(true);
		findViewById(R.id.ivNebula).startAnimation(fade);	
		// Call a scale animation to resize the Rainbow
		Animation scale = new ScaleAnimation((float) previousScore / scoreScale,(float) score / scoreScale, (float) previousScore / scoreScale, (float) score / scoreScale,
				 Animation.RELATIVE_TO_SELF, 0.5f,
				 Animation.RELATIVE_TO_SELF, 0.5f);
		// Define the duration of the animation (1 seconds for a quick subtly visible effect)
		scale.setDuration(1000);
		// Keep the end state
		scale.setFillAfter(true);			
		findViewById(R.id.ivRainbow).startAnimation(scale);		
	}
	
	/**
	 * The nebula scales by x/200 from at least 200, e.g. 200 to 220 gives 1.0 to 1.1. Cloud and
	 * rainbow layers fade as (250 - min(x, 250)) / 50, so 200 gives 1.0 and 250 or more gives 0.
	 * startScale is reused for the capped current score and endScale for the capped previous one.
	 * The fade therefore still runs from previous to current, e.g. 220 to 240 goes from 0.6 to
	 * 0.2.
	 */
	public void animateClouds()
	{
		// Scale the nebula from the previous score, but at least 200, to the current score
		int startScale = 200;
		
		int endScale;
		
		if(previousScore >= 200)
		{
			startScale = previousScore;
		}
		
		endScale = score;
		
		// Retrieve the ScaleAnimation
		Animation scale = new ScaleAnimation(startScale / 200.0f, endScale / 200.0f, startScale / 200.0f, endScale / 200.0f,
				 Animation.RELATIVE_TO_SELF, 0.5f,
				 Animation.RELATIVE_TO_SELF, 0.5f);

		// Set a constant scale animation speed used for all animations
		scale.setDuration(1000);
		// Animations are always saved
		scale.setFillAfter(true);
		findViewById(R.id.ivNebula).startAnimation(scale);	
		
		// Call a scale animation to resize the Rainbow
		scale = new ScaleAnimation((float) previousScore / scoreScale,(float) score / scoreScale, (float) previousScore / scoreScale, (float) score / scoreScale,
				 Animation.RELATIVE_TO_SELF, 0.5f,
				 Animation.RELATIVE_TO_SELF, 0.5f);
		
		// Set a constant scale animation speed used for all animations
		scale.setDuration(1000);
		// Animations are always saved
		scale.setFillAfter(true);
		findViewById(R.id.ivRainbow).startAnimation(scale);		
		
		// Limits the score to 250
		startScale = (score > 250) ? 250 : score;
		// Limits the previous score to 250
		endScale = previousScore > 250 ? 250 : previousScore;
		
		// Create the fade animation for the cloud sky
		Animation fade = new AlphaAnimation((float) (250 - endScale) / 50, (float) (250 - startScale) / 50);
		
		// Set a constant scale animation speed used for all animations
		fade.setDuration(1000);
		// Animations are always saved
		fade.setFillAfter(true);
		// One fade object drives both layers, so they stay in step.
		findViewById(R.id.flClouds).startAnimation(fade);
		// Animate both views at the same time
		findViewById(R.id.flRainbow).startAnimation(fade);
	}
	
	public void startUfoEntry()
	{
		findViewById(R.id.ivUfo).startAnimation(inFromRightAnimation);
	}
	
	public void startUfoExit()
	{
		findViewById(R.id.ivDrop).setVisibility(View.INVISIBLE);
		// Move the UFO out to the left
		findViewById(R.id.ivUfo).startAnimation(outToLeftAnimation);		
	}	
	
	public void releaseAllSounds()
	{
		// Only remove the sounds if the sound level is set > 0
		if(soundLevel > 0)
		{

			// Release all sounds
			releasePlayer(beamDropPlayer);
			releasePlayer(beamSuckPlayer);
			releasePlayer(buttonClickPlayer);
			releasePlayer(ufoVanishPlayer);
			releasePlayer(trophyPlayer);			
			releasePlayer(praisePlayers[0]);
			releasePlayer(praisePlayers[1]);
			releasePlayer(praisePlayers[2]);
			releasePlayer(praisePlayers[3]);
			releasePlayer(praisePlayers[4]);
			releasePlayer(praisePlayers[5]);
			releasePlayer(praisePlayers[6]);			
			releasePlayer(failPlayers[0]);
			releasePlayer(failPlayers[1]);
			releasePlayer(failPlayers[2]);
			// onPause and onResume skip the looping player once it is null
			releasePlayer(loopPlayer);
			loopPlayer = null;
		}
	}

	/**
	 * Order matters. The builders must exist before any question text is built. setupLevel creates
	 * the handler and players. loadAnimations must precede hideStarsAndStartScene, which starts
	 * the sun and cloud animations. The updateScoreView inside setupLevel runs at score 0 and only
	 * reaches animateRainbowFade, which needs no loaded animation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);	
		
		// Initialize the SpannableStringBuilders
		questionText = new SpannableStringBuilder();
		solutionText = new SpannableStringBuilder();		
		optionOneText = new SpannableStringBuilder();
		optionTwoText = new SpannableStringBuilder();
		optionThreeText = new SpannableStringBuilder();
		optionFourText = new SpannableStringBuilder();
		correctOptionText = new SpannableStringBuilder();	
		
		// Setup the level
		setupLevel();
		// Load all animations
		loadAnimations();		
		
		// Start the scene by hiding the stars
		hideStarsAndStartScene();
	}

	/**
	 * Pauses only for full sound, matching the level at which startLoopMusic creates the player.
	 */
	@Override
	public void onPause()
	{
	    super.onPause(); 
	   
	    // Only pause the looping music if the sound level is above 1
		if(loopPlayer != null && soundLevel > 1)
		{
			loopPlayer.pause();
		}		
	}	
	
	@Override
	public void onResume()
	{
		// Only resume the looping music if the sound level is above 1
		if(soundLevel > 1)
		{
			// A null player is ignored, and start on a paused player resumes it.
			playSound(loopPlayer);
		}
	    super.onResume();
	}		
}
