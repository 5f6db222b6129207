// Stand-in for the cocos2d-android engine: a sprite takes its size from its image in the assets
// and draws nothing.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    int opacity = 255;

    public static CCSprite sprite(String path) {
        CCSprite sprite = new CCSprite();
        sprite.contentSize = imageSize(path);
        sprite.anchorPoint.x = sprite.anchorPoint.y = 0.5f;
        return sprite;
    }

    public static CGSize imageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = CCDirector.theApp.getAssets().open(path);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("missing image " + path, e);
        }
        return CGSize.make(options.outWidth, options.outHeight);
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * Only stored; the engine applies it to the drawn sprite.
     */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
