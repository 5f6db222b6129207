// Stand-in for the cocos2d-android engine: calls the target's method (Object sender) with the node
// that runs it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.CCAction;

public class CCCallFuncN extends CCAction {
    private final Object callTarget;
    private final String selector;

    private CCCallFuncN(Object callTarget, String selector) {
        super(0);
        this.callTarget = callTarget;
        this.selector = selector;
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    @Override
    protected void update(float t) {
        try {
            callTarget.getClass().getMethod(selector, Object.class).invoke(callTarget, target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
