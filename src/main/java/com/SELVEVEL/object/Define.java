/*
 * Holds process-wide static state and constants shared by the scenes and the data manager: the
 * activity, the preference stores, screen scale factors, difficulty and option codes, desk
 * geometry and the effect sound pool. Most fields are set from outside this class. scaleX and
 * scaleY stay 1 until LuckyBall_DataManager is first created, so any node scaled before then keeps
 * its 320x480 size.
 */
package com.SELVEVEL.object;

import android.content.SharedPreferences;
import android.media.SoundPool;

import com.solletor.rugbygame.GameActivity;

import org.cocos2d.nodes.CCNode;

public class Define {
	public static GameActivity g_Activity;                   //Game activity

	public static SharedPreferences mySharedPreferenceWrite;
	public static SharedPreferences mySharedPreferenceRead;
	public static final String KeyForHighScoreInLocal = "LuckyBall_HighScore";   //Preference file name

	//Size of the full screen images, whose children are placed in 320x480 units scaled to it
	public static final float DEFAULT_WIDTH = 320f;
	public static final float DEFAULT_HEIGHT = 480f;

	//Screen size over the default size, set by LuckyBall_DataManager
	public static float scaleX = 1f;
	public static float scaleY = 1f;

	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_NORMAL = 1;
	public static final int DIFFICULTY_HARD = 2;

	//Throw control option: off = drag throws, on = tilt throws
	public static final int OPTION_OFF = 0;
	public static final int OPTION_ON = 1;

	//Desk geometry in 320 wide units; y is the depth from the front edge
	public static final float DESK_LENGTH = 600f;
	public static final float DESK_LEFT_POSITION = 0f;
	public static final float DESK_RIGHT_POSITION = 320f;
	public static final float LAST_VIEW_RATE = 0.5f;         //Scale at the far edge
	public static final float CUP_R = 30f;                   //Cup radius
	public static final float CUP_HEIGHT = 40f;              //Cup height

	public static final float pi = 3.1415927f;
	public static final float ddz = 1.0f;                    //Gravity per tick

	//Effect sounds: button, cup in, rim, bounce (effects 11 to 14)
	public static SoundPool soundPool;
	/**
	 * Indexed by effect number minus 11 and filled in EFFECTS order by LuckyBall_GameScene.
	 */
	public static int[] soundIds = new int[4];

	/**
	 * Stretches a full-screen node from 320x480 to the screen, e.g. a 640x960 screen gives 2 on
	 * both axes; other aspect ratios scale x and y unequally.
	 */
	public static void setScale(CCNode node) {
		node.setScaleX(scaleX);
		node.setScaleY(scaleY);
	}

	/**
	 * Like setScale with an extra uniform factor, e.g. delta 0.5 on a 2x screen gives scale 1.
	 */
	public static void setScaleDelta(CCNode node, float delta) {
		node.setScaleX(scaleX * delta);
		node.setScaleY(scaleY * delta);
	}

	/**
	 * Nulling after release makes the next game scene build a new pool; a second call with no pool
	 * does nothing.
	 */
	public static void stopSound() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}
}
