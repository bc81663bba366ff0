/*
 * Shows the page_list_row layout with an AppTitleFragment and a ProgressFragment in the same
 * container, then runs ShowErrorRunnable on this activity three seconds later. The title fragment
 * goes through the support fragment manager and the spinner through the platform one, so each
 * manager holds only its own fragment. The spinner is 100 by 100 pixels and centered when its
 * container is a FrameLayout.
 */
package com.telrozo.com.Activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import app.activity.LandscapeActivity;
import app.activity.ShowErrorRunnable;
import app.fragment.AppTitleFragment;

import com.telrozo.com.R;

public class BrowseErrorActivity extends LandscapeActivity {


    // second fragment is used to show progress bar after the first transaction
    public AppTitleFragment pageFragment;
    public ProgressFragment progressFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_list_row);

        pageFragment = new AppTitleFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.page_list_fragment, pageFragment);
        transaction.commit();

        progressFragment = new ProgressFragment();
        // ProgressFragment is a platform Fragment, so it has to go through getFragmentManager()
        // rather than getSupportFragmentManager().
        getFragmentManager().beginTransaction().add(R.id.page_list_fragment, progressFragment).commit();
        // Handler() binds to the main looper because onCreate runs there, and the runnable runs
        // 3000 ms after this call.
        new Handler().postDelayed(
                new ShowErrorRunnable(this), 3000);
    }

    public static class ProgressFragment extends Fragment {
        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            ProgressBar progressBar = new ProgressBar(container.getContext());
            // In any other container no layout params are set here, so the parent applies its
            // defaults.
            if (container instanceof FrameLayout) {
                progressBar.setLayoutParams(new FrameLayout.LayoutParams(100, 100, Gravity.CENTER));
            }
            return progressBar;
        }
    }
}
