package net.torbetec.shoumetsu;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AthenaActivity
    extends Cocos2dxActivity
{
    /**
     * Sets up the per-device key pair and the ad tracking before the game runs.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        RegisterUser.initialize(this);
        TDAdTracking.initialize(this);
    }
}
