// Stand-in for the cocos2d-android engine: an action runs on its node over its duration, as the
// director's ticks advance it.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected final float duration;
    protected float elapsed;
    protected CCNode target;

    protected CCAction(float duration) {
        this.duration = duration;
    }

    public CCNode getTarget() {
        return target;
    }

    public void start(CCNode node) {
        target = node;
        elapsed = 0;
    }

    // advances by dt and tells whether the action is done
    public boolean step(float dt) {
        elapsed += dt;
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        update(t);
        return t >= 1;
    }

    // t runs from 0 to 1 over the duration
    protected abstract void update(float t);
}
