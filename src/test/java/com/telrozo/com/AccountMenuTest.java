/*
 * Robolectric checks of the account page, the last header on the main screen. Signed out, it
 * offers only a login entry. Signed in, its entries start the settings, error or authentication
 * activities, show toasts, or add website and PayPal panels that Back removes. openAccountPage
 * selects the last header and waits until the account fragment shows text, and each menu test
 * reads and clicks the menu only after it returns. The settings-page test instead appends its own
 * header to reach the PayPal card.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.PageRow;

import app.fragment.PaypalFragment;
import app.fragment.WebsiteFragment;
import app.model.MediaTile;
import app.ui.AccountSettingsFragment;
import app.ui.SettingsPageFragment;

import com.telrozo.com.Activities.BrowseErrorActivity;
import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Activities.SettingsExampleActivity;
import com.telrozo.com.Activities.TelegramAuthenticationActivity;
import com.telrozo.com.Fragments.PageAndListRowFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AccountMenuTest extends TvTestBase {

    static AccountSettingsFragment openAccountPage(PageAndListRowActivity activity) {
        // The account header sits at the end of the adapter; false selects it without a smooth
        // scroll.
        activity.fragment.setSelectedPosition(activity.fragment.adapter.size() - 1, false);
        // The type check alone is not enough: the wait also needs a view with at least one text,
        // so the returned fragment's menu can be read and clicked.
        waitFor("the account page", () -> activity.fragment.getMainFragment() instanceof AccountSettingsFragment
                && activity.fragment.getMainFragment().getView() != null
                && !texts(activity.fragment.getMainFragment().getView()).isEmpty());
        return (AccountSettingsFragment) activity.fragment.getMainFragment();
    }

    @Test
    public void signedOutMenuOffersLoginForResult1000() {
        skipOnboarding();
        // Signed out, the main screen has two headers, Tutorial and Account.
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(2);
        AccountSettingsFragment menu = openAccountPage(activity);
        assertEquals(Arrays.asList("Log in to Telegram"), texts(menu.getView()));
        click(menu.getView(), "Log in to Telegram");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TelegramAuthenticationActivity.class.getName(), login.intent.getComponent().getClassName());
        // The mask keeps the low 16 bits; for a request started from a fragment, the support
        // library puts fragment bookkeeping in the upper bits of the code the activity sees.
        assertEquals(1000, login.requestCode & 0xffff);
    }

    @Test
    public void signedInMenuEntriesDoTheirActions() {
        skipOnboarding();
        signIn();
        // Signed in, there are eight headers: five chat pages, two folders and Account.
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(8);
        AccountSettingsFragment menu = openAccountPage(activity);
        assertEquals(Arrays.asList("Settings", "Clear app data", "Website", "Version 1.0", "Log out of Telegram"), texts(menu.getView()));

        click(menu.getView(), "Settings");
        assertEquals(SettingsExampleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(menu.getView(), "Clear app data");
        assertEquals("App data cleared", ShadowToast.getTextOfLatestToast());
        click(menu.getView(), "Version 1.0");
        // The count is still the one toast from clearing app data, so the version entry shows no
        // toast and starts nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(menu.getView(), "Log out of Telegram");
        // Logging out leads into the same authentication request, code 1000, as logging in.
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);

        click(menu.getView(), "Website");
        assertTrue(websiteShown(activity));
        activity.onBackPressed();
        waitFor("the website panel to go", () -> !websiteShown(activity));
        // Back closes the website panel rather than the activity.
        assertTrue(!activity.isFinishing());

        // Items are passed straight to the click listener; the PayPal entry is recognised only by
        // the text of its string resource.
        menu.getOnItemViewClickedListener().onItemClicked(null, activity.getString(R.string.paypal_btn), null, null);
        waitFor("the PayPal panel", () -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PaypalFragment));
        activity.onBackPressed();
        waitFor("the PayPal panel to go", () -> activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PaypalFragment));

        // An item made of "Open: " and the error fragment's name starts BrowseErrorActivity.
        menu.getOnItemViewClickedListener().onItemClicked(null, "Open: " + activity.getString(R.string.error_fragment), null, null);
        assertEquals(BrowseErrorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Any other item falls back to a toast of its own text.
        menu.getOnItemViewClickedListener().onItemClicked(null, "Something else", null, null);
        assertEquals("Something else", ShadowToast.getTextOfLatestToast());
    }

    private static boolean websiteShown(PageAndListRowActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WebsiteFragment);
    }

    @Test
    public void settingsPageShowsThePaypalCard() {
        skipOnboarding();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(2);
        // The static rows entry and the new adapter row share id 50, which pairs the header with a
        // tile of value 9007; the page expected for it is a SettingsPageFragment.
        PageAndListRowFragment.rows.add(new MediaTile(50, "Support", 9007));
        activity.fragment.adapter.add(new PageRow(new HeaderItem(50, "Support")));
        // Position 2 is the appended row, after Tutorial and Account.
        activity.fragment.setSelectedPosition(2, false);
        waitFor("the PayPal card", () -> activity.fragment.getMainFragment() instanceof SettingsPageFragment
                && texts(activity.fragment.getMainFragment().getView()).contains("Donate with PayPal"));
    }
}
