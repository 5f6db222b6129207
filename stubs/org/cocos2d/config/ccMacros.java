// Stand-in for the cocos2d-android engine: its macros.
package org.cocos2d.config;

public class ccMacros {
    public static float CCRANDOM_0_1() {
        return (float) Math.random();
    }
}
