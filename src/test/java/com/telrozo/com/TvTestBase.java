package com.telrozo.com;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.preference.PreferenceManager;


import app.core.AppUtils;
import app.media.download.TdlibManager;
import app.model.Movie;

import org.drinkless.tdlib.TdApi;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

/**
 * Runs the app on a TV-sized screen. TdlibManager keeps its state in statics, which outlive one
 * test in Robolectric's sandbox, so each test leaves it as a fresh process would find it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = TvTestBase.TextToast.class)
public abstract class TvTestBase {

    /** Text toasts of an app that targets SDK 29 carry a view holding their text, as on a device. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout layout = new LinearLayout(context);
            TextView textView = new TextView(context);
            textView.setText(text);
            layout.addView(textView);
            toast.setView(layout);
            return toast;
        }
    }

    @After
    public void resetProcess() {
        TdlibManager.client = null;
        TdlibManager.isAuthorized = false;
        TdlibManager.authInProgress = false;
        TdlibManager.authCallback = null;
        TdlibManager.authorizationState = null;
        TdlibManager.chatFilterTitles.clear();
        TdlibManager.chatFiltersCallback = null;
        TdlibManager.downloadState = 7000;
        TdlibManager.currentItem = null;
        TdlibManager.hostActivity = null;
        TdlibManager.progressDialog = null;
        TdlibManager.progressCallback = null;
        TdlibManager.mediaTypeCallback = null;
        AppUtils.panelShown = false;
        AppUtils.paypalFragment = null;
        AppUtils.websiteFragment = null;
        // A new process reads the FileProvider's paths again; Robolectric gives each test new folders.
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs an action that ends the process, keeping this JVM alive; returns the exit status. */
    protected static int exitStatusOf(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
        } catch (SecurityException exit) {
            return Integer.parseInt(exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        throw new AssertionError("the app did not exit");
    }

    /** Waits until the activity has started the given activity, passing over others it started. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null && found[0] == null;
                    next = shadowOf(activity).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks the card or entry showing the text, as the D-pad centre key does. */
    protected static void click(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                View clickable = view;
                while (!clickable.hasOnClickListeners() && !clickable.isClickable()) {
                    clickable = (View) clickable.getParent();
                }
                clickable.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** The cards of a page's rows, row by row, as "row:title". */
    protected static List<String> rowTitles(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            ObjectAdapter items = ((ListRow) rows.get(row)).getAdapter();
            for (int i = 0; i < items.size(); i++) {
                titles.add(row + ":" + ((Movie) items.get(i)).title);
            }
        }
        return titles;
    }

    /** Every view of the given type in the tree. */
    protected static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void skipOnboarding() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("completed_onboarding", true).commit();
    }

    protected static void setPreference(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean(key, (Boolean) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, (String) value).commit();
        }
    }

    /** Runs the main looper until the condition holds, as the TDLib stand-in answers on its own thread. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in on the stand-in's test account the way the sign-in steps do. */
    protected static void signIn() {
        waitFor("the phone number step", () -> TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitPhoneNumber);
        TdlibManager.instance.getClient().send(new TdApi.SetAuthenticationPhoneNumber("+15550123", null), null);
        waitFor("the code step", () -> TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitCode);
        TdlibManager.instance.getClient().send(new TdApi.CheckAuthenticationCode("13579"), null);
        waitFor("the password step", () -> TdlibManager.authorizationState instanceof TdApi.AuthorizationStateWaitPassword);
        TdlibManager.instance.getClient().send(new TdApi.CheckAuthenticationPassword("test password"), null);
        waitFor("sign-in", () -> TdlibManager.instance.isAuthorized() && TdlibManager.chatFilterTitles.size() == 2);
    }

    /** Holds the stand-in's answers back until the returned future completes, as a slow server does. */
    protected static CompletableFuture<Void> holdAnswers() {
        CompletableFuture<Void> release = new CompletableFuture<>();
        TdlibManager.instance.getClient().send(new TdApi.GetChat(101), result -> release.join());
        return release;
    }

    /** Fails when a TDLib result or update handler threw: TdlibManager's exception handlers log it. */
    protected static void assertNoHandlerFailed() {
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TMPTMPTMP")) {
            assertNull(log.msg, log.throwable);
        }
    }

    /** Every text in the view tree, shown or not. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
