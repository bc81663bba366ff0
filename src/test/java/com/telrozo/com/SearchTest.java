package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Searches.SearchChatsActivity;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends TvTestBase {

    @Test
    public void searchChatsShowsOneRowOfMatchesAndOpensTheChat() {
        signIn();
        SearchChatsActivity activity = Robolectric.buildActivity(SearchChatsActivity.class).setup().get();
        activity.searchFragment.setSearchQuery("i", true);
        List<String> matches = Arrays.asList("0:Cinema Club", "0:Movie Fans", "0:Old Friends", "0:Alice");
        waitFor("the matching chats", () -> rowTitles(activity.searchFragment.getResultsAdapter()).equals(matches));
        activity.searchFragment.onQueryTextSubmit("");
        activity.searchFragment.onQueryTextSubmit("nil");
        waitFor("the same results", () -> rowTitles(activity.searchFragment.getResultsAdapter()).equals(matches));

        click(activity.searchFragment.getView(), "Movie Fans");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatContentV1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(103L, open.getLongExtra("chatId", 0));
    }

    @Test
    public void searchMessagesShowsTheChatsItemsOfTheType() {
        signIn();
        Intent intent = new Intent(context(), SearchMessagesFromChatActivity.class).putExtra("chatId", 101L).putExtra("CHAT_FILTER", "VIDEOS");
        SearchMessagesFromChatActivity activity = Robolectric.buildActivity(SearchMessagesFromChatActivity.class, intent).setup().get();
        activity.searchFragment.setSearchQuery("harbour", true);
        waitFor("the matching videos", () -> rowTitles(activity.searchFragment.getResultsAdapter())
                .equals(Arrays.asList("0:Old Harbour", "0:Harbour Lights")));
        activity.searchFragment.onQueryTextSubmit("");
        assertEquals(2, rowTitles(activity.searchFragment.getResultsAdapter()).size());
        activity.searchFragment.setSearchQuery("theme", true);
        waitFor("no video matches", () -> rowTitles(activity.searchFragment.getResultsAdapter()).isEmpty());
    }
}
