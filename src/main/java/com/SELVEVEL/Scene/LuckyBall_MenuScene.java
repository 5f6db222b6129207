/*
 * Builds the main menu: a background scaled to the screen, Play and Option buttons, and a label
 * showing the throw control option, all placed in 320x480 units. Play replaces the running scene
 * with a new game scene. Option flips tiltOption in the shared data manager, saves all stored data
 * and refreshes the label. The constructor gets the data manager first, so screen scales and saved
 * data are loaded before anything is scaled or shown.
 */
package com.SELVEVEL.Scene;

import com.SELVEVEL.object.Define;
import com.SELVEVEL.object.LuckyBall_DataManager;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;

public class LuckyBall_MenuScene extends CCScene {
	LuckyBall_DataManager dataManager;
	CCLabel optionLabel;                      //Throw control option label

	public LuckyBall_MenuScene() {
		dataManager = LuckyBall_DataManager.sharedManager();
		Define.g_Activity.showBanner();

		CCSprite background = CCSprite.sprite("Image/LuckyBall_MenuBack.png");
		Define.setScale(background);
		background.setAnchorPoint(0f, 0f);
		background.setPosition(0f, 0f);
		this.addChild(background, 0);

		CCMenuItemImage playMenu = CCMenuItemImage.item("Image/btn_play.png", "Image/btn_play.png", this, "onPlay");
		// The menu is a child of the background, whose scale already stretches 320x480 to the
		// screen, so positions stay in those units: 160f * 320 / 320 is 160.
		playMenu.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 260f * Define.DEFAULT_HEIGHT / 480f);

		CCMenuItemImage optionMenu = CCMenuItemImage.item("Image/btn_option.png", "Image/btn_option.png", this, "onOption");
		optionMenu.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 180f * Define.DEFAULT_HEIGHT / 480f);

		CCMenu menu = CCMenu.menu(playMenu, optionMenu);
		menu.setPosition(0f, 0f);
		background.addChild(menu, 100);

		// The label starts empty; setOptionLabel fills it and needs optionLabel to be set first.
		optionLabel = CCLabel.makeLabel("", "Georgia", 20 * Define.DEFAULT_HEIGHT / 480f);
		optionLabel.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 140f * Define.DEFAULT_HEIGHT / 480f);
		background.addChild(optionLabel, 100);
		setOptionLabel();
	}

	public void onPlay(Object sender) {
		CCDirector.sharedDirector().replaceScene(new LuckyBall_GameScene());
	}

	//Toggle the throw control option and save it
	public void onOption(Object sender) {
		// Any stored value other than OPTION_OFF flips to OFF.
		dataManager.tiltOption = (dataManager.tiltOption == Define.OPTION_OFF) ? Define.OPTION_ON : Define.OPTION_OFF;
		// Writes every score and statistic along with the option, so the option survives a
		// restart.
		dataManager.saveHighScoreInfo();
		setOptionLabel();
	}

	public void setOptionLabel() {
		optionLabel.setString(dataManager.tiltOption == Define.OPTION_OFF ? "Tilt throw: OFF" : "Tilt throw: ON");
	}
}
