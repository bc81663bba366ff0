/*
 * Keeps the screen on and places a MoviePlayerFragment into the window content, but only on first
 * creation.
 */
package com.telrozo.com.Activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import app.activity.LandscapeActivity;
import app.fragment.MoviePlayerFragment;

public class PlaybackActivity extends LandscapeActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On recreation the fragment manager restores the existing player, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, new MoviePlayerFragment(), null);
            transaction.commit();
        }
    }
}
