package com.dalnefen.cuscon.activities;

import base.BaseSplashActivity;

/**
 * Splash screen. All functionality comes from the superclass; this class only
 * names the activity to open next.
 */
public class SplashActivity extends BaseSplashActivity {
    @Override
    public Class<?> getMainActivityClass() {
        // Returns a class literal; no activity instance is created here.
        return MainActivity.class;
    }
}
