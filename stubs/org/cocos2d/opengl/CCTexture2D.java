// Stand-in for the cocos2d-android engine: it draws nothing, so the texture format is only taken.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
    public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
    }
}
