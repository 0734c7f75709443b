package org.cocos2dx.lua;

/*
激励广告回调
*/
public interface DDInterface {
    /**
     * Called after the rewarded video passes its reward check.
     */
    public void callInterfaceFunc();
}
