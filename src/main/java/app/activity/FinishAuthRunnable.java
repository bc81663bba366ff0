package app.activity;

import b.j.p.i;

import com.telrozo.com.Activities.TelegramAuthenticationActivity;

/**
 * Sets result 2001 on the shared authentication activity instance, then calls G0().
 */
public class FinishAuthRunnable implements Runnable {
    @Override
    public void run() {
        TelegramAuthenticationActivity.activity.setResult(2001);
        i.a(TelegramAuthenticationActivity.activity.g())
                .G0();
    }

    public FinishAuthRunnable(TelegramAuthenticationActivity.AuthStateHandler handler) {
    }
}
