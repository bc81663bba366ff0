/*
 * Follows a first start. The main activity starts onboarding while onboarding has not been
 * completed. The onboarding fragment has four pages that D-pad right steps through, and its start
 * button finishes it; after that, a new main activity starts nothing. Unlike the other classes,
 * this one never calls skipOnboarding.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.telrozo.com.Activities.OnboardingActivity;
import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Fragments.OnboardingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class OnboardingTest extends TvTestBase {
    @Test
    public void firstStartShowsFourPagesThenNeverAgain() {
        PageAndListRowActivity main = Robolectric.buildActivity(PageAndListRowActivity.class).setup().get();
        assertEquals(OnboardingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Five seconds of fake time run the work the fragment posts when it starts, before its
        // pages are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        OnboardingFragment fragment = (OnboardingFragment) onboarding.getSupportFragmentManager().findFragmentById(R.id.onboarding_fragment);
        assertEquals(4, fragment.getPageCount());
        View root = fragment.getView();
        assertTrue(texts(root).contains("Welcome"));
        // Three presses move from page 0 to page 3; each press sends a down and an up event, and
        // the idle lets the page change finish.
        for (int page = 1; page < 4; page++) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertTrue(texts(root).contains("Play a file in the built-in player, VLC or MX Player."));
        // The start button is on the last page and ends onboarding.
        root.findViewById(androidx.leanback.R.id.button_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(onboarding.isFinishing());

        // A second main activity starts nothing, so completing onboarding is kept across
        // activities.
        PageAndListRowActivity next = Robolectric.buildActivity(PageAndListRowActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
