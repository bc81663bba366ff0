/*
 * Checks the preference screen of SettingsExampleActivity: the entries it lists, moving into a
 * nested screen and back with the Back key, and the choice of video player. shownPreferences idles
 * the main looper and then reaches into the settings fragment's child fragment, so it returns the
 * list of whichever screen is in front. player reads the stored player key, "-1" when none is
 * saved. The second test picks a player that is not installed, follows the install prompt to a
 * market intent, and checks that the choice is saved only once the package exists when the result
 * comes back.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.telrozo.com.Activities.SettingsExampleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends TvTestBase {

    static View shownPreferences(SettingsExampleActivity activity) {
        // Idling first lets pending fragment transactions land, so a nested screen opened by a
        // click is the one found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.settings_fragment).getChildFragmentManager()
                .findFragmentById(android.R.id.list_container).getView();
    }

    static String player() {
        return PreferenceManager.getDefaultSharedPreferences(context()).getString("video_player_pref_key", "-1");
    }

    @Test
    public void settingsScreenShowsPrefsAndNestedScreen() {
        SettingsExampleActivity activity = Robolectric.buildActivity(SettingsExampleActivity.class).setup().get();
        View root = shownPreferences(activity);
        // Both preference titles and their shown values, such as "40 MB", must appear on the top
        // screen.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("Video player", "Built-in player", "Pre-buffer size", "40 MB",
                "Before playing", "Main screen shows")));
        click(root, "Before playing");
        View nested = shownPreferences(activity);
        assertTrue(texts(nested).contains("Ask for the player"));
        // The nested screen replaces the top list rather than being added to it, so "Video player"
        // is gone.
        assertFalse(texts(nested).contains("Video player"));
        click(nested, "Ask for the player");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("select_player_before_play_pref_key", false));
        // Focus is put on the nested list before the Back key, as a device would have it. The
        // down/up pair must return to the top screen without finishing the activity.
        nested.findViewById(androidx.preference.R.id.recycler_view).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(texts(shownPreferences(activity)).contains("Video player"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playerThatIsNotInstalledAsksToInstallAndKeepsTheOldValue() {
        SettingsExampleActivity activity = Robolectric.buildActivity(SettingsExampleActivity.class).setup().get();
        click(shownPreferences(activity), "Video player");
        // The second item in the player list leads to an install prompt; until that is settled,
        // the stored player stays at "-1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to install it now ?", shadowOf(install).getMessage().toString());
        assertEquals("-1", player());

        // The positive button opens the market page for org.videolan.vlc for a result, with
        // request code 8888.
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult market = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, market.requestCode);
        assertEquals("market://details?id=org.videolan.vlc", market.intent.getDataString());
        // The result code is 0 both times, so the activity decides by checking whether the package
        // is installed on return. While it is missing, "-1" is kept; once the shadow package
        // manager has it, the same call saves the package name.
        activity.onActivityResult(8888, 0, null);
        assertEquals("-1", player());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(activity.getPackageManager()).installPackage(vlc);
        activity.onActivityResult(8888, 0, null);
        assertEquals("org.videolan.vlc", player());
    }
}
