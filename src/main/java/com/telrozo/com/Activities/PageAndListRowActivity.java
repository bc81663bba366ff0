/*
 * Hosts the main page and rows screen. On creation it opens OnboardingActivity on top when the
 * completed_onboarding preference is false, cancels any TdlibManager download and sets its
 * download state, then finds the PageAndListRowFragment declared in the layout. Back first closes
 * the panel fragments tracked in AppUtils, and otherwise needs two presses to exit while headers
 * are shown.
 */
package com.telrozo.com.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.activity.LandscapeActivity;
import app.core.AppUtils;
import app.media.download.TdlibManager;

import com.telrozo.com.Fragments.PageAndListRowFragment;
import com.telrozo.com.R;

public class PageAndListRowActivity extends LandscapeActivity {

    public PageAndListRowFragment fragment;

    public boolean exitPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list_row);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as false, so onboarding opens until something stores true under this
        // key.
        boolean onBoardingCompleted = prefs.getBoolean("completed_onboarding", false);

        if (!onBoardingCompleted) {
            // This activity still finishes onCreate and stays underneath the onboarding screen.
            startActivity(new Intent(PageAndListRowActivity.this, OnboardingActivity.class));
        }

        // Runs on each creation of this activity.
        TdlibManager.instance.cancelDownload();
        TdlibManager.downloadState = 7000;

        // The fragment is expected under page_list_fragment in page_list_row; if it is absent this
        // is null, and a fragment of another type throws ClassCastException.
        fragment = (PageAndListRowFragment) getSupportFragmentManager().findFragmentById(R.id.page_list_fragment);
    }

    @Override
    public void onBackPressed() {

        // With no fragment, every back press is ignored, including exit.
        if (fragment == null) {
            return;
        }

        // While a panel is shown, back only commits transactions for the paypal and website
        // fragments. The flag is cleared only if at least one of them is non-null, so otherwise
        // every press ends here.
        if (AppUtils.panelShown) {

            if (AppUtils.paypalFragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(AppUtils.paypalFragment);
                transaction.commit();
                AppUtils.panelShown = false;
            }

            if (AppUtils.websiteFragment != null) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(AppUtils.websiteFragment);
                transaction.commit();

                AppUtils.panelShown = false;
            }
            return;
        }


        // Exit needs two presses within two seconds, and only when fragment.isShowingHeaders() is
        // true. Any other press goes to super.onBackPressed().
        if (!exitPending && (fragment.isShowingHeaders())) {
            exitPending = true;
            Toast.makeText(this, R.string.BACK_EXIT, Toast.LENGTH_SHORT).show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return;
        }

        // Reached when headers are hidden, or on a second press while exitPending is still set;
        // the base class then handles back, which can finish the activity.
        super.onBackPressed();
    }
}
