/*
 * Drives the chat search screen and the in-chat media search screen through their search fragment,
 * whose results come back from the TDLib client on another thread. Each test signs in, builds the
 * activity through resume and types queries. It then waits for the result rows, compared as
 * "row:title" strings from rowTitles, so every expected match sits in row 0. Each test ends by
 * checking that a superseded query leaves no results and that destroying the screen while an
 * answer is held back logs no handler failure.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import app.core.KeyboardWatcher;

import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Searches.SearchChatsActivity;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SearchTest extends TvTestBase {

    @Test
    public void searchChatsShowsOneRowOfMatchesAndOpensTheChat() {
        // Signing in first leaves the client authorized with its chat filters loaded before the
        // search screen is built.
        signIn();
        ActivityController<SearchChatsActivity> controller = Robolectric.buildActivity(SearchChatsActivity.class).create().start().postCreate(null).resume();
        SearchChatsActivity activity = controller.get();
        // On a fresh search screen the Back key must be consumed, so onKeyDown has to return true
        // rather than fall through.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // visible() attaches the window, so the fragment's views exist for the click further down.
        controller.visible();
        activity.searchFragment.setSearchQuery("i", true);
        // The list is compared with equals, so both order and row matter: all four titles contain
        // an "i" and must arrive in this order in row 0.
        List<String> matches = Arrays.asList("0:Cinema Club", "0:Movie Fans", "0:Old Friends", "0:Alice");
        waitFor("the matching chats", () -> rowTitles(activity.searchFragment.getResultsAdapter()).equals(matches));
        // Submitting an empty query and then "nil" must both leave the four earlier matches in
        // place, which the next wait checks.
        activity.searchFragment.onQueryTextSubmit("");
        activity.searchFragment.onQueryTextSubmit("nil");
        waitFor("the same results", () -> rowTitles(activity.searchFragment.getResultsAdapter()).equals(matches));

        click(activity.searchFragment.getView(), "Movie Fans");
        // The click must start ChatContentV1Activity for chat 103; the 0 default of getLongExtra
        // makes a missing extra fail the check.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatContentV1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(103L, open.getLongExtra("chatId", 0));

        // "Cinemax" replaces "Cinema" at once and matches nothing, so after a second's settling
        // the adapter must still be empty even if the older query's answer arrived late.
        activity.searchFragment.onQueryTextChange("Cinema");
        activity.searchFragment.onQueryTextChange("Cinemax");
        settle();
        assertEquals(0, activity.searchFragment.getResultsAdapter().size());
        leaveDuringSearch(controller, () -> activity.searchFragment.onQueryTextChange("Cinema"));
        // Once the screen is destroyed, no KeyboardWatcher may still point at a content view of
        // this activity.
        assertTrue(KeyboardWatcher.watchers.values().stream().noneMatch(watcher -> watcher.contentView.getContext() == activity));
    }

    /** Gives the stand-in time to answer a search whose results nothing waits for. */
    static void settle() {
        // Waits a full second of wall time: the condition only turns true after the deadline, and
        // waitFor idles the main looper on each pass so late answers are delivered meanwhile.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    /** Leaves the screen before the search's answer arrives. */
    static void leaveDuringSearch(ActivityController<?> controller, Runnable search) {
        // Order matters: the search is sent while answers are held, the activity is destroyed, and
        // only then are answers released, so the result reaches a destroyed screen; settle and the
        // log check then catch any handler that threw.
        CompletableFuture<Void> answers = holdAnswers();
        search.run();
        controller.pause().stop().destroy();
        answers.complete(null);
        settle();
        assertNoHandlerFailed();
    }

    @Test
    public void searchMessagesShowsTheChatsItemsOfTheType() {
        signIn();
        // The intent extras pick chat 101 and the VIDEOS filter, so only video items of that chat
        // are searched.
        Intent intent = new Intent(context(), SearchMessagesFromChatActivity.class).putExtra("chatId", 101L).putExtra("CHAT_FILTER", "VIDEOS");
        ActivityController<SearchMessagesFromChatActivity> controller = Robolectric.buildActivity(SearchMessagesFromChatActivity.class, intent).create().start().postCreate(null).resume();
        SearchMessagesFromChatActivity activity = controller.get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.visible();
        // The lower-case query is expected to find both "Harbour" titles, so matching ignores
        // letter case.
        activity.searchFragment.setSearchQuery("harbour", true);
        waitFor("the matching videos", () -> rowTitles(activity.searchFragment.getResultsAdapter())
                .equals(Arrays.asList("0:Old Harbour", "0:Harbour Lights")));
        activity.searchFragment.onQueryTextSubmit("");
        assertEquals(2, rowTitles(activity.searchFragment.getResultsAdapter()).size());
        activity.searchFragment.setSearchQuery("theme", true);
        waitFor("no video matches", () -> rowTitles(activity.searchFragment.getResultsAdapter()).isEmpty());

        // Same superseding check as the chat search: "theme" follows "harbour" at once and finds
        // no videos, so nothing may be shown after settling.
        activity.searchFragment.onQueryTextChange("harbour");
        activity.searchFragment.onQueryTextChange("theme");
        settle();
        assertEquals(0, activity.searchFragment.getResultsAdapter().size());
        leaveDuringSearch(controller, () -> activity.searchFragment.onQueryTextChange("harbour"));
    }
}
