// Stand-in for the cocos2d-android engine: the director runs one scene at a time and ticks its
// schedules and actions on the main thread's Looper. It draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();

    // the activity that made the CCGLSurfaceView
    public static Activity theApp;

    private CCScene runningScene;
    private Handler handler = new Handler(Looper.getMainLooper());
    private double interval = 1 / 60.0;
    private long lastTick;
    private CCNode touchedItem;

    private final Runnable tick = new Runnable() {
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000f;
            lastTick = now;
            CCScheduler.sharedScheduler().tick(dt);
            CCActionManager.sharedManager().tick(dt);
            handler.postDelayed(this, Math.round(interval * 1000));
        }
    };

    private final SensorEventListener accelerometer = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            if (runningScene != null)
                runningScene.accelerate(event.values[0] / SensorManager.GRAVITY_EARTH,
                        event.values[1] / SensorManager.GRAVITY_EARTH, event.values[2] / SensorManager.GRAVITY_EARTH);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static CCDirector sharedDirector() {
        return shared;
    }

    public Activity getActivity() {
        return theApp;
    }

    public void attachInView(CCGLSurfaceView view) {
        handler = new Handler(Looper.getMainLooper());
        SensorManager sensors = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
        sensors.registerListener(accelerometer, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Ignored here, where the engine rotates the display to the given orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    public void setAnimationInterval(double interval) {
        this.interval = interval;
    }

    /**
     * Ignored; the engine draws a frame-rate counter when this is on.
     */
    public void setDisplayFPS(boolean show) {
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
        resume();
    }

    public void replaceScene(CCScene scene) {
        if (runningScene != null)
            runningScene.cleanup();
        runningScene = scene;
    }

    public void pause() {
        handler.removeCallbacks(tick);
    }

    public void resume() {
        pause();
        lastTick = SystemClock.uptimeMillis();
        if (runningScene != null)
            handler.post(tick);
    }

    public void end() {
        replaceScene(null);
        pause();
    }

    // the display's size, since the view has none until it is laid out
    public CGSize winSize() {
        DisplayMetrics metrics = theApp.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize().height - p.y);
    }

    // A touch that lands on a visible menu item belongs to that item until it is released; the
    // item is chosen when the release is on it too. Other touches go to the touch layers.
    public boolean onTouchEvent(MotionEvent event) {
        if (runningScene == null)
            return false;
        CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            touchedItem = runningScene.itemAt(p);
        if (touchedItem == null) {
            runningScene.touch(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            CCNode item = touchedItem;
            touchedItem = null;
            if (action == MotionEvent.ACTION_UP && item == runningScene.itemAt(p))
                item.activate();
        }
        return true;
    }
}
