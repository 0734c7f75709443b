// Stand-in for the cocos2d-x engine's base activity; the engine itself is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    // The stand-in draws no game view, so there are no virtual buttons to show or hide.
    public void setEnableVirtualButton(boolean value) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the engine does, load the game's native library (here stubs/native.c).
        System.loadLibrary("cocos2dlua");
    }
}
