/*
 * Prepares TdlibManager once per process, before any activity starts. If TdlibManager has no
 * client, it is initialized with the application context, marked as not signing in, and given a
 * client.
 */
package com.telrozo.com;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.media.download.TdlibManager;

public class TelegramApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (TdlibManager.instance.getClient() == null) {
            // The application context lives as long as the process, so TdlibManager can keep it
            // without holding an activity.
            TdlibManager.instance.init(getApplicationContext(), null);
            // TelegramAuthenticationActivity sets this flag to true when a sign-in starts.
            TdlibManager.instance.setAuthInProgress(false);
            TdlibManager.instance.createClient();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
