/*
 * Walks the sign-in guided steps (phone number, code, password and the confirm step with log out)
 * against the TDLib client, including restarts that model a new process. step polls until the
 * current guided step fragment is of the wanted class and returns it. enter fills every editable
 * action and chooses Continue, and enterRejected expects a new toast with the server's error text
 * while the same step stays current. A new process is modelled by clearing the static state with
 * resetProcess and running Application.onCreate again.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

import app.media.download.TdlibManager;

import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Activities.TelegramAuthenticationActivity;

import org.drinkless.tdlib.TdApi;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class SignInTest extends TvTestBase {

    static GuidedStepSupportFragment step(TelegramAuthenticationActivity activity, Class<?> type) {
        // Polling is needed because the step only changes after the client's answer arrives on its
        // own thread.
        waitFor(type.getSimpleName(), () -> type.isInstance(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager())));
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
    }

    /** Types the entry into the step's editable action and chooses Continue. */
    static void enter(GuidedStepSupportFragment step, String entry) {
        for (GuidedAction action : step.getActions()) {
            if (action.isDescriptionEditable()) {
                action.setDescription(entry);
            }
        }
        click(step.getView(), "Continue");
    }

    static void enterRejected(TelegramAuthenticationActivity activity, Class<?> type, String entry, String error) {
        // The toast count is taken before entering, so the wait below needs a new toast rather
        // than an earlier one.
        int toasts = ShadowToast.shownToastCount();
        enter(step(activity, type), entry);
        waitFor("the error toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Looking up the step again proves the flow did not move on after the rejection.
        step(activity, type);
    }

    @Test
    public void signInThroughPhoneCodeAndPasswordSteps() {
        skipOnboarding();
        ActivityController<PageAndListRowActivity> main = Robolectric.buildActivity(PageAndListRowActivity.class).setup();
        // The signed-out main screen shows 2 headers; after sign-in it must show 8.
        waitFor("the signed-out headers", () -> main.get().fragment.adapter.size() == 2);
        AccountMenuTest.openAccountPage(main.get());
        // The login entry starts sign-in for a result, and its intent is reused to build the
        // sign-in activity so it carries the same extras.
        click(main.get().fragment.getMainFragment().getView(), "Log in to Telegram");
        ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
        main.pause().stop();

        TelegramAuthenticationActivity activity = Robolectric.buildActivity(TelegramAuthenticationActivity.class, login.intent).setup().get();
        GuidedStepSupportFragment phone = step(activity, TelegramAuthenticationActivity.PhoneStep.class);
        assertTrue(texts(phone.getView()).contains("Enter your phone number with the country code."));
        // An empty entry sends nothing and shows no toast: the state stays at waiting for the
        // phone number.
        enter(phone, "");
        assertTrue(TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitPhoneNumber);
        assertEquals(0, ShadowToast.shownToastCount());
        // Each step first rejects a wrong entry with the server's error text, then takes the entry
        // that signIn also uses ("+15550123", "13579", "test password").
        enterRejected(activity, TelegramAuthenticationActivity.PhoneStep.class, "+15550199", "PHONE_NUMBER_INVALID");
        enter(phone, "+15550123");
        enterRejected(activity, TelegramAuthenticationActivity.CodeStep.class, "11111", "PHONE_CODE_INVALID");
        enter(step(activity, TelegramAuthenticationActivity.CodeStep.class), "13579");
        enterRejected(activity, TelegramAuthenticationActivity.PasswordStep.class, "guess", "PASSWORD_HASH_INVALID");
        enter(step(activity, TelegramAuthenticationActivity.PasswordStep.class), "test password");
        waitFor("the steps to close", activity::isFinishing);
        assertTrue(TdlibManager.instance.isAuthorized());
        // Result code 2001 is handed back to the main screen by hand, after which restarting it
        // must show the signed-in headers.
        assertEquals(2001, shadowOf(activity).getResultCode());

        shadowOf(main.get()).receiveResult(login.intent, 2001, null);
        main.restart().resume();
        waitFor("the signed-in headers", () -> main.get().fragment.adapter.size() == 8);

        // After the statics are cleared and onCreate runs again, the sign-in must still be found,
        // so it comes from what the client kept rather than from the cleared fields.
        resetProcess();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the kept sign-in on a new start", TdlibManager.instance::isAuthorized);
    }

    @Test
    public void aStepRestoredInANewProcessShowsItsTextsAndSendsItsEntry() throws IllegalAccessException {
        ActivityController<TelegramAuthenticationActivity> first = Robolectric.buildActivity(TelegramAuthenticationActivity.class).setup();
        step(first.get(), TelegramAuthenticationActivity.PhoneStep.class);
        Bundle saved = new Bundle();
        // The state is saved after pause and stop, as Android does before killing a process in the
        // background.
        first.pause().stop().saveInstanceState(saved);
        // Nulling the String and FragmentActivity fields, which set(null, …) reaches as statics,
        // mimics a new process; the restored phone step must still show its text and send the
        // entry.
        for (Field field : TelegramAuthenticationActivity.class.getDeclaredFields()) {
            if (field.getType() == String.class || field.getType() == FragmentActivity.class) {
                field.set(null, null);
            }
        }
        resetProcess();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the phone number state", () -> TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitPhoneNumber);

        TelegramAuthenticationActivity activity = Robolectric.buildActivity(TelegramAuthenticationActivity.class).setup(saved).get();
        GuidedStepSupportFragment phone = step(activity, TelegramAuthenticationActivity.PhoneStep.class);
        assertTrue(texts(phone.getView()).contains("Enter your phone number with the country code."));
        enterRejected(activity, TelegramAuthenticationActivity.PhoneStep.class, "+15550199", "PHONE_NUMBER_INVALID");
    }

    @Test
    public void exitOnThePhoneStepEndsTheApp() {
        TelegramAuthenticationActivity activity = Robolectric.buildActivity(TelegramAuthenticationActivity.class).setup().get();
        GuidedStepSupportFragment phone = step(activity, TelegramAuthenticationActivity.PhoneStep.class);
        // Exit calls System.exit, which exitStatusOf turns into the returned status -1. Because
        // the exit throws out of the click handler, the activity must already be finishing with
        // result code 0 before that call.
        assertEquals(-1, exitStatusOf(() -> click(phone.getView(), "Exit")));
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signOutFromTheConfirmStepThenSignInAgain() {
        skipOnboarding();
        signIn();
        TelegramAuthenticationActivity activity = Robolectric.buildActivity(TelegramAuthenticationActivity.class).setup().get();
        // An already signed-in user opens the sign-in activity on the confirm step rather than the
        // phone step.
        GuidedStepSupportFragment confirm = step(activity, TelegramAuthenticationActivity.LoginConfirmStep.class);
        click(confirm.getView(), "Log out");
        waitFor("the client to close", () -> TdlibManager.instance.getClient() == null);
        assertFalse(TdlibManager.instance.isAuthorized());
        assertTrue(activity.isFinishing());
        MainScreenTest.startMainScreen(2);

        // After logging out, a new sign-in activity must get back to the phone step with the
        // client waiting for a phone number.
        TelegramAuthenticationActivity again = Robolectric.buildActivity(TelegramAuthenticationActivity.class).setup().get();
        step(again, TelegramAuthenticationActivity.PhoneStep.class);
        assertTrue(TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitPhoneNumber);
    }
}
