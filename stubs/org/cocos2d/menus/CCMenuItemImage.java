// Stand-in for the cocos2d-android engine: a button, sized from its image, that calls its target's
// method (Object sender) when chosen. It draws nothing.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCMenuItemImage extends CCNode {
    Object target;
    String selector;

    /**
     * The selected image is ignored here; the engine shows it while the item is pressed.
     */
    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        CCMenuItemImage item = new CCMenuItemImage();
        item.contentSize = CCSprite.imageSize(normal);
        item.setAnchorPoint(0.5f, 0.5f);
        item.target = target;
        item.selector = selector;
        return item;
    }

    @Override
    protected CCNode itemAt(CGPoint p) {
        CGPoint a = convertToWorldSpace(0, 0), b = convertToWorldSpace(contentSize.width, contentSize.height);
        boolean inside = p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x) && p.y >= Math.min(a.y, b.y) && p.y <= Math.max(a.y, b.y);
        return getVisible() && inside ? this : null;
    }

    @Override
    protected void activate() {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
