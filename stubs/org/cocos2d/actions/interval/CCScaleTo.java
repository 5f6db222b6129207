// Stand-in for the cocos2d-android engine: scales a node to a scale in x and y.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
    private final float to;
    private float fromX, fromY;

    private CCScaleTo(float duration, float to) {
        super(duration);
        this.to = to;
    }

    public static CCScaleTo action(float duration, float scale) {
        return new CCScaleTo(duration, scale);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        fromX = node.getScaleX();
        fromY = node.getScaleY();
    }

    @Override
    protected void update(float t) {
        target.setScaleX(fromX + (to - fromX) * t);
        target.setScaleY(fromY + (to - fromY) * t);
    }
}
