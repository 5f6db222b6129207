// Stand-in for the cocos2d-android engine: a layer gets the touches and the accelerometer once
// its flags are set.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;
    protected boolean isAccelerometerEnabled_;

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    // in g
    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
    }

    @Override
    protected void touch(MotionEvent event) {
        super.touch(event);
        if (!isTouchEnabled_)
            return;
        int action = event.getActionMasked();
        // A cancelled touch reaches no handler here, whereas the engine's layers get
        // ccTouchesCancelled.
        if (action == MotionEvent.ACTION_DOWN)
            ccTouchesBegan(event);
        else if (action == MotionEvent.ACTION_MOVE)
            ccTouchesMoved(event);
        else if (action == MotionEvent.ACTION_UP)
            ccTouchesEnded(event);
    }

    @Override
    protected void accelerate(float x, float y, float z) {
        super.accelerate(x, y, z);
        if (isAccelerometerEnabled_)
            ccAccelerometerChanged(x, y, z);
    }
}
