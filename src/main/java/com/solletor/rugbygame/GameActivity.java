package com.solletor.rugbygame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.SELVEVEL.Scene.LuckyBall_MenuScene;
import com.SELVEVEL.object.Define;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class GameActivity extends Activity 
{	
	private CCGLSurfaceView mGLSurfaceView;

	private static final String ADMOB_PUBLISH_ID = "YOUR_BANNER_AD_UNIT_ID";
    
    AdView adView;

    InterstitialAd interstitial;
    
    // 0 while the interstitial may be shown, 1 while the activity is paused or once it is destroyed
    public static int interstitialBlocked;
	@Override
	 public void onCreate(Bundle icicle)
	 {
	  super.onCreate(icicle);
	  // The static flag outlives this activity, so it is reset to 0 here; an earlier onPause or
	  // onDestroy may have left it at 1.
	  interstitialBlocked  = 0;
	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	  // 전면광고(INTERSTITIAL)
	  // 액티비티가 시작되는 시점에 처리할 내용

	  try {      
	   // 광고 디폴트 설정
	   interstitial = new InterstitialAd(this);
	   // 발급 받은 ID를 넣어줌
	   interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	   // 광고 리스너 설정
	   interstitial.setAdListener(new AdListener() {
	    	// 전면광고가 다 읽혀져서 보여줄 수 있는 시점에 들어옴
	    public void onAdLoaded() {
	     // 광고가 읽혀지면 바로 출력
	     if(interstitial.isLoaded()&&interstitialBlocked == 0)
	     interstitial.show();
	    }
	    public void onAdFailedToLoad(int errorCode) {
	    }
	   });
	  }catch (Exception e){
	  }

	
		 // This must come before setContentView, or Android throws when the window feature is
		 // requested.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	     
	     mGLSurfaceView = new CCGLSurfaceView(this);
	     setContentView(mGLSurfaceView);
	     
		// This is assigned before the banner runnable and before showBanner or hideBanner read it.
		Define.g_Activity = this;
	
	     runOnUiThread(new Runnable() {
	        public void run() {
	        	try  {
	        		// 광고 디폴트 설정
	 	           adView = new AdView(Define.g_Activity );
	 	           adView.setAdUnitId(ADMOB_PUBLISH_ID);
	 	           adView.setAdSize(AdSize.BANNER);
	 	           FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
	 	             FrameLayout.LayoutParams.WRAP_CONTENT,
	 	             FrameLayout.LayoutParams.WRAP_CONTENT,
	 	             Gravity.BOTTOM | Gravity.CENTER);
	 	           AdRequest adRequest = 
	 	                   new AdRequest.Builder().build();
	 	           adView.loadAd(adRequest);
	 	            // The banner is added over the GL view, pinned bottom-centre by the layout
	 	            // params.
	 	            CCDirector.sharedDirector().getActivity().addContentView(adView, layoutParams);
	 	           adView.setVisibility(View.VISIBLE);
	 	        }catch (Exception e){
	 	        }
	        }});
	        
		// The interstitial is only shown from onAdLoaded while interstitialBlocked is 0.
		showADS();
	      // Both fields open the same preference file, named by Define.KeyForHighScoreInLocal.
	      Define.mySharedPreferenceWrite = getSharedPreferences(Define.KeyForHighScoreInLocal, Context.MODE_PRIVATE);
	      Define.mySharedPreferenceRead = getSharedPreferences(Define.KeyForHighScoreInLocal, Context.MODE_PRIVATE);
	 }
		@Override
		public void onStart()
		{
			super.onStart();
	
	    	// attach the OpenGL view to a window, once: a scene still running when the activity
	    	// starts again is the game left in the background, and is kept
			if (CCDirector.sharedDirector().getRunningScene() == null)
				CCDirector.sharedDirector().attachInView(mGLSurfaceView);
			
			// portrait orientation
			CCDirector.sharedDirector().setDeviceOrientation(1);
			// A frame every 1/60 s, about 0.0167 s, targets 60 frames per second.
			CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
			CCDirector.sharedDirector().setDisplayFPS(false);
			
			// Default texture format for PNG/BMP/TIFF/JPEG/GIF images
			// It can be RGBA8888, RGBA4444, RGB5_A1, RGB565
			// You can change anytime.
			CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);	
			// 첫 화면을 구성합니다
			if (CCDirector.sharedDirector().getRunningScene() == null)
				CCDirector.sharedDirector().runWithScene(new LuckyBall_MenuScene() );
	    	
		}
		
		@Override
		public void onPause()
		{
			super.onPause();
			// The director is paused and resumed together with the activity so it does not keep
			// animating in the background.
			CCDirector.sharedDirector().pause();
			// an interstitial that finishes loading while the game is not in front is not shown
			interstitialBlocked = 1;
		}

		@Override
		public void onResume()
		{
			super.onResume();
			CCDirector.sharedDirector().resume();
			// an interstitial that finishes loading from now on is shown
			interstitialBlocked = 0;
			
		}
		@Override
	    public void onDestroy()
	    {
	        super.onDestroy();
	        // the next activity starts with the menu again
	        CCDirector.sharedDirector().end();
	        Define.stopSound();
	        // adView stays null if building the banner threw.
	        if (adView != null)
	        	adView.destroy();
	        interstitialBlocked  = 1;
	    }

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean ret = true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The super call is skipped for Back, so the activity only finishes when Yes is
				// chosen in the dialog.
				exitGameDialog();
				ret = false;
			}
			else
				ret = super.onKeyDown(keyCode, event);
			return ret;
		}
		
		public void exitGameDialog() 
		{
        	new AlertDialog.Builder(this)
        		.setIcon(R.drawable.icon)
        		.setTitle("Exit the Game?")
	            .setMessage("Are you sure?")
	            .setNegativeButton("No",	
	            	new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                }
	               })
	               
	            .setPositiveButton("Yes",
	            	new DialogInterface.OnClickListener() {
		                // Director errors are swallowed so that finish() always runs after the
		                // scene is torn down.
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	try {
		                		CCActionManager.sharedManager().removeAllActions();         		
		                		CCDirector.sharedDirector().end();
		                	}
		                	catch(Exception e){
		    	            }
		                	
		                	finish();
		                }
               }).create().show();          
        }

	    private WindowManager.LayoutParams createLayoutParams() {

	        DisplayMetrics metrics = new DisplayMetrics();
	        CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

	        //calculate the screen ratio
	        float screenRatio = metrics.widthPixels / (float) metrics.heightPixels;

	        // fit a 4:3 area into the screen, keeping the full width on narrower
	        // screens and the full height on wider ones
	        int width;
	        int height;

	        float defaultRatio = 1024 / (float) 768;

	        // Example: a 1080x1920 screen gives a ratio of 0.5625, below 1.333, so the area is
	        // 1080x810. A 1920x1080 screen gives 1.778, so it is 1440x1080.
	        if (screenRatio < defaultRatio) {
	            width = metrics.widthPixels;
	            height = Math.round(width / defaultRatio);
	        } else {
	            height = metrics.heightPixels;
	            width = Math.round(height * defaultRatio);
	        }

	        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height);
	        params.gravity = Gravity.CENTER;

	        return params;
	    }
	    
	    public void InitGameCenter()
	    {

	    }   
	    
	    public void showBanner() {

			// Visibility changes are posted to the UI thread so this can be called from any
			// thread.
			Define.g_Activity.runOnUiThread(new Runnable() {
			        public void run() {
			        	// adView stays null if building the banner threw.
			        	if (Define.g_Activity.adView != null)
			                Define.g_Activity.adView.setVisibility(View.VISIBLE);
			        }});
		}
		public void hideBanner() {
			Define.g_Activity.runOnUiThread(new Runnable() {
			        public void run() {
			        	if (Define.g_Activity.adView != null)
			                Define.g_Activity.adView.setVisibility(View.GONE);
			        }});
		}
		public void onAds()
		{
		}

		
		
		public void showADS() {
			runOnUiThread(new Runnable() {
		        public void run() {
		        	AdRequest adRequest = 
    		                   new AdRequest.Builder().build();
		        	interstitial.loadAd(adRequest); 
		        }});
		}
}
