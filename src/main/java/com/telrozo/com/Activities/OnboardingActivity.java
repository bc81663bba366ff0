/*
 * Shows the onboarding layout and exits the app on a second back press within two seconds of the
 * first. The first press only shows the BACK_EXIT toast and sets exitPending.
 */
package com.telrozo.com.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.activity.LandscapeActivity;

import com.telrozo.com.R;

public class OnboardingActivity extends LandscapeActivity {

    public boolean exitPending;

    @Override
    public void onBackPressed() {

        if (exitPending) {
            // finishAffinity closes every activity in the task before System.exit ends the
            // process.
            finishAffinity();
            System.exit(-1);
            return;
        }
        exitPending = true;
        Toast.makeText(this, R.string.BACK_EXIT, Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so a later single press only shows the toast again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.onboarding);
    }
}
