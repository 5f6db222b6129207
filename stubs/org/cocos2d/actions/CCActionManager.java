// Stand-in for the cocos2d-android engine: the running actions.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();
    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

    public static CCActionManager sharedManager() {
        return shared;
    }

    public void addAction(CCAction action, CCNode node) {
        action.start(node);
        actions.add(action);
    }

    public void removeAllActions() {
        actions.clear();
    }

    public void removeAllActionsFromTarget(CCNode node) {
        for (CCAction action : new ArrayList<CCAction>(actions))
            if (action.getTarget() == node)
                actions.remove(action);
    }

    public void tick(float dt) {
        for (CCAction action : new ArrayList<CCAction>(actions))
            if (actions.contains(action) && action.step(dt))
                actions.remove(action);
    }
}
