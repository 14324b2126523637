/*
 * Stand-in for the cocos2d-x engine's application class: a plain Application. The engine itself
 * is not rebuilt here.
 */
package org.cocos2dx.lib;

import android.app.Application;

public class Cocos2dxApplication extends Application {
}
