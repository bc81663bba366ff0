/*
 * Walks the user through TDLib sign-in with Leanback guided steps. onCreate fills the static
 * strings and the static activity reference. If the session is authorized it shows a logout
 * confirmation; otherwise it starts auth on TdlibManager with stepCallbacks, which adds the phone,
 * code or password step as each wait state arrives. Each step reads the typed value and sends the
 * matching TdApi request with resultHandler, which only shows errors as toasts. onDestroy clears
 * the callback and the auth flag so later states add no steps here.
 */
package com.telrozo.com.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidanceStylist;

import app.activity.LandscapeActivity;
import app.callback.AuthCallback;
import app.core.AppUtils;
import app.media.download.TdlibManager;

import com.telrozo.com.R;

import java.util.List;
import java.util.Objects;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

/**
 * Signs the user in to Telegram with guided steps for phone number, code and password.
 */
public class TelegramAuthenticationActivity extends LandscapeActivity {

    /**
     * These labels are static because the step fragments are static classes and cannot reach the
     * activity's instance fields; onCreate fills them from resources.
     */
    public static String accountTitle;
    public static String phoneDesc;
    public static String phoneTitle;
    public static String codeDesc;
    public static String codeTitle;
    public static String twoWayDesc;
    public static String twoWayTitle;
    public static String loginDesc;
    public static String loginTitle;
    public static String continueButton;
    public static String exitButton;


    /**
     * The latest activity instance created, until it is destroyed. The handler and the step
     * callbacks all go through it, so they rely on onCreate having set it.
     */
    public static FragmentActivity activity;

    /**
     * Only TdApi.Error results do anything here; every other result is ignored.
     */
    public static Client.ResultHandler resultHandler = new Client.ResultHandler() {
        @Override
        public void onResult(TdApi.Object object) {
            if (object instanceof TdApi.Error) {
                TdApi.Error errObject = ((TdApi.Error) object);
                // The static is read once into a local so the toast lambda uses the same activity
                // the null check saw, even if onDestroy clears the static in the meantime.
                FragmentActivity currentActivity = activity;
                String message = errObject.message;
                if (currentActivity != null)
                    currentActivity.runOnUiThread(() -> AppUtils.showToast(currentActivity, message, Toast.LENGTH_SHORT));
            }
        }
    };

    /**
     * Maps each TDLib auth wait to a step. The phone step is placed into android.R.id.content of
     * the activity; the code and password steps go through activity.getSupportFragmentManager().
     */
    public static AuthCallback stepCallbacks = new AuthCallback() {
        @Override
        public void onWaitCode() {
            // add() puts the code step on top of the current step on the back stack, so back
            // returns to the phone step.
            GuidedStepSupportFragment.add(activity.getSupportFragmentManager(), new CodeStep());
        }

        @Override
        public void onWaitPhoneNumber() {
            // addAsRoot makes the phone step the first step in the activity's content view.
            GuidedStepSupportFragment.addAsRoot(activity, new PhoneStep(), android.R.id.content);
        }

        @Override
        public void onWaitPassword() {
            // Like the code step, this goes on top of the current step.
            GuidedStepSupportFragment.add(activity.getSupportFragmentManager(), new PasswordStep());
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sign-in that is left ends here, so later auth states add no steps to this activity; a
        // recreated one keeps them.
        if (activity == this && !isChangingConfigurations()) {
            TdlibManager.instance.setAuthInProgress(false);
            TdlibManager.instance.setAuthCallback(null);
            activity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The statics are filled on every creation and before the steps are restored from saved
        // state, as those steps read them; new steps are added only on first creation.
        activity = this;

        // The default result until a step overwrites it with a later setResult call.
        setResult(2002);

        accountTitle = this.getString(R.string.telegram_auth_account_title);
        phoneDesc = this.getString(R.string.telegram_auth_phone_desc);
        phoneTitle = this.getString(R.string.telegram_auth_phone_title);
        codeDesc = this.getString(R.string.telegram_auth_code_desc);
        codeTitle = this.getString(R.string.telegram_auth_code_title);
        twoWayDesc = this.getString(R.string.telegram_auth_2_way_desc);
        twoWayTitle = this.getString(R.string.telegram_auth_2_way_title);
        loginDesc = this.getString(R.string.telegram_auth_loggin_desc);
        loginTitle = this.getString(R.string.telegram_auth_loggin_title);
        continueButton = this.getString(R.string.telegram_auth_btn_continue);
        exitButton = this.getString(R.string.telegram_auth_btn_exit);

        super.onCreate(savedInstanceState);

        // On recreation the restored steps, and the callback from the first creation, stay as they
        // are.
        if (savedInstanceState == null) {
            // An authorized session skips sign-in and only offers to log out.
            if (TdlibManager.instance.isAuthorized()) {

                GuidedStepSupportFragment.addAsRoot(this, new LoginConfirmStep(), android.R.id.content);

            } else {
                // With no client, createClient is called, and TdlibManager reports auth states to
                // the callback set right after it.
                if (TdlibManager.instance.getClient() == null) {
                    TdlibManager.instance.setAuthInProgress(true);
                    TdlibManager.instance.createClient();
                    TdlibManager.instance.setAuthCallback(stepCallbacks);
                } else {
                    TdlibManager.instance.setAuthInProgress(true);
                    TdlibManager.instance.setAuthCallback(stepCallbacks);
                    // With a client already present, a phone-number wait is passed in directly, so
                    // stepCallbacks shows PhoneStep without waiting on TDLib.
                    TdlibManager.instance.onAuthorizationState(new TdApi.AuthorizationStateWaitPhoneNumber());
                }
            }
        }
    }

    /**
     * Asks for the phone number; action 2 continues, action 1 exits the app.
     */
    public static class PhoneStep extends GuidedStepSupportFragment {

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            int iconResId = R.drawable.ic_televiewer;

            // The Guidance takes a title, description, breadcrumb and icon; here the breadcrumb is
            // empty.
            return new GuidanceStylist.Guidance(accountTitle, phoneDesc, "",
                    getActivity().getDrawable(iconResId));

        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            // the user types the value into the description
            GuidedAction.Builder editAction = new GuidedAction.Builder(getContext());
            editAction.title(phoneTitle);
            editAction.descriptionEditable(true);

            // This action gets no id, so the click handler finds it by its title instead.
            GuidedAction editEntry = editAction.build();

            GuidedAction.Builder actionContinue = new GuidedAction.Builder(getContext());
            // Ids 2 and 1 are the values onGuidedActionClicked branches on.
            actionContinue.id(2L);
            actionContinue.title(continueButton);

            GuidedAction continueEntry = actionContinue.build();

            GuidedAction.Builder actionExit = new GuidedAction.Builder(getContext());
            actionExit.id(1L);
            actionExit.title(exitButton);

            GuidedAction exitEntry = actionExit.build();

            actions.add(editEntry);
            actions.add(continueEntry);
            actions.add(exitEntry);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            // Takes the value of the entry whose title equals phoneTitle; the last match wins. A null
            // or empty value sends nothing, so continuing without input does nothing.
            if (action.getId() == 2L) {

                String phoneNumber = "";

                // For example, a description of "12345" gives phoneNumber "12345"; a null
                // description resets it to an empty string.
                for (GuidedAction item : getActions()) {
                    if (item.getTitle().equals(phoneTitle)) {
                        if (item.getDescription() == null) {
                            phoneNumber = "";
                            continue;
                        }
                        phoneNumber = item.getDescription().toString();
                    }

                }

                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }

                // The null second argument sends no phone number settings. Errors come back
                // through resultHandler as a toast.
                TdlibManager.instance.getClient().send(new TdApi.SetAuthenticationPhoneNumber(phoneNumber, null), resultHandler);

            } else if (action.getId() == 1L) {

                // Exit sets RESULT_CANCELED, finishes every activity in the task and ends the process.
                finishGuidedStepSupportFragments();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finishAffinity();
                System.exit(-1);
            }
        }

        @Override
        public int onProvideTheme() {
            // Every step here uses this style.
            return R.style.AppGudedStrp;
        }
    }

    /**
     * Asks for the login code; its only action is continue, with id 2.
     */
    public static class CodeStep extends GuidedStepSupportFragment {

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            int iconResId = R.drawable.ic_televiewer;

            return new GuidanceStylist.Guidance(accountTitle, codeDesc, "",
                    getActivity().getDrawable(iconResId));

        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            // the user types the value into the description
            GuidedAction.Builder editAction = new GuidedAction.Builder(getContext());
            editAction.title(codeTitle);
            editAction.descriptionEditable(true);

            GuidedAction editEntry = editAction.build();

            GuidedAction.Builder actionContinue = new GuidedAction.Builder(getContext());
            actionContinue.id(2L);
            actionContinue.title(continueButton);

            GuidedAction continueEntry = actionContinue.build();

            actions.add(editEntry);
            actions.add(continueEntry);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            if (action.getId() == 2L) {

                String code = "";

                // Uses the same lookup as PhoneStep: the last action titled codeTitle supplies the
                // code.
                for (GuidedAction item : getActions()) {
                    if (item.getTitle().equals(codeTitle)) {
                        if (item.getDescription() == null) {
                            code = "";
                            continue;
                        }
                        code = item.getDescription().toString();
                    }
                }

                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // A rejected code comes back as a toast through resultHandler, and this step stays
                // open.
                TdlibManager.instance.getClient().send(new TdApi.CheckAuthenticationCode(code), resultHandler);
            }
        }

        @Override
        public int onProvideTheme() {
            return R.style.AppGudedStrp;
        }
    }

    /**
     * Asks for the two-step password when TDLib waits for it; its only action is continue, with id
     * 2.
     */
    public static class PasswordStep extends GuidedStepSupportFragment {

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            int iconResId = R.drawable.ic_televiewer;

            return new GuidanceStylist.Guidance(accountTitle, twoWayDesc, "",
                    getActivity().getDrawable(iconResId));

        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            // the user types the value into the description
            GuidedAction.Builder editAction = new GuidedAction.Builder(getContext());
            editAction.title(twoWayTitle);
            editAction.descriptionEditable(true);
            GuidedAction editEntry = editAction.build();

            GuidedAction.Builder actionContinue = new GuidedAction.Builder(getContext());
            actionContinue.id(2L);
            actionContinue.title(continueButton);

            GuidedAction continueEntry = actionContinue.build();

            actions.add(editEntry);
            actions.add(continueEntry);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            if (action.getId() == 2L) {

                String password = "";

                // The last action titled twoWayTitle supplies the password, and a null description
                // leaves it empty, so nothing is sent.
                for (GuidedAction item : getActions()) {
                    if (item.getTitle().equals(twoWayTitle)) {
                        if (item.getDescription() == null) {
                            password = "";
                            continue;
                        }
                        password = item.getDescription().toString();
                    }
                }

                if (TextUtils.isEmpty(password)) {
                    return;
                }
                // A wrong password comes back as a toast, and the step stays open.
                TdlibManager.instance.getClient().send(new TdApi.CheckAuthenticationPassword(password), resultHandler);
            }
        }

        @Override
        public int onProvideTheme() {
            return R.style.AppGudedStrp;
        }
    }

    /**
     * Shown only for an authorized session; its single action logs out and closes the steps.
     */
    public static class LoginConfirmStep extends GuidedStepSupportFragment {

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            int iconResId = R.drawable.ic_televiewer;

            // requireNonNull throws a NullPointerException right here if getActivity() returns null.
            return new GuidanceStylist.Guidance(accountTitle, loginDesc, "",
                    Objects.requireNonNull(getActivity()).getDrawable(iconResId));

        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            GuidedAction.Builder editAction = new GuidedAction.Builder(getContext());
            // Id 2 is the value onGuidedActionClicked checks.
            editAction.id(2L);
            editAction.title(loginTitle);

            GuidedAction confirmEntry = editAction.build();
            actions.add(confirmEntry);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {

            if (action.getId() == 2L) {

                // Of the two setResult calls, the later one (RESULT_CANCELED) is the result that
                // stands.
                TdlibManager.instance.logOut();
                activity.setResult(2000);

                // The steps were added as root in this activity, so this call finishes the
                // activity too.
                finishGuidedStepSupportFragments();
                activity.setResult(Activity.RESULT_CANCELED);
            }
        }

        @Override
        public int onProvideTheme() {
            return R.style.AppGudedStrp;
        }
    }
}
