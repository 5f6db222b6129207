// Stand-in for the cocos2d-android engine: a node of the scene tree. It draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.CCAction;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    CCNode parent;
    // kept in z-order, lowest first
    final ArrayList<CCNode> children = new ArrayList<CCNode>();
    int zOrder;
    CGPoint position = CGPoint.ccp(0, 0);
    CGPoint anchorPoint = CGPoint.ccp(0, 0);
    protected CGSize contentSize = CGSize.make(0, 0);
    float scaleX = 1, scaleY = 1;
    boolean visible = true;

    /**
     * A child that already has a parent is neither checked for nor taken from it, unlike the
     * engine, which rejects it.
     */
    public void addChild(CCNode child, int z) {
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z)
            i++;
        children.add(i, child);
        child.parent = this;
        child.zOrder = z;
    }

    public void reorderChild(CCNode child, int z) {
        children.remove(child);
        addChild(child, z);
    }

    public ArrayList<CCNode> getChildren() {
        return children;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.children.remove(this);
        parent = null;
        if (cleanup)
            cleanup();
    }

    // stops the schedules and actions of this node and its children
    public void cleanup() {
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
        CCActionManager.sharedManager().removeAllActionsFromTarget(this);
        for (CCNode child : children)
            child.cleanup();
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public void setPosition(CGPoint p) {
        setPosition(p.x, p.y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint = CGPoint.ccp(x, y);
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public boolean getVisible() {
        return visible;
    }

    // in the parent's space
    public CGRect getBoundingBox() {
        float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
        return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
    }

    // from this node's own space to the scene's
    public CGPoint convertToWorldSpace(float x, float y) {
        // Rotation plays no part in this transform, unlike the engine's, which applies it as well.
        for (CCNode n = this; n != null; n = n.parent) {
            x = n.position.x + (x - n.anchorPoint.x * n.contentSize.width) * n.scaleX;
            y = n.position.y + (y - n.anchorPoint.y * n.contentSize.height) * n.scaleY;
        }
        return CGPoint.ccp(x, y);
    }

    public void runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this);
    }

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }

    // the topmost visible menu item under the point, if any
    protected CCNode itemAt(CGPoint p) {
        if (!visible)
            return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            CCNode item = children.get(i).itemAt(p);
            if (item != null)
                return item;
        }
        return null;
    }

    protected void activate() {
    }

    protected void touch(MotionEvent event) {
        for (CCNode child : new ArrayList<CCNode>(children))
            child.touch(event);
    }

    protected void accelerate(float x, float y, float z) {
        for (CCNode child : new ArrayList<CCNode>(children))
            child.accelerate(x, y, z);
    }
}
