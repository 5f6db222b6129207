/*
 * End-to-end Robolectric tests of the game. Each test relaunches GameActivity with a fresh data
 * manager, then plays through the menu, the difficulty choice, throws, scoring, mission end,
 * saving, sounds, ads and lifecycle. Checks are made on the game layer's public fields and on the
 * saved preferences. Helpers turn game-space coordinates into touches on the first content view,
 * feed accelerometer readings, and run the main looper to pass time, so each step happens in
 * exactly the order and timing a test sets.
 */
package com.SELVEVEL.Layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.SELVEVEL.Scene.LuckyBall_GameScene;
import com.SELVEVEL.Scene.LuckyBall_MenuScene;
import com.SELVEVEL.object.Define;
import com.SELVEVEL.object.LuckyBall_DataManager;
import com.google.android.gms.ads.AdView;
import com.solletor.rugbygame.GameActivity;
import com.solletor.rugbygame.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

// Drives the game as a player does: taps and drags on the game's view (y given from the bottom, as
// the layer sees it), tilts through the SensorManager, time through the main looper.
@RunWith(RobolectricTestRunner.class)
public class LuckyBallGameTest {
	/**
	 * Heights, in 320x480 units from the bottom, of Play and Option on the menu and of the three
	 * difficulty buttons as tapped after Play.
	 */
	static final float PLAY_Y = 260, OPTION_Y = 180, EASY_Y = 300, NORMAL_Y = 220, HARD_Y = 140;

	ActivityController<GameActivity> controller;
	GameActivity activity;
	LuckyBall_DataManager dataManager;

	@Before
	public void launch() throws Exception {
		// a new process starts with no data manager
		Field instance = LuckyBall_DataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Runs posted work, such as the interstitial's load report, before the test begins.
		advance(100);
		// Fetched after launch, so this is the instance the menu scene already created.
		dataManager = LuckyBall_DataManager.sharedManager();
	}

	@After
	public void close() {
		// Destroying the activity releases the sound pool, as
		// effectsPlayTheirOwnSoundsAndAreReleased checks.
		controller.pause().stop().destroy();
	}

	void advance(long ms) {
		// Game time passes only here: idleFor runs the main-looper tasks that fall due within the
		// given milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	View content(int i) {
		// Child 0 is the game's view and child 1 the banner.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(i);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// y is flipped as 480 - y, which takes the view to be 480 pixels tall; e.g. game y 60 is
		// sent as screen y 420.
		content(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 480 - y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * The move and the up come after ms of looper time, so the layer sees the drag's duration and
	 * distance; e.g. drag(160, 60, 100, 200, 80) moves 40 right and 20 up in 100 ms.
	 */
	void drag(float x0, float y0, long ms, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		advance(ms);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * x and y are in g and z is always 1 g; e.g. tilt(0.5, 0.5) sends about 4.9, 4.9 and 9.8 m/s².
	 */
	void tilt(float x, float y) {
		float g = SensorManager.GRAVITY_EARTH;
		shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x * g, y * g, g }).build());
	}

	LuckyBall_GameLayer layer() {
		// The game scene adds only its layer, so child 0 is the layer.
		return (LuckyBall_GameLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/**
	 * Taps Play, then the given difficulty button, and returns the layer of the game that the
	 * second tap started.
	 */
	LuckyBall_GameLayer play(float difficultyY) {
		tap(160, PLAY_Y);
		tap(160, difficultyY);
		return layer();
	}

	// a tap straight ahead from this height drops into the cup at its first place, but on Hard
	static final float GOAL_X = 160, GOAL_Y = 60, RIM_X = 130, PAST_X = 100;

	@Test
	public void launchShowsMenuWithBannerAndInterstitial() {
		// Checks the window flags, the preferences, the running menu, the banner's bottom-centre
		// placement, and that an interstitial was shown at launch.
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(Define.mySharedPreferenceRead);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LuckyBall_MenuScene);
		AdView banner = (AdView) content(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// one that loads while the game is in the background is not shown
		ShadowDialog.getLatestDialog().dismiss();
		// While paused, showADS must not put up a new dialog, so the latest dialog stays the
		// dismissed one.
		controller.pause();
		activity.showADS();
		advance(10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Resumed so that close() tears down from the usual resumed state.
		controller.resume();
	}

	@Test
	public void menuPlaysAndTogglesSavedOption() {
		// The first tap flips the default OFF to ON and stores it at once.
		tap(160, OPTION_Y);
		assertEquals(Define.OPTION_ON, dataManager.tiltOption);
		assertEquals(Define.OPTION_ON, Define.mySharedPreferenceRead.getInt("twitterInfo", -1));
		tap(160, OPTION_Y);
		assertEquals(Define.OPTION_OFF, Define.mySharedPreferenceRead.getInt("twitterInfo", -1));

		tap(160, PLAY_Y);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LuckyBall_GameScene);
		// Play shows the difficulty chooser first, and no game runs until a difficulty is picked.
		assertTrue(layer().difficulty.getVisible());
		assertFalse(layer().isInitGame);
	}

	@Test
	public void difficultyStartsMissionWithItsHighScoreAndBackReturns() {
		tap(160, PLAY_Y);
		// (20, 430) is the back button on the difficulty screen; it returns to the menu.
		tap(20, 430);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LuckyBall_MenuScene);

		// Set in memory only, so the label can show 700 only if the game reads it from the data
		// manager.
		dataManager.normalScore = 700;
		LuckyBall_GameLayer layer = play(NORMAL_Y);
		assertEquals(Define.DIFFICULTY_NORMAL, dataManager.difficulty);
		assertEquals("700", layer.highScoreLabel.getString());
		assertEquals("0", layer.curScoreLabel.getString());
		// Each game starts with 20 balls.
		assertEquals("x 20", layer.ballCountLabel.getString());

		// back from the difficulty screen after a game keeps that game's high score
		tap(20, 15);
		tap(160, PLAY_Y);
		tap(20, 430);
		assertEquals(700, Define.mySharedPreferenceRead.getInt("normalScore", 0));
	}

	@Test
	public void dragThrowsWithSpeedsFromTheDrag() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		// The ball starts at height z 80, the release y; the forward speed dy is a fixed 25, and
		// dx and dz follow the drag's rightward and upward movement.
		drag(160, 60, 100, 200, 80);
		assertEquals("x 19", layer.ballCountLabel.getString());
		assertEquals(1, layer.ballArray.size());
		assertEquals(80f, layer.z[0], 0.01f);
		assertEquals(25f, layer.dy[0], 0f);
		assertTrue(layer.dx[0] > 0 && layer.dz[0] > 0 && layer.dz[0] < 30);

		// a fast flick is capped
		drag(160, 60, 20, 160, 300);
		assertEquals(30f, layer.dz[1], 0f);
	}

	@Test
	public void noThrowBeforeDifficultyNorAfterTwentiethBall() {
		tap(160, PLAY_Y);
		// Before a difficulty is picked, a tap throws nothing.
		tap(160, 60);
		assertEquals(0, layer().curThrowCount);
		LuckyBall_GameLayer layer = play(EASY_Y);
		// 21 taps on 20 balls: the last is refused, so the counts stop at 20 and 0.
		for (int i = 0; i < 21; i++) {
			tap(PAST_X, GOAL_Y);
			advance(100);
		}
		assertEquals(20, layer.curThrowCount);
		assertEquals("x 0", layer.ballCountLabel.getString());
	}

	@Test
	public void ballFliesInPerspectiveBouncesAndFallsPastTheFarEdge() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		tap(PAST_X, GOAL_Y);
		CCSprite ball = layer.ballArray.get(0);
		advance(200);
		// Depth y grows while desk x stays put; the sprite shrinks with depth and its screen x
		// moves toward the centre, since far rows are drawn narrower.
		assertTrue(layer.y[0] > 0 && layer.x[0] == PAST_X);
		assertTrue(ball.getScaleX() < 1 && ball.getPosition().x > PAST_X);
		boolean bounced = false;
		// Runs until the ball passes the far edge at 600, noting any frame where it sits at z 0
		// while moving up, which marks a bounce.
		while (layer.y[0] < Define.DESK_LENGTH) {
			advance(40);
			bounced |= layer.z[0] == 0 && layer.dz[0] > 0;
		}
		assertTrue(bounced);
		advance(500);
		// Past the far edge the ball keeps falling, so z goes below 0.
		assertTrue(layer.z[0] < 0);
		advance(5000);
		// Later the ball is removed from both ballArray and the layer.
		assertEquals(0, layer.ballArray.size());
		assertFalse(layer.getChildren().contains(ball));
	}

	@Test
	public void landingDampsToSevenTenthsOnHardOnly() {
		// Forward speed after the first landing from 25: 20 on Easy and Normal, and 17.5 = 25 x
		// 0.7 on Hard.
		float[] expected = { 20f, 20f, 17.5f };
		float[] difficulties = { EASY_Y, NORMAL_Y, HARD_Y };
		for (int d = 0; d < 3; d++) {
			LuckyBall_GameLayer layer = play(difficulties[d]);
			tap(PAST_X, GOAL_Y);
			// Polls until dy first changes, which happens at the first landing.
			while (layer.dy[0] == 25f)
				advance(40);
			assertEquals(expected[d], layer.dy[0], 0.001f);
			// Back to the menu, so the next loop starts a fresh game.
			tap(20, 15);
		}
	}

	@Test
	public void restingBallFadesOut() {
		tap(160, OPTION_Y);
		LuckyBall_GameLayer layer = play(EASY_Y);
		// The ball thrown here is expected to end at rest, then fade to opacity 0 and leave the
		// layer within 8 s.
		tap(GOAL_X, GOAL_Y);
		CCSprite ball = layer.ballArray.get(0);
		advance(8000);
		assertEquals(0, layer.ballArray.size());
		assertEquals(0, ball.getOpacity());
		assertFalse(layer.getChildren().contains(ball));
	}

	@Test
	public void cupScoresThreeHundredAndRimFiftyWithABounce() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		// The goal scores 300 within 1.5 s, and the high score label follows the current score
		// once it is higher.
		tap(GOAL_X, GOAL_Y);
		advance(1500);
		assertEquals(300, layer.curScore);
		assertEquals("300", layer.highScoreLabel.getString());
		assertEquals(1, layer.curGlassIn);
		assertTrue(layer.luckyBall.getVisible());
		advance(2000);
		// On Easy the cup is at 160, 510 once the goal's effects are over.
		assertEquals(160f, layer.cupPosX, 0f);
		assertEquals(510f, layer.cupPosY, 0f);

		tap(RIM_X, GOAL_Y);
		// Polls until the rim hit counts; the hit adds 50 and sends the ball back to the left (dx
		// < 0).
		while (layer.curGlassHit == 0)
			advance(40);
		assertEquals(350, layer.curScore);
		assertTrue(layer.dx[0] < 0);
	}

	@Test
	public void goalsInARowMakeACombo() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		tap(GOAL_X, GOAL_Y);
		// Two goals in a row give combo 2; after the miss curCombo and the saved maximum still
		// read 2, and the score is 2 x 300.
		advance(3000);
		tap(GOAL_X, GOAL_Y);
		advance(3000);
		tap(PAST_X, GOAL_Y);
		advance(8000);
		assertEquals(600, layer.curScore);
		assertEquals(2, layer.curCombo);
		assertEquals(2, dataManager.maxCombo);
	}

	@Test
	public void goalMovesTheCupAndAMissLeavesIt() {
		LuckyBall_GameLayer layer = play(NORMAL_Y);
		tap(GOAL_X, GOAL_Y);
		advance(3000);
		float x = layer.cupPosX, y = layer.cupPosY;
		// On Normal a goal moves the cup deeper than 510.
		assertTrue(y > 510);
		// Aims at the side away from the cup so the throw misses.
		tap(x > 160 ? 20 : 300, GOAL_Y);
		advance(8000);
		assertEquals(0, layer.ballArray.size());
		assertEquals(x, layer.cupPosX, 0f);
		assertEquals(y, layer.cupPosY, 0f);
	}

	@Test
	public void tiltSteersThrowAndCountsABounceThrow() {
		tap(160, OPTION_Y);
		LuckyBall_GameLayer layer = play(EASY_Y);
		// Three readings with a peak y of 1.2 g mark a bounce throw; the tap then takes dx and dy
		// from the readings, -0.6 and 30, not from the touch.
		tilt(0.5f, 0.5f);
		tilt(0.4f, 1.2f);
		tilt(0.3f, 0.8f);
		tap(GOAL_X, GOAL_Y);
		assertEquals(-0.6f, layer.dx[0], 0.001f);
		assertEquals(30f, layer.dy[0], 0.001f);
		assertEquals(1, layer.curBounce);
		assertEquals(1, dataManager.maxBounce);

		// no peak above 1 g: not a bounce throw
		tilt(0f, 0.9f);
		tap(GOAL_X, GOAL_Y);
		assertEquals(1, layer.curBounce);
	}

	@Test
	public void accelerometerXFilterKeepsAcrossZeroJumps() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		// A jump across zero from 0.6 to -0.6 is not taken, a step of 0.9 to -0.3 is, and a jump
		// from -0.3 to 1.5 is not.
		tilt(0.6f, 0);
		tilt(-0.6f, 0);
		assertEquals(0.6f, layer.preDX, 0.001f);
		tilt(-0.3f, 0);
		assertEquals(-0.3f, layer.preDX, 0.001f);
		tilt(1.5f, 0);
		assertEquals(-0.3f, layer.preDX, 0.001f);
	}

	@Test
	public void missionEndShowsStatisticsThenRetryAndMain() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		// Alternating goal and miss gives 10 of 20, 50%, 10 x 300 = 3000, and no combo above 1.
		for (int i = 0; i < 20; i++) {
			tap(i % 2 == 0 ? GOAL_X : PAST_X, GOAL_Y);
			advance(2500);
		}
		advance(8000);
		assertTrue(layer.missionClear.getVisible());
		assertEquals("10/20", layer.clearGlassInLabel.getString());
		assertEquals("50%", layer.clearSuccessRateLabel.getString());
		assertEquals("3000", layer.clearScoreLabel.getString());
		assertEquals("1", layer.clearMaxComboLabel.getString());

		// (200, 30) is Retry on the clear screen: a new game with 20 balls, keeping 3000 as the
		// high score.
		tap(200, 30);
		assertFalse(layer.missionClear.getVisible());
		assertEquals("x 20", layer.ballCountLabel.getString());
		assertEquals("3000", layer.highScoreLabel.getString());
		tap(GOAL_X, GOAL_Y);
		advance(3000);
		assertEquals(300, layer.curScore);

		// Going back saves the Easy high score of 3000 even though the retried game has only 300.
		tap(20, 15);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LuckyBall_MenuScene);
		assertEquals(3000, Define.mySharedPreferenceRead.getInt("easyScore", 0));
	}

	@Test
	public void savedDataSurvivesRestart() throws Exception {
		play(HARD_Y);
		// On Hard the goal needs release height 85 instead of 60.
		tap(GOAL_X, 85);
		advance(3000);
		tap(20, 15);
		tap(160, OPTION_Y);
		// Closing and launching again recreates the activity and the data manager from the saved
		// preferences.
		close();
		launch();
		assertEquals(300, dataManager.hardScore);
		assertEquals(1, dataManager.playCount);
		assertEquals(1, dataManager.throwCount);
		assertEquals(1, dataManager.glassIn);
		assertEquals(Define.OPTION_ON, dataManager.tiltOption);
		assertEquals("300", play(HARD_Y).highScoreLabel.getString());
	}

	@Test
	public void effectsPlayTheirOwnSoundsAndAreReleased() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		// Between them, the taps and the goal and rim throws play all four effects.
		tap(GOAL_X, GOAL_Y);
		advance(3000);
		tap(RIM_X, GOAL_Y);
		advance(3000);
		int[] sounds = { R.raw.button, R.raw.cup_in, R.raw.rim, R.raw.bounce };
		for (int sound : sounds)
			assertTrue(shadowOf(Define.soundPool).wasResourcePlayed(sound));
		// A new controller is built so that close() has an activity to tear down.
		controller.pause().stop().destroy();
		assertNull(Define.soundPool);
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// Back asks first: No leaves the activity running, while Yes finishes it and clears the
		// running scene.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit the Game?", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(10);
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		advance(10);
		assertTrue(activity.isFinishing());
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void gameStandsStillInTheBackgroundAndGoesOn() {
		LuckyBall_GameLayer layer = play(EASY_Y);
		tap(GOAL_X, GOAL_Y);
		advance(100);
		// While stopped, looper time passes but the ball does not move.
		controller.pause().stop();
		float y = layer.y[0];
		advance(1000);
		assertEquals(y, layer.y[0], 0f);
		controller.restart().resume();
		// Restarting keeps the same layer rather than building a new scene.
		assertTrue(layer() == layer);
		advance(100);
		assertNotEquals(y, layer.y[0], 0f);
	}

	@Test
	public void bannerShowsOnMenuAndHidesInGame() {
		// The banner is hidden while a game runs and shown again on the menu.
		View banner = content(1);
		play(EASY_Y);
		assertEquals(View.GONE, banner.getVisibility());
		tap(20, 15);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
