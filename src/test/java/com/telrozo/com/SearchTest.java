package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import app.model.Movie;

import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Searches.SearchChatsActivity;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends TvTestBase {

    static List<String> results(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < rows.size(); row++) {
            ObjectAdapter items = ((ListRow) rows.get(row)).getAdapter();
            for (int i = 0; i < items.size(); i++) {
                titles.add(row + ":" + ((Movie) items.get(i)).title);
            }
        }
        return titles;
    }

    @Test
    public void searchChatsShowsOneRowOfMatchesAndOpensTheChat() {
        signIn();
        SearchChatsActivity activity = Robolectric.buildActivity(SearchChatsActivity.class).setup().get();
        activity.searchFragment.setSearchQuery("i", true);
        List<String> matches = Arrays.asList("0:Cinema Club", "0:Movie Fans", "0:Old Friends", "0:Alice");
        waitFor("the matching chats", () -> results(activity.searchFragment.getResultsAdapter()).equals(matches));
        activity.searchFragment.onQueryTextSubmit("");
        activity.searchFragment.onQueryTextSubmit("nil");
        waitFor("the same results", () -> results(activity.searchFragment.getResultsAdapter()).equals(matches));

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
        waitFor("the matching videos", () -> results(activity.searchFragment.getResultsAdapter())
                .equals(Arrays.asList("0:Old Harbour", "0:Harbour Lights")));
        activity.searchFragment.onQueryTextSubmit("");
        assertEquals(2, results(activity.searchFragment.getResultsAdapter()).size());
        activity.searchFragment.setSearchQuery("theme", true);
        waitFor("no video matches", () -> results(activity.searchFragment.getResultsAdapter()).isEmpty());
    }
}
