/*
 * Sets up the game scene: it hides the banner, loads the four effect sounds into the shared
 * Define.soundPool, and adds a LuckyBall_GameLayer at z 0 with this scene as its delegate.
 */
package com.SELVEVEL.Scene;

import android.media.AudioManager;
import android.media.SoundPool;

import com.SELVEVEL.Layer.LuckyBall_GameLayer;
import com.SELVEVEL.object.Define;
import com.solletor.rugbygame.R;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class LuckyBall_GameScene extends CCScene {
	//Effect sounds 11 to 14
	static final int[] EFFECTS = { R.raw.button, R.raw.cup_in, R.raw.rim, R.raw.bounce };

	public LuckyBall_GameScene() {
		Define.g_Activity.hideBanner();

		// Sounds load only when no pool exists, so after Define.stopSound has released it the next
		// game scene loads them again.
		if (Define.soundPool == null) {
			Define.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			for (int i = 0; i < EFFECTS.length; i++)
				Define.soundIds[i] = Define.soundPool.load(Define.g_Activity, EFFECTS[i], 1);
		}

		LuckyBall_GameLayer layer = new LuckyBall_GameLayer();
		layer.delegate = this;
		this.addChild(layer, 0);
	}

	public void effect_Play(int effect) {
		// Effect numbers 11 to 14 map to soundIds 0 to 3 in EFFECTS order, e.g. 12 plays cup_in;
		// any other number falls outside the array.
		Define.soundPool.play(Define.soundIds[effect - 11], 1f, 1f, 0, 0, 1f);
	}

	public void gotoMenu() {
		CCDirector.sharedDirector().replaceScene(new LuckyBall_MenuScene());
	}
}
