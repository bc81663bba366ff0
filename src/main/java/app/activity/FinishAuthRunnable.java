package app.activity;

import androidx.leanback.app.GuidedStepSupportFragment;

import app.callback.AuthCallback;
import com.telrozo.com.Activities.TelegramAuthenticationActivity;

/**
 * Sets result 2001 on the shared authentication activity instance, then finishes its guided steps.
 */
public class FinishAuthRunnable implements Runnable {
    @Override
    public void run() {
        TelegramAuthenticationActivity.activity.setResult(2001);
        GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(TelegramAuthenticationActivity.activity.getSupportFragmentManager())
                .finishGuidedStepSupportFragments();
    }

    public FinishAuthRunnable(AuthCallback handler) {
    }
}
