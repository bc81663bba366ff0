/*
 * Robolectric checks of PageAndListRowActivity's headers. startMainScreen builds the activity and
 * waits until its fragment holds exactly the given number of header rows, and headers reads their
 * names; the other check classes reuse both helpers. The checks cover the two signed-out headers
 * and the exit on a second Back. They also cover the signed-in chat pages, folders and Account
 * with the search orb, and the view_option_pref_key choice between chat pages (0) and folders (1).
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.leanback.widget.PageRow;

import app.ui.AccountSettingsFragment;
import app.ui.TutorialFragmentPage;

import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Pages.CustomTitleView;
import com.telrozo.com.Pages.DynamicChannelsFragmentPage;
import com.telrozo.com.Searches.SearchChatsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends TvTestBase {

    static PageAndListRowActivity startMainScreen(int headers) {
        PageAndListRowActivity activity = Robolectric.buildActivity(PageAndListRowActivity.class).setup().get();
        // The count must match exactly, so callers pass the number their sign-in state and view
        // option produce: 2 signed out, 8 signed in with both kinds shown.
        waitFor(headers + " headers", () -> activity.fragment.adapter != null && activity.fragment.adapter.size() == headers);
        return activity;
    }

    static List<String> headers(PageAndListRowActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.fragment.adapter.size(); i++) {
            // Every row is cast to PageRow, so a row of any other type makes this helper fail.
            names.add(((PageRow) activity.fragment.adapter.get(i)).getHeaderItem().getName());
        }
        return names;
    }

    @Test
    public void signedOutShowsTutorialAndAccountAndBackTwiceExits() {
        skipOnboarding();
        PageAndListRowActivity activity = startMainScreen(2);
        assertEquals(Arrays.asList("Tutorial", "Account"), headers(activity));
        // The fragment must use the adapter of the custom title view in the layout, the view that
        // holds the search orb.
        assertTrue(activity.fragment.getTitleViewAdapter() == ((CustomTitleView) activity.findViewById(R.id.browse_title_group)).getTitleViewAdapter());
        assertTrue(activity.fragment.getMainFragment() instanceof TutorialFragmentPage);

        // The first Back only shows a toast; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInShowsChatPagesFoldersAndAccount() {
        skipOnboarding();
        signIn();
        PageAndListRowActivity activity = startMainScreen(8);
        assertEquals(Arrays.asList("Pinned", "Channels", "Groups", "Private chats", "Unknown", "Movies",
                "Family & Friends", "Account"), headers(activity));
        // Position 5 is the first folder, Movies; its page's channelType, 1, is the id Movies
        // carries in ChatPagesTest's filter update.
        activity.fragment.setSelectedPosition(5, false);
        waitFor("the folder page", () -> activity.fragment.getMainFragment() instanceof DynamicChannelsFragmentPage);
        assertEquals(1, ((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).channelType);
        activity.fragment.setSelectedPosition(7, false);
        waitFor("the account page", () -> activity.fragment.getMainFragment() instanceof AccountSettingsFragment);

        // The search orb on the main screen opens the chat search.
        activity.findViewById(R.id.search_orb_custom).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchChatsActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void viewOptionChoosesChatPagesOrFolders() {
        skipOnboarding();
        signIn();
        // Each startMainScreen builds a new activity, so the preference set just before it decides
        // which headers it shows.
        setPreference("view_option_pref_key", "0");
        assertEquals(Arrays.asList("Pinned", "Channels", "Groups", "Private chats", "Unknown", "Account"), headers(startMainScreen(6)));
        setPreference("view_option_pref_key", "1");
        assertEquals(Arrays.asList("Movies", "Family & Friends", "Account"), headers(startMainScreen(3)));
    }
}
