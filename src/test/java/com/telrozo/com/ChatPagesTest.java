package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.PageRow;

import app.media.download.TdlibManager;
import app.model.MediaTile;

import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Fragments.PageAndListRowFragment;
import com.telrozo.com.Pages.DynamicChannelsFragmentPage;

import org.drinkless.tdlib.TdApi;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatPagesTest extends TvTestBase {

    static List<String> cardTitles(DynamicChannelsFragmentPage page) {
        List<String> titles = new ArrayList<>();
        for (ImageCardView card : views(page.getView(), ImageCardView.class)) {
            titles.add(card.getTitleText().toString());
        }
        return titles;
    }

    static DynamicChannelsFragmentPage openPage(PageAndListRowActivity activity, int position, int cards) {
        activity.fragment.setSelectedPosition(position, false);
        waitFor(cards + " cards", () -> activity.fragment.getMainFragment() instanceof DynamicChannelsFragmentPage
                && activity.fragment.getMainFragment().getView() != null
                && cardTitles((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).size() == cards);
        return (DynamicChannelsFragmentPage) activity.fragment.getMainFragment();
    }

    @Test
    public void chatPagesByKindListTheirChats() {
        skipOnboarding();
        signIn();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(8);
        assertEquals(Arrays.asList("Cinema Club", "Alice"), cardTitles(openPage(activity, 0, 2)));
        assertEquals(Arrays.asList("Cinema Club", "Tech News"), cardTitles(openPage(activity, 1, 2)));
        DynamicChannelsFragmentPage groups = openPage(activity, 2, 1);
        assertEquals(Arrays.asList("Movie Fans"), cardTitles(groups));
        views(groups.getView(), ImageCardView.class).get(0).requestFocus();
        waitFor("the background load of the selected card", () -> groups.selectedUrl != null && groups.refreshTimer != null);
        assertEquals(String.valueOf(R.drawable.file_type_group), groups.selectedUrl);
        assertEquals(Arrays.asList("Mum", "Alice"), cardTitles(openPage(activity, 3, 2)));
        assertEquals(Arrays.asList("Old Friends"), cardTitles(openPage(activity, 4, 1)));

        PageAndListRowFragment.rows.add(new MediaTile(60, "All chats", 9000));
        activity.fragment.adapter.add(new PageRow(new HeaderItem(60, "All chats")));
        activity.fragment.setSelectedPosition(8, false);
        waitFor("two rows", () -> activity.fragment.getMainFragment() instanceof DynamicChannelsFragmentPage
                && ((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).adapter.size() == 2);
        DynamicChannelsFragmentPage all = (DynamicChannelsFragmentPage) activity.fragment.getMainFragment();
        assertEquals(Arrays.asList("0:Cinema Club", "0:Mum", "0:Movie Fans", "0:Old Friends", "0:Alice", "1:Tech News"), rowTitles(all.adapter));

        click(all.getView(), "Mum");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatContentV1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(102L, open.getLongExtra("chatId", 0));
        assertEquals("Mum", open.getStringExtra("chatTitle"));
    }

    @Test
    public void foldersGetHeadersPagesAndFollowServerUpdates() {
        skipOnboarding();
        signIn();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(8);
        assertEquals(Arrays.asList("Cinema Club", "Movie Fans"), cardTitles(openPage(activity, 5, 2)));
        assertEquals(Arrays.asList("Mum", "Alice"), cardTitles(openPage(activity, 6, 2)));

        TdlibManager.UpdateHandler updates = new TdlibManager.UpdateHandler();
        updates.onResult(new TdApi.UpdateChatFilters(new TdApi.ChatFilterInfo[]{new TdApi.ChatFilterInfo(2, "Family")}));
        waitFor("the rebuilt folder headers", () -> MainScreenTest.headers(activity).equals(Arrays.asList(
                "Pinned", "Channels", "Groups", "Private chats", "Unknown", "Family", "Account")));
    }
}
