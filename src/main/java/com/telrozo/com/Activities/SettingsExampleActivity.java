/*
 * Shows the activity_settings_example layout. For a result with request code 8888, it saves
 * videoPlayerPackage under video_player_pref_key, but only if that package is installed.
 */
package com.telrozo.com.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.telrozo.com.R;

public class SettingsExampleActivity extends FragmentActivity {

    public String videoPlayerPackage = "-1";

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        String pkgName = videoPlayerPackage;

        if (requestCode == 8888) {

            boolean isPlayerInstalled = false;
            PackageManager pm = getPackageManager();

            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which leaves isPlayerInstalled false and saves nothing.
                pm.getPackageInfo(pkgName, 0);
                isPlayerInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (isPlayerInstalled) {
                //save
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("video_player_pref_key", pkgName).apply();

                // apply() writes to disk asynchronously; this sleep blocks the calling thread for
                // 250 ms after queueing the write.
                SystemClock.sleep(250);
            }
        }

        // resultCode and data are never read, and every result still reaches the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.telrozo.com.R.layout.activity_settings_example);
    }
}
