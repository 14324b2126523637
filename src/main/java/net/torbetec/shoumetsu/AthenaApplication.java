/*
 * Application entry point: runs the Cocos2d-x application setup, then checks whether the build
 * target is Release or QA.
 */
package net.torbetec.shoumetsu;

import org.cocos2dx.lib.Cocos2dxApplication;

public class AthenaApplication
    extends Cocos2dxApplication
{
    @Override public void onCreate()
    {
        super.onCreate();

        if ((AthenaBuild.getTarget() == AthenaBuild.Target.Release) ||
            (AthenaBuild.getTarget() == AthenaBuild.Target.QA) )
        {
        }
    }
}
