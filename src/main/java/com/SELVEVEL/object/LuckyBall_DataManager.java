/*
 * Lazily creates one shared holder of screen size, per-difficulty high scores, play statistics and
 * the throw option. Creating it computes Define.scaleX and scaleY and reads the saved values, so
 * the director's window and Define.mySharedPreferenceRead must be ready before the first
 * sharedManager call. saveHighScoreInfo writes all fields back at once.
 */
package com.SELVEVEL.object;

import android.content.SharedPreferences;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class LuckyBall_DataManager {
	private static LuckyBall_DataManager instance;

	public float screenWidth;                  //screen width
	public float screenHeight;                 //screen height

	public int difficulty;
	public int easyScore;                      //High Scores
	public int normalScore;
	public int hardScore;

	public int playCount;                      //Statistics
	public int throwCount;
	public int glassIn;
	public int maxCombo;
	public int maxBounce;

	public int tiltOption;                     //Throw control option

	/**
	 * Not synchronized; the first call fixes the screen scales and loads the saved data, and later
	 * calls do not reread the preferences.
	 */
	public static LuckyBall_DataManager sharedManager() {
		if (instance == null)
			instance = new LuckyBall_DataManager();
		return instance;
	}

	private LuckyBall_DataManager() {
		CGSize size = CCDirector.sharedDirector().winSize();
		screenWidth = size.width;
		screenHeight = size.height;
		// e.g. a 720x1280 screen gives scaleX 2.25 and scaleY about 2.667.
		Define.scaleX = screenWidth / Define.DEFAULT_WIDTH;
		Define.scaleY = screenHeight / Define.DEFAULT_HEIGHT;

		//Saved data
		SharedPreferences pref = Define.mySharedPreferenceRead;
		easyScore = pref.getInt("easyScore", 0);
		normalScore = pref.getInt("normalScore", 0);
		hardScore = pref.getInt("hardScore", 0);
		playCount = pref.getInt("playCount", 0);
		throwCount = pref.getInt("throwCount", 0);
		glassIn = pref.getInt("glassIn", 0);
		maxCombo = pref.getInt("maxCombo", 0);
		maxBounce = pref.getInt("maxBounce", 0);
		// The option is stored under the key twitterInfo; saveHighScoreInfo and the tests use the
		// same key, so renaming it would lose saved settings.
		tiltOption = pref.getInt("twitterInfo", Define.OPTION_OFF);
	}

	public void saveHighScoreInfo() {
		// commit writes all nine keys synchronously; the values go out exactly as they are in
		// memory, with no comparison against earlier saved scores.
		Define.mySharedPreferenceWrite.edit()
			.putInt("easyScore", easyScore)
			.putInt("normalScore", normalScore)
			.putInt("hardScore", hardScore)
			.putInt("playCount", playCount)
			.putInt("throwCount", throwCount)
			.putInt("glassIn", glassIn)
			.putInt("maxCombo", maxCombo)
			.putInt("maxBounce", maxBounce)
			.putInt("twitterInfo", tiltOption)
			.commit();
	}
}
