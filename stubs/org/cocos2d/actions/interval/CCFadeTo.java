// Stand-in for the cocos2d-android engine: fades a sprite to an opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeTo extends CCAction {
    private final int to;
    private int from;

    private CCFadeTo(float duration, int to) {
        super(duration);
        this.to = to;
    }

    public static CCFadeTo action(float duration, int opacity) {
        return new CCFadeTo(duration, opacity);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        // Only sprites can fade here and other nodes throw a ClassCastException, while cocos2d
        // fades any CCRGBAProtocol node.
        from = ((CCSprite) node).getOpacity();
    }

    @Override
    protected void update(float t) {
        ((CCSprite) target).setOpacity(Math.round(from + (to - from) * t));
    }
}
