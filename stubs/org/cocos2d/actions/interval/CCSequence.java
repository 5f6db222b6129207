// Stand-in for the cocos2d-android engine: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
    private final CCAction[] actions;
    private int current;

    private CCSequence(CCAction[] actions) {
        // Duration stays 0, unlike in cocos2d, where a sequence lasts as long as all its actions
        // together.
        super(0);
        this.actions = actions;
    }

    public static CCSequence actions(CCAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = 0;
        actions[0].start(node);
    }

    @Override
    public boolean step(float dt) {
        while (actions[current].step(dt)) {
            dt = 0;
            if (++current == actions.length)
                return true;
            actions[current].start(target);
        }
        return false;
    }

    @Override
    protected void update(float t) {
    }
}
