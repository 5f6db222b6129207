/*
 * Runs a ball-tossing game on a cocos2d layer. The constructor shows a difficulty picker, and a
 * choice there leads to initGame, which builds the desk, cup, labels and score popup and schedules
 * updateBallArray. Each ball's 3D state lives in parallel float arrays whose slot i matches
 * ballArray.get(i) and shadowArray.get(i). removeBallFromArray keeps those arrays and the lists
 * aligned. The touch handlers create and launch a ball, using hold time counted by getZTime and
 * accelerometer readings kept in preDX/preDY. The update tick moves balls, scores cup hits,
 * bounces them and fades them out, and removeBallFromScene then moves the cup and tracks combos.
 */
package com.SELVEVEL.Layer;

import android.view.MotionEvent;

import com.SELVEVEL.Scene.LuckyBall_GameScene;
import com.SELVEVEL.object.Define;
import com.SELVEVEL.object.LuckyBall_DataManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * The scene sets delegate, and it must be set before any button or cup hit runs, because sounds
 * and the return to the menu go through it.
 */
public class LuckyBall_GameLayer extends CCLayer {
	LuckyBall_DataManager dataManager;           //DataManager instance
    
	public LuckyBall_GameScene delegate; 		   //Game scene instance
    
	float screenWidth;                           //screen width
    float screenHeight;                          //screen height
     
    /**
     * Each array has 100 slots. Coordinates are in a virtual desk space 320 units wide, where x
     * runs across the desk, y runs into its depth and z is the height above it.
     */
    float []dx = new float[100];                 //ball x vector
    float []dy = new float[100];                 //ball y vector
    float []dz = new float[100];                 //ball z vector
    
    float []x = new float[100];                  //ball x position
    float []y = new float[100];                  //ball y position
    float []z = new float[100];                  //ball z position

	/**
	 * Set to 1 when the slot's shadow first meets the cup shadow below cup height. While it is 1,
	 * the cup test is skipped for that slot.
	 */
	int []isHit = new int[100];					//ball is collision cup
	
	/**
	 * Readings held between throws. ccTouchesEnded turns them into side and forward speed, then
	 * zeroes them.
	 */
	float preDX = 0.0f;                          //accelerometer x
	float preDY = 0.0f;                          //accelerometer y

	boolean isTouchBegan;               		   //is touch on
	boolean isInitGame;							   //is initialize game
    
	int highScore = 0;		                       //High Score
	int curScore = 0;                              //Current Score
    int curCombo = 0;                              //Current Combo
    int curBounce = 0;                             //Current Bounces
	int curGlassIn = 0;                            //Current Cup Ins
    int curGlassHit = 0;                           //Current Cup Hits
    
    /**
     * Set in initGame. At depth y, sprites are drawn at scale 1 - y*dScale, which reaches
     * LAST_VIEW_RATE at DESK_LENGTH.
     */
    float dScale = 0.0f;                         //Scale decrease per unit of depth
    
	int curThrowCount = 0;                       //Current Ball Throw
    /**
     * Run of consecutive goals counted in removeBallFromScene. curCombo keeps the longest run of
     * the round.
     */
    int tempCombo = 0;                           //Temp value of combo
    
    ArrayList <CCSprite> ballArray;            //ball sprite array
    ArrayList <CCSprite> shadowArray;          //ball shadow sprite array
    
    float cupPosX = 0.0f;                       //Current cup position x                           
    float cupPosY = 0.0f;                       //Current cup position y
    
    float beginZ = 0.0f;                           //Begin Endpoint Z
    float beginX = 0.0f;                           //Begin Endpoint X
	/**
	 * Seconds accumulated by getZTime while a finger is down. It gives the swipe speed at release.
	 */
	float timeZ = 0.0f;                            //time count z
    
    CCSprite newBall;                         //new ball sprite
	CCSprite desk;                            //desk sprite
    CCSprite cup_shadow;                      //Cup Shadow sprite        
    CCSprite cup_top;                         //Cup Top sprite
    CCSprite cup_bottom;                      //Cup Bottom sprite
    CCSprite luckyBall;                       //lucky ball sprite
    CCSprite difficulty;					  //difficulty select sprite
    
    /**
     * Set true by a goal or a cup reset, and false when a ball is taken out unscored.
     * removeBallFromScene reads it to choose between moving the cup and ending the combo.
     */
    boolean isGoal;							//is goal
	    
    CCSprite missionClear;                    //Mission Clear sprite
    
    CCSprite background;                      //Background sprite
    
    CCLabel highScoreLabel;                 //High Score Label
    CCLabel curScoreLabel;	                  //Current Score Label
    CCLabel ballCountLabel;	              	  //Remain Ball Count Label

    //Success Rate Related Label
    CCLabel clearScoreLabel;                //Mission Score Label
    CCLabel clearGlassInLabel;              //Mission Cup In Label
	CCLabel clearGlassHitLabel;             //Mission Cup Hit Label
	CCLabel clearSuccessRateLabel;          //Mission Success Rate Label
	CCLabel clearMaxComboLabel;             //Mission Max Combo Label
	CCLabel clearMaxBounceLabel;            //Mission Max Bounce Label
	
    public LuckyBall_GameLayer() {
        //Ball Position & Vector Initialize
		dx[0] = 0.0f;
        dy[0] = 3.0f;
        dz[0] = 0.0f;
        x[0] = 0.0f;
        y[0] = 0.0f;
        z[0] = 0.0f;
        isHit[0] = 0;

		// Both inputs are on from the start, but ccTouchesBegan refuses touches until isInitGame
		// is set.
		isTouchEnabled_ = true;
		isAccelerometerEnabled_ = true;

		isInitGame = false;
		
        //Get DataManager instance
		dataManager = LuckyBall_DataManager.sharedManager();
		
        //Get Screen Size
        screenWidth = dataManager.screenWidth;
        screenHeight = dataManager.screenHeight;

        ballArray = new ArrayList <CCSprite> ();
        shadowArray = new ArrayList <CCSprite> ();

        // The picker buttons are children of this sprite, so removing it in onEasy/onNormal/onHard
        // removes the whole menu at once.
        difficulty = CCSprite.sprite("Image/LuckyBall_Difficulty.png");
        Define.setScale(difficulty);
        difficulty.setAnchorPoint(0f, 0f);
        difficulty.setPosition(0f, 0f);
        this.addChild(difficulty, 0);

        //Go to Main Menu Menu
        CCMenuItemImage returnMenu = CCMenuItemImage.item("Image/btn_highscore_menu.png", "Image/btn_highscore_menu.png", this, "gotoMain");
        returnMenu.setAnchorPoint(0f, 0f);
        // Layout is given for a 320x480 design and scaled by the default size. For example, 160 *
        // DEFAULT_WIDTH / 320 is the horizontal center.
        returnMenu.setPosition(5f * Define.DEFAULT_WIDTH / 320f, 415f * Define.DEFAULT_HEIGHT / 480f);
        
        CCMenuItemImage easyMenu = CCMenuItemImage.item("Image/btn_easy.png", "Image/btn_easy.png", this, "onEasy");
        easyMenu.setAnchorPoint(0.5f, 0.5f);
        easyMenu.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 300f * Define.DEFAULT_HEIGHT / 480f);
        
        CCMenuItemImage normalMenu = CCMenuItemImage.item("Image/btn_medium.png", "Image/btn_medium.png", this, "onNormal");
        normalMenu.setAnchorPoint(0.5f, 0.5f);
        normalMenu.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 220f * Define.DEFAULT_HEIGHT / 480f);
        
        CCMenuItemImage hardMenu = CCMenuItemImage.item("Image/btn_hard.png", "Image/btn_hard.png", this, "onHard");
        hardMenu.setAnchorPoint(0.5f, 0.5f);
        hardMenu.setPosition(160f * Define.DEFAULT_WIDTH / 320f, 140f * Define.DEFAULT_HEIGHT / 480f);

        CCMenu menu = CCMenu.menu(returnMenu, easyMenu, normalMenu, hardMenu);
        menu.setAnchorPoint(0f, 0f);
        menu.setPosition(0f, 0f);
        difficulty.addChild(menu, 100);
	}
        
	/**
	 * The three difficulty handlers differ only in the value stored. Each one drops the picker so
	 * it can't be pressed again, then calls initGame, which reads dataManager.difficulty.
	 */
	public void onEasy(Object sender) {
		this.delegate.effect_Play(11);
		difficulty.removeFromParentAndCleanup(true);
		dataManager.difficulty = Define.DIFFICULTY_EASY;
		initGame();
	}
	public void onNormal(Object sender) {
		this.delegate.effect_Play(11);
		difficulty.removeFromParentAndCleanup(true);
		dataManager.difficulty = Define.DIFFICULTY_NORMAL;
		initGame();
	}
	public void onHard(Object sender) {
		this.delegate.effect_Play(11);
		difficulty.removeFromParentAndCleanup(true);
		dataManager.difficulty = Define.DIFFICULTY_HARD;
		initGame();
	}
	
	/**
	 * Builds the play scene once per difficulty choice, and order matters. dScale must be set
	 * before resetCupPosition, which uses it. The score labels must exist before
	 * initMissionScoreInfo writes to them. The ball timer starts last.
	 */
	public void initGame() {
		isInitGame = true;
        //Initialize Background Image
		background = CCSprite.sprite("Image/LuckyBall_GameBack1.png");
        Define.setScale(background);
        background.setAnchorPoint(0f,0f);
        background.setPosition(0f, 0f);
        this.addChild(background, 0);

        //Initialize Desk Image
	    desk = CCSprite.sprite("Image/desk1.png");
        Define.setScale(desk);
        desk.setAnchorPoint(0f,0f);
        desk.setPosition(0f, 0f);
        this.addChild(desk, 2);
        
        isTouchBegan = false;
        
 		// For example, a view rate of 0.5 over a desk length of 1000 gives dScale 0.0005, so a
 		// point at depth 500 draws at 0.75 scale.
 		dScale = (1 - Define.LAST_VIEW_RATE) / Define.DESK_LENGTH;

        //Go to Main Menu Menu
        CCMenuItemImage ret = CCMenuItemImage.item("Image/btn_play_menu.png", "Image/btn_play_menu.png", this, "gotoMain");
        Define.setScale(ret);
        ret.setAnchorPoint(0f,0f);
        CCMenu returnMenu = CCMenu.menu(ret);
        returnMenu.setAnchorPoint(0f,0f);
        returnMenu.setPosition(0f, 0f);
        this.addChild(returnMenu, 100);

		// The best score of the chosen difficulty becomes the session high score. A value matching
		// none of the three leaves it at 0.
		if(dataManager.difficulty == Define.DIFFICULTY_EASY) {
			highScore = dataManager.easyScore;
		}
		else if(dataManager.difficulty == Define.DIFFICULTY_NORMAL) {
			highScore = dataManager.normalScore;
		}
		else if(dataManager.difficulty == Define.DIFFICULTY_HARD) {
			highScore = dataManager.hardScore;
		}

		//Change HighScore to label string
        highScoreLabel = CCLabel.makeLabel(String.format("%d", highScore), "Georgia", 13 * screenHeight / 480f);
        highScoreLabel.setAnchorPoint(0.5f, 0f);
        highScoreLabel.setPosition(165f * screenWidth / 320f, 412f * screenHeight / 480f);
        this.addChild(highScoreLabel, 1);
        
        //Change CurScore to label string
        curScoreLabel = CCLabel.makeLabel(String.format("%d", curScore), "Georgia", 13 * screenHeight / 480f);
        curScoreLabel.setAnchorPoint(0.5f, 0f);
        curScoreLabel.setPosition(165f * screenWidth / 320f, 374f * screenHeight / 480f);
        this.addChild(curScoreLabel, 1);
		
        //Play Count
        dataManager.playCount++;
        
        //Ball Icon
        CCSprite ballCountSprite = CCSprite.sprite("Image/ball.png");
        ballCountSprite.setAnchorPoint(0f,1f);
        Define.setScaleDelta(ballCountSprite, 0.3f);
        ballCountSprite.setPosition(20f * screenWidth / 320f, 450f * screenHeight / 480f);
        this.addChild(ballCountSprite, 100);
        
        //Change Remain Ball to label string
        ballCountLabel = CCLabel.makeLabel("x 20", "Georgia", 20 * screenHeight / 480f);
        ballCountLabel.setAnchorPoint(0f, 1f);
        ballCountLabel.setPosition(45f * screenWidth / 320f, 453f * screenHeight / 480f);
        this.addChild(ballCountLabel, 100);
        
	    //Initialize Mission Score Popup
	    missionClear = CCSprite.sprite("Image/LuckyBall_MissionScore.png");
        Define.setScale(missionClear);
        missionClear.setAnchorPoint(0.5f, 0.5f);
        missionClear.setPosition(160f * screenWidth / 320f, 240f * screenHeight / 480f);
        this.addChild(missionClear, 1000);

        clearScoreLabel = CCLabel.makeLabel("0", "Times New Roman", Define.DEFAULT_HEIGHT * 30 / 480);
        clearScoreLabel.setAnchorPoint(0.5f,0f);
        clearScoreLabel.setPosition(200f * Define.DEFAULT_WIDTH / 320f, 225f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearScoreLabel, 1001);
        
        clearGlassInLabel = CCLabel.makeLabel("0", "Times New Roman", Define.DEFAULT_HEIGHT * 22 / 480);
        clearGlassInLabel.setAnchorPoint(1f,0f);
        clearGlassInLabel.setPosition(270f * Define.DEFAULT_WIDTH / 320f, 186f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearGlassInLabel, 1001);

        clearSuccessRateLabel = CCLabel.makeLabel("0", "Times New Roman", Define.DEFAULT_HEIGHT * 22 / 480);
        clearSuccessRateLabel.setAnchorPoint(1f,0f);
        clearSuccessRateLabel.setPosition(270f * Define.DEFAULT_WIDTH / 320f, 155f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearSuccessRateLabel, 1001);
        
        clearGlassHitLabel = CCLabel.makeLabel("0", "Times New Roman", 22 * Define.DEFAULT_HEIGHT / 480f);
        clearGlassHitLabel.setAnchorPoint(1f,0f);
        clearGlassHitLabel.setPosition(270f * Define.DEFAULT_WIDTH / 320f, 124f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearGlassHitLabel, 1001);        

        clearMaxComboLabel = CCLabel.makeLabel("0", "Times New Roman", 22 * Define.DEFAULT_HEIGHT / 480f);
        clearMaxComboLabel.setAnchorPoint(1f,0f);
        clearMaxComboLabel.setPosition(270f * Define.DEFAULT_WIDTH / 320f, 93f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearMaxComboLabel, 1001);
        
        clearMaxBounceLabel = CCLabel.makeLabel("0", "Times New Roman", Define.DEFAULT_HEIGHT * 22 / 480);
        clearMaxBounceLabel.setAnchorPoint(1f,0f);
        clearMaxBounceLabel.setPosition(270f * Define.DEFAULT_WIDTH / 320f, 62f * Define.DEFAULT_HEIGHT / 480f);        
        missionClear.addChild(clearMaxBounceLabel, 1001);

        CCMenuItemImage mission_main = CCMenuItemImage.item("Image/btn_mission_menu.png", "Image/btn_mission_menu.png", this, "gotoMain");
        mission_main.setAnchorPoint(0f,0f);
        mission_main.setPosition(15f * Define.DEFAULT_WIDTH / 320f, 10f * Define.DEFAULT_HEIGHT / 480f);
        CCMenuItemImage mission_retry = CCMenuItemImage.item("Image/btn_mission_retry.png", "Image/btn_mission_retry.png", this, "onRetry");
        mission_retry.setAnchorPoint(0f,0f);
        mission_retry.setPosition(155f * Define.DEFAULT_WIDTH / 320f, 10f * Define.DEFAULT_HEIGHT / 480f);

        CCMenu missionMenu = CCMenu.menu(mission_main, mission_retry);
        missionMenu.setAnchorPoint(0f,0f);
        missionMenu.setPosition(0f, 0f);
        missionClear.addChild(missionMenu, 100);
        
        missionClear.setVisible(false);

        //Initialize Lucky Ball
        luckyBall = CCSprite.sprite("Image/lucky_ball.png");
        luckyBall.setAnchorPoint(0.5f, 0.5f);
        luckyBall.setPosition(screenWidth / 2, screenHeight * 0.7f);
        Define.setScaleDelta(luckyBall, 0.3f);
        this.addChild(luckyBall, 100);
        luckyBall.setVisible(false);

       // Zeroing curScore first makes resetCupPosition put the cup at its default spot.
       this.initMissionScoreInfo();
       this.resetCupPosition();

       // Runs every 0.04 s, or 25 ticks a second, and all ball speeds are per tick.
       this.schedule("updateBallArray", 0.04f);
	}
	
	/**
	 * Called by the last step of the lucky ball's scale sequence.
	 */
	public void hideLuckyBall(Object sender) {
		luckyBall.setVisible(false);
	}
	
    //Go to Main Menu
    public void gotoMain(Object sender) {
    	this.delegate.effect_Play(11);

    	if(missionClear != null)
    		missionClear.setVisible(false);
    	
		// The session's high score is written back to the slot of the current difficulty before it
		// is saved. On the difficulty screen no game has set it, so nothing is written back.
		if(isInitGame) {
			if(dataManager.difficulty == Define.DIFFICULTY_EASY) {
				dataManager.easyScore = highScore;
			}
			else if(dataManager.difficulty == Define.DIFFICULTY_NORMAL) {
				dataManager.normalScore = highScore;
			}
			else if(dataManager.difficulty == Define.DIFFICULTY_HARD) {
				dataManager.hardScore = highScore;
			}
		}
        
		//Stop Timer
		this.unschedule("updateBallArray");

    	//Save Data
    	dataManager.saveHighScoreInfo();
    	
    	//Free array
    	for(int i=ballArray.size()-1;i>=0;i--){
    		ballArray.remove(0);
    		shadowArray.remove(0);
     		x[i] = y[i] = z[i] = 0.0f;
        }
			
        this.delegate.gotoMenu();
    }
    
    //Retry Button in Score Popup
    public void onRetry(Object sender) {
    	this.delegate.effect_Play(11);
    	
    	missionClear.setVisible(false);
		initMissionScoreInfo();
		resetCupPosition();
    }
    
	//Convert function to OpenGL Location(UIKit)
	public CGPoint locationFromTouch(MotionEvent event) {

		CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
		return CCDirector.sharedDirector().convertToGL(touchLocation);	
	}
	
    /**
     * Same conversion as locationFromTouch. This is the one the touch handlers call.
     */
    public CGPoint locationFromTouches(MotionEvent event) {
    	
    	CGPoint touchLocation = CGPoint.ccp(event.getX(), event.getY());
    	
    	return CCDirector.sharedDirector().convertToGL(touchLocation);	
    }
    
    //Set HighScore label
    public void setHighScoreLabel() {
        highScoreLabel.setString(String.format("%d", highScore));
    }
    
    //Set CurScore label
    public void setCurScoreLabel() {
        curScoreLabel.setString(String.format("%d", curScore));
    }
    
    //Set Remain Ball label 
    public void setBallCountLabel() {
    	// For example, after 3 throws the label reads "x 17".
    	this.ballCountLabel.setString(String.format("x %d", 20 - curThrowCount));
    }
    
    //Initialize Mission Score Info
    public void initMissionScoreInfo() {
    	curScore = 0;
    	curBounce = 0;
    	curThrowCount = 0;
    	curGlassIn = 0;
    	curGlassHit = 0;
    	curCombo = 0;
    	
    	setHighScoreLabel();
    	setCurScoreLabel();
    	setBallCountLabel();
    }
    
    //Convert 3D CupPosition to 2D Position
      public CGPoint convert3Dto2D(float x, float y, float z){
          float preX = 160.0f - (160.0f - x) * (1.0f - dScale * y);
          return CGPoint.ccp(preX * screenWidth / 320f, (213.0f * y / 600f + (1.0f - dScale * y) * z) * screenHeight / 480f);
      }

    //Set Cup Position
      public void resetCupPosition(){
      	
          if(cup_top != null){
              cup_top.removeFromParentAndCleanup(true);
          }

          if(cup_bottom != null){
              cup_bottom.removeFromParentAndCleanup(true);
          }
          
          if(cup_shadow != null){
              cup_shadow.removeFromParentAndCleanup(true);
          }
          
          //At the beginning of the game, and always on EASY, the cup stays at the default position
          if (curScore == 0 || dataManager.difficulty == Define.DIFFICULTY_EASY) {
        	  	cupPosX = 160f;
			 	cupPosY = 510f;
		  }
          //Move the position anywhere
		  else  {
              //Random place appears within a full view
              cupPosX = ccMacros.CCRANDOM_0_1() * (320 - Define.CUP_R * 2)  + Define.CUP_R;
              cupPosY = ccMacros.CCRANDOM_0_1() * (Define.DESK_LENGTH - 510 - Define.CUP_R * 2)  + 510.0f + Define.CUP_R;
		  }
		  
          // The same depth factor that convert3Dto2D applies to position, used here for sprite
          // size.
          float delta = (1.0f - cupPosY * dScale);
          cup_top = CCSprite.sprite("Image/cup_top.png");
          Define.setScaleDelta(cup_top,delta);
          cup_top.setAnchorPoint(0.5f, 0.0f);
          cup_top.setPosition(convert3Dto2D(cupPosX, cupPosY,0.0f));
          this.addChild(cup_top, 4);
          
          cup_bottom = CCSprite.sprite("Image/cup_bottom.png");
          Define.setScaleDelta(cup_bottom,delta);
          cup_bottom.setAnchorPoint(0.5f, 0.0f);
          cup_bottom.setPosition(convert3Dto2D(cupPosX, cupPosY,0.0f));
          this.addChild(cup_bottom, 6);
          
          cup_shadow = CCSprite.sprite("Image/cup_shadow.png");
          Define.setScaleDelta(cup_shadow,delta);
          cup_shadow.setAnchorPoint(0.5f, 0.4f);
          cup_shadow.setPosition(convert3Dto2D(cupPosX, cupPosY,0.0f));
          this.addChild(cup_shadow, 4);
          
          // Leaves isGoal in the same state a goal does.
          isGoal = true;
      }
            
    //Mission Score popup
    public void endMission() {
    	//SuccessRate
    	clearScoreLabel.setString(String.format("%d", curScore));
    	clearGlassInLabel.setString(String.format("%d/20", curGlassIn));
        // Each cup-in counts as 5 percent of 20 throws, so 7 cup-ins show 35%.
        clearSuccessRateLabel.setString(String.format("%d%%", curGlassIn * 5));
        clearGlassHitLabel.setString(String.format("%d", curGlassHit));
        clearMaxComboLabel.setString(String.format("%d", curCombo));
        clearMaxBounceLabel.setString(String.format("%d", curBounce));
        missionClear.setVisible(true);
    }
    
    /**
     * Shifts every slot above index down by one so the arrays stay aligned with the lists. For
     * example, removing slot 1 of three copies slot 2 into 1, then drops list entry 1.
     */
    public void removeBallFromArray(int index) {
    	for(int j=index;j<ballArray.size();j++) {
    		dx[j] = dx[j+1];
    		dy[j] = dy[j+1];
    		dz[j] = dz[j+1];
    		x[j] = x[j+1];
    		y[j] = y[j+1];
    		z[j] = z[j+1];
    		isHit[j] = isHit[j+1];
    	}
    	
        ballArray.remove(index);
        shadowArray.remove(index);
    }
    
	/**
	 * Callback at the end of the fade or goal actions, with the finished sprite as sender. After a
	 * miss, both ball and shadow call it. For example, three goals then a miss leave tempCombo at
	 * 3, then curCombo becomes 3 and the lifetime maximum is raised if it is lower.
	 */
	public void removeBallFromScene(Object sender) {

        CCSprite ball = (CCSprite)sender;
        ball.removeFromParentAndCleanup(true);
    	
    	if (isGoal) {
    		//Set Cup Position
    		resetCupPosition();
            tempCombo++;
    	}
        else {
            if (tempCombo > curCombo) {
                curCombo = tempCombo;
                
                if (curCombo > dataManager.maxCombo) {
                    dataManager.maxCombo = curCombo;
                }
            }
    		tempCombo = 0;
    	}
	}

    //Get Absolute of Float Number
    public float abs_float(float x) {
            if (x < 0.0f) return -x;
            else return x;
    }
 
    //Main Function 
    public void updateBallArray(float dt) {
    	if(curThrowCount == 20 && ballArray.size() == 0) {
    		endMission();
    	}
    	else {
    		for (int i = 0; i < ballArray.size(); i++) {
    			//Get ball & shadow sprite from array
    			CCSprite ball = ballArray.get(i);
    			CCSprite ball_shadow = shadowArray.get(i);
    			
    			//Set ball position
                x[i] += dx[i];
                // Forward motion shrinks with depth: dy 25 moves 25 units at depth 0, but only
                // 17.5 where the factor is 0.7.
                y[i] += dy[i] * (1 - y[i] * dScale);
                z[i] += dz[i];
                
                boolean isOut = false;
                
                //If ball is out of the desk,
	            	if ((y[i] > Define.DESK_LENGTH || x[i] < Define.DESK_LEFT_POSITION || x[i] > Define.DESK_RIGHT_POSITION) && dz[i] < 0) {
	            		//Change ball to out status,
	            		reorderChild(ball_shadow, 1);
	            		reorderChild(ball, 1);
	            		isOut = true;
	            		dy[i] = 0.5f;
	            	}
	            	//Otherwise, if the ball is past the cup, draw it behind the cup
	            	else {
	            		// Past the cup's far rim, the ball draws at 3, under the cup's top layer
	            		// at 4.
	            		if (y[i] > cupPosY + Define.CUP_R) {
	                        reorderChild(ball, 3);
	            		}
	            	}
	            	
                //If Cup Shadow and Ball Shadow is Collision
        		if (CGRect.intersects(ball_shadow.getBoundingBox(), cup_shadow.getBoundingBox()) && z[i] < Define.CUP_HEIGHT && isHit[i] == 0) {
        			isHit[i] = 1;
            			//If ball is in cup,
                        if (((x[i] - cupPosX) * (x[i] - cupPosX) + (y[i] - 10 - cupPosY) * (y[i] - 10 - cupPosY)) <= (Define.CUP_R * Define.CUP_R)) {
                        	
                    		delegate.effect_Play(12);
                        	
                			//Sort
                			reorderChild(ball, 5);
                			
                            //Goal Action
                			ball.runAction(CCSequence.actions(CCMoveTo.action(0.5f, convert3Dto2D(cupPosX, cupPosY, 10.0f)), CCFadeTo.action(0.5f, 0), CCCallFuncN.action(this, "removeBallFromScene")));
                            
                 			//Remove Ball & Shadow
                 			ball_shadow.removeFromParentAndCleanup(true);
                			removeBallFromArray(i);
                			
                			//Score
                			curScore += 300;
                			setCurScoreLabel();

            	    		//Set High Score
            	    		if(curScore > highScore) {
            	    			highScore = curScore;
            	    			setHighScoreLabel();
            	    		}
            	    		
                            //Success Rate
                            curGlassIn++;
                            dataManager.glassIn++;
                            
                            isGoal = true;
                            
                            i--;

                            //Lucky Ball
                            luckyBall.setVisible(true);
                            luckyBall.runAction(CCSequence.actions(CCScaleTo.action(0.2F * Define.scaleX, 1.0f * Define.scaleY), CCDelayTime.action(0.8f), CCScaleTo.action(0.2F * Define.scaleX, 0.3f * Define.scaleY), CCCallFuncN.action(this, "hideLuckyBall")));

                            continue;
                        }
                        else {
                    		delegate.effect_Play(13);
                        	
                		    //Cal realSpeed & Angle
                            float distanceToCup = (float) Math.sqrt((x[i] - cupPosX) * (x[i] - cupPosX) + (y[i] - cupPosY) * (y[i] - cupPosY));
                            float real_speed = (float) Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]);
                            float alpha = (float) Math.asin(abs_float(x[i] - cupPosX) / distanceToCup) * 180 / Define.pi;
                            if (alpha > 90) {
                            	dx[i] = 1;
                            	dy[i] *= 2;
                            	dz[i] = 3;
                            }
                            else {
                                dx[i] = (float) Math.sin(2 * alpha * Define.pi / 180.0f) * real_speed;
                                dy[i] = (float) -Math.cos(2 * alpha * Define.pi / 180.0f) * real_speed;
                            }
                            
                            //if the ball is in the left block, opposite
                            if(x[i] < cupPosX) {
                            	dx[i] = -dx[i];
                            }
                            
                            //Score += 50
                            curScore += 50;
                            setCurScoreLabel();
                            if (curScore > highScore) {
                                highScore = curScore;
                                setHighScoreLabel();
                            }
                            
                            //Success Rate
                            curGlassHit++;
                        }
        		}

        		//Set ball and shadow position 
                ball.setPosition(convert3Dto2D(x[i], y[i], z[i]));

                if(isOut) {
                	ball_shadow.setPosition(convert3Dto2D(x[i], y[i], -1000.0f));
                }
                else {
                	ball_shadow.setPosition(convert3Dto2D(x[i], y[i], 0.0f));
                }
                
                //SetScale
            	Define.setScaleDelta(ball, 1 - y[i] * dScale);
            	Define.setScaleDelta(ball_shadow, 1 - y[i] * dScale);
               
                //If ball_z is less than 0
                if (z[i] <= 0 && !isOut) {
            		delegate.effect_Play(14);
                	ball.setPosition(convert3Dto2D(x[i], y[i], 0.0f));
                	z[i] = 0.0f;
                	
                    if (dz[i] < 0) {
                        if (dataManager.difficulty == Define.DIFFICULTY_HARD) {
                            dz[i] = -dz[i] * 0.7f;
                            dy[i] = dy[i] * 0.7f;
                        }
                    	else {
                            dz[i] = -dz[i] * 0.8f;
                            dy[i] = dy[i] * 0.8f;
                        }
                    }
                    
                    if (dz[i] < 1) dz[i] = 0.0f;
                }
                else {
                    // Gravity takes ddz off each tick. When dz has just crossed zero, it is
                    // mirrored: with ddz 1, a speed of 0.4 going to -0.6 becomes -0.4, so the fall
                    // starts as fast as the rise ended.
                    dz[i] -= Define.ddz;
                    if (dz[i] < 0 && dz[i] > -Define.ddz) 
                    	dz[i] = -(dz[i] + Define.ddz);
                }

            	// A ball at rest on the desk, or one that went out and fell below -1000, fades
            	// over one second. Both fades then call removeBallFromScene.
            	if ( (dz[i] == 0 && z[i] < 0.5) || (z[i] < -1000.0f && isOut)) {
            		// Taken out without a goal: its fades close the combo in removeBallFromScene.
            		isGoal = false;
                    ball_shadow.runAction(CCSequence.actions(CCFadeTo.action(1.0f, 0), CCCallFuncN.action(this, "removeBallFromScene")));
                    
                    ball.runAction(CCSequence.actions(CCFadeTo.action(1.0f, 0), CCCallFuncN.action(this, "removeBallFromScene")));
                    removeBallFromArray(i);
                    // the ball that shifted into slot i is processed this tick too
                    i--;
            	}
    		}
    	}
    }
    
	@Override
	public void ccAccelerometerChanged (float accelX, float accelY, float accelZ) {

		// Only readings inside (-1, 1) are taken, and one that flips sign must lie within 1 of the
		// last one. From 0.5, -0.7 is ignored and -0.3 is kept.
		if (accelX < 1f && accelX > -1f) {
			
			if(preDX * accelX >= 0 || ( (preDX * accelX < 0) && preDX - accelX > -1 && preDX - accelX < 1)) {
				preDX = accelX;
			}
		}
		
		// preDY keeps the largest Y reading since the last throw.
		if (preDY < accelY) {
			preDY = accelY;
		}

    } 

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
    {
		// Touches are refused before a difficulty is picked or once 20 throws are used. The throw
		// is counted as soon as the touch begins.
		if(curThrowCount == 20 || isInitGame == false) {
			return false;
		}
		
		//Ball Throw Count
		curThrowCount++;
		dataManager.throwCount++;
		setBallCountLabel();
		
        //Get Touch Point
		isTouchBegan = true;
        CGPoint touchLocation = locationFromTouches(event);

        //Set the Ball Sprite
        newBall = CCSprite.sprite("Image/ball.png");
        Define.setScale(newBall);
        newBall.setAnchorPoint(0.5f, 0f);
        newBall.setPosition(touchLocation);
        addChild(newBall, 7);
        // The start point is kept to turn the swipe into speed at release.
        beginZ = touchLocation.y;
        beginX = touchLocation.x;
        
        // Scheduled with no interval, so it runs every frame while the finger is down.
        schedule("getZTime");

        return true;
    }

	//GetTime
	public void getZTime(float dt) {
		timeZ += dt;
	}
	
    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if(!isTouchBegan) {
			return false;
		}
    	
    	//Get Touch Point
        CGPoint touchLocation = locationFromTouches(event);

        //Set the Ball Sprite
        newBall.setPosition(touchLocation);

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
		if(!isTouchBegan) {
			return false;
		}
    	// The new slot is the current list size, so the ball appended below lines up with it.
    	int index = ballArray.size();
    	
		// Screen coordinates are converted to the 320x480 virtual space.
		x[index] = newBall.getPosition().x / screenWidth * 320f;
		z[index] = newBall.getPosition().y / screenHeight * 480f;
		
		// With tilt on, side speed comes from -2 times the X reading and forward speed from 25
		// times the largest Y reading.
		dx[index] = -preDX * 2f;
		dy[index] = preDY * 25f;
				
		//Get difference between Begin Time & End Time
		unschedule("getZTime");
		
		if(timeZ == 0)
			dz[index] = 0;
		else
	        dz[index] = (newBall.getPosition().y - beginZ) / (timeZ * 25.0f) * 480.0f / screenHeight;

        if (dz[index] > 30.0f) dz[index] = 30.0f;
        
        // With tilt off, side speed comes from the horizontal swipe at half the scale of the lift,
        // and forward speed is fixed at 25.
        if(dataManager.tiltOption == Define.OPTION_OFF)
        {
	        if(timeZ == 0)
	        	dx[index] = 0;
	    	else
	        	dx[index] = (newBall.getPosition().x - beginX) / (timeZ * 50.0f) * 320f / screenWidth;
	    	
	        dy[index] = 25f;
        }

		// A throw whose largest Y reading exceeded 1 raises curBounce and, if needed, the lifetime
		// maxBounce.
		if(preDY > 1) {
	    	curBounce++;

	    	if(curBounce > dataManager.maxBounce) {
	    		dataManager.maxBounce = curBounce;
	    	}
		}
		
		// The readings and hold time are cleared so the next throw starts fresh.
		preDX = 0;
		preDY = 0;
		timeZ = 0;
		
		//Add Ball to Array
		ballArray.add(newBall);

        //Set Shadow of Ball
        CCSprite newShadow = CCSprite.sprite("Image/ball_shadow.png");
        // Only a starting spot. updateBallArray repositions the shadow on its next tick.
        newShadow.setPosition(newBall.getPosition().x * screenWidth / 320f, 0f);
        addChild(newShadow, 3);

        //Add Ball Shadow to Array
        shadowArray.add(newShadow);
        
		isTouchBegan = false;

        return true;
    }
}
