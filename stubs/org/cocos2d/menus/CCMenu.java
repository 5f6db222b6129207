// Stand-in for the cocos2d-android engine: a menu holds its items; the director hands it the
// touches that land on them.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

public class CCMenu extends CCLayer {
    public static CCMenu menu(CCMenuItemImage... items) {
        // Left at origin; engine centres it.
        CCMenu menu = new CCMenu();
        for (CCMenuItemImage item : items)
            menu.addChild(item, 0);
        return menu;
    }
}
