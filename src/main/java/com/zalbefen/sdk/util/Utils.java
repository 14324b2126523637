/*
 * Reads the saved orientation number and turns it into an enum value.
 */
package com.zalbefen.sdk.util;

import android.content.Context;

public class Utils {
    //横竖屏，竖屏1，横屏0
    public static enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }
    
    /**
     * 获取横竖屏，默认为横屏（0）
     */
    public static Orientation getOrientation(Context context) {
    	// A missing key reads as 0. Only 1 gives PORTRAIT; 0 and any other value, such as 2, give
    	// LANDSCAPE.
    	int orientation = PreferenceHelper.getIntValue(context,
                "ORIENTATION", 0);
    	// Every path through the switch overwrites this starting value.
    	Orientation mOrientation = Orientation.LANDSCAPE;
        
        switch (orientation) {
            case 1:
            	mOrientation = Orientation.PORTRAIT;
                break;
                
            case 0:
            default:
            	mOrientation = Orientation.LANDSCAPE;
                break;
        }
        return mOrientation;
    }
}
