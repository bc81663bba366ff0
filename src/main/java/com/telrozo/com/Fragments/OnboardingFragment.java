/*
 * Runs a four-page onboarding screen whose titles and descriptions come from the two static
 * string-resource arrays indexed by page position, with the page count taken from pageTitles.
 * onCreateContentView builds the single ImageView that the enter animation and every page change
 * animate. A page change fades the image out, swaps in that page's drawable when the fade-out
 * ends, then fades it back in. Finishing stores the completed_onboarding flag and closes the
 * activity.
 */
package com.telrozo.com.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.app.OnboardingSupportFragment;

import com.telrozo.com.R;

import java.util.ArrayList;

public class OnboardingFragment extends OnboardingSupportFragment {
    public static final int[] pageTitles = {
            R.string.onboarding_first_page_title,
            R.string.onboarding_second_page_title,
            R.string.onboarding_third_page_title,
            R.string.onboarding_fourth_page_title
    };
    public static final int[] pageDescriptions = {
            R.string.onboarding_first_page_desc,
            R.string.onboarding_second_page_desc,
            R.string.onboarding_third_page_desc,
            R.string.onboarding_fourth_page_desc
    };

    /**
     * Indexed by position like the title array, so it needs at least getPageCount() entries.
     */
    public final int[] pageImages = {
            R.drawable.ic_televiewer,
            R.drawable.ic_televiewer,
            R.drawable.ic_televiewer,
            R.drawable.ic_televiewer
    };
    /**
     * Keeps the running animation so the next page change can end it before starting another on
     * the same view.
     */
    public Animator currentAnimator;
    public ImageView imageView;

    @Override
    public void onPageChanged(int position, int offset) {
        // Fade the image out and back in when the page changes.
        // End any in-progress animation.
        if (currentAnimator != null) {
            // end() jumps the previous animation to its final values instead of leaving the image
            // half faded.
            currentAnimator.end();
        }
        ArrayList<Animator> animators = new ArrayList<>();
        Animator out = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f).setDuration(1000);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {

                // The drawable is swapped only once the image is fully transparent, hiding the
                // change.
                imageView.setImageDrawable(getResources().getDrawable(pageImages[position]));
            }
        });
        animators.add(out);
        animators.add(createFadeAnimator(imageView, 1000));

        AnimatorSet animatorSet = new AnimatorSet();
        // Fade-out and fade-in run one after the other at 1000 ms each, so a page change takes two
        // seconds.
        animatorSet.playSequentially(animators);
        animatorSet.start();
        currentAnimator = animatorSet;
    }

    @Override
    public int getPageCount() {
        return pageTitles.length;
    }

    @Override
    public Animator onCreateEnterAnimation() {
        // The first page's image is set directly and faded in from zero alpha on entry.
        imageView.setImageDrawable(getResources().getDrawable(pageImages[0]));
        currentAnimator = createFadeAnimator(imageView, 1000);
        return currentAnimator;
    }

    @Override
    public void onFinishFragment() {
        super.onFinishFragment();
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        ed.putBoolean("completed_onboarding", true);
        // apply() saves the flag without blocking before the activity finishes.
        ed.apply();

        getActivity().finish();
    }

    @Override
    public String getPageDescription(int position) {
        return getString(pageDescriptions[position]);
    }

    @Override
    public String getPageTitle(int position) {
        return getString(pageTitles[position]);
    }

    public final Animator createFadeAnimator(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    @Override
    public View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container) {
        // Plain view filled with the background color
        View emptyView = new View(getActivity());
        emptyView.setBackgroundColor(getResources().getColor(R.color.fastlane_background));
        return emptyView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Onboarding image resource
        setLogoResourceId(R.drawable.ic_televiewer);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // Created here and kept in the field, so the animations above depend on this view existing
        // first.
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Adds 32 pixels of padding above and below the image.
        imageView.setPadding(0, 32, 0, 32);
        return imageView;
    }

    @Override
    public View onCreateForegroundView(LayoutInflater inflater, ViewGroup container) {
        // No foreground layer is drawn.
        return null;
    }
}
