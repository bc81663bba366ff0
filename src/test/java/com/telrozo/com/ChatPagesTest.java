/*
 * Robolectric checks of the chat pages behind the main screen's headers. openPage selects a header
 * and waits until the shown DynamicChannelsFragmentPage lists exactly the given "row:title" cards.
 * cardTitles reads the titles of the card views that are drawn. The checks walk through the chat
 * kinds and an added all-chats header, open a chat, and switch pages while server answers are held
 * back. They also rebuild the folder headers from a chat-filters update given to
 * TdlibManager.UpdateHandler.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;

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
import java.util.concurrent.CompletableFuture;

public class ChatPagesTest extends TvTestBase {

    static List<String> cardTitles(DynamicChannelsFragmentPage page) {
        List<String> titles = new ArrayList<>();
        // Unlike rowTitles, this reads the ImageCardViews in the view tree, so it lists only cards
        // that have been created on screen.
        for (ImageCardView card : views(page.getView(), ImageCardView.class)) {
            titles.add(card.getTitleText().toString());
        }
        return titles;
    }

    /** Opens the header's page and waits for its cards, given as "row:title". */
    static DynamicChannelsFragmentPage openPage(PageAndListRowActivity activity, int position, String... cards) {
        activity.fragment.setSelectedPosition(position, false);
        // The instanceof check comes first, so the cast in the second clause is reached only for a
        // channels page.
        waitFor(Arrays.toString(cards), () -> activity.fragment.getMainFragment() instanceof DynamicChannelsFragmentPage
                && rowTitles(((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).adapter).equals(Arrays.asList(cards)));
        return (DynamicChannelsFragmentPage) activity.fragment.getMainFragment();
    }

    @Test
    public void chatPagesByKindListTheirChats() {
        skipOnboarding();
        signIn();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(8);
        // The same chat can show up on several pages, for example on Pinned and again on its own
        // kind's page.
        openPage(activity, 0, "0:Cinema Club", "0:Alice");
        openPage(activity, 1, "0:Cinema Club", "0:Tech News");
        DynamicChannelsFragmentPage groups = openPage(activity, 2, "0:Movie Fans");
        waitFor("the card", () -> cardTitles(groups).equals(Arrays.asList("Movie Fans")));
        // The background before focus is kept so the wait can see that focusing the card replaced
        // it.
        Drawable background = groups.backgroundManager.getDrawable();
        views(groups.getView(), ImageCardView.class).get(0).requestFocus();
        waitFor("the selected card's background", () -> groups.backgroundManager.getDrawable() != background);
        // selectedUrl holds the group file-type drawable's resource id as text.
        assertEquals(String.valueOf(R.drawable.file_type_group), groups.selectedUrl);
        openPage(activity, 3, "0:Mum", "0:Alice");
        openPage(activity, 4, "0:Old Friends");

        // A ninth header needs both a rows entry and a PageRow with the same id, 60; it lands at
        // position 8, after the eight existing headers.
        PageAndListRowFragment.rows.add(new MediaTile(60, "All chats", 9000));
        activity.fragment.adapter.add(new PageRow(new HeaderItem(60, "All chats")));
        // Six chats fill row 0 with five and put the sixth, Tech News, in row 1.
        DynamicChannelsFragmentPage all = openPage(activity, 8, "0:Cinema Club", "0:Mum", "0:Movie Fans", "0:Old Friends", "0:Alice", "1:Tech News");

        // Clicking a chat card opens its content screen with that chat's id and title.
        click(all.getView(), "Mum");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatContentV1Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(102L, open.getLongExtra("chatId", 0));
        assertEquals("Mum", open.getStringExtra("chatTitle"));

        // The page switches happen while answers is not yet completed. Completing it afterwards
        // must still leave the groups page with only its own chat and no failed handler, so a late
        // answer for the channels page must not land on the groups page.
        CompletableFuture<Void> answers = holdAnswers();
        activity.fragment.setSelectedPosition(1, false);
        // channelType identifies the page before any cards arrive; 9003 and 9004 are the values
        // these two headers carry.
        waitFor("the channels page", () -> ((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).channelType == 9003);
        activity.fragment.setSelectedPosition(2, false);
        waitFor("the groups page", () -> ((DynamicChannelsFragmentPage) activity.fragment.getMainFragment()).channelType == 9004);
        answers.complete(null);
        openPage(activity, 2, "0:Movie Fans");
        assertNoHandlerFailed();
    }

    @Test
    public void foldersGetHeadersPagesAndFollowServerUpdates() {
        skipOnboarding();
        signIn();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(8);
        openPage(activity, 5, "0:Cinema Club", "0:Movie Fans");
        openPage(activity, 6, "0:Mum", "0:Alice");

        // The handler is built directly and given an update in the form the server sends. The
        // single folder Family, id 2, replaces both earlier folder headers, while the five chat
        // pages and Account stay.
        TdlibManager.UpdateHandler updates = new TdlibManager.UpdateHandler();
        updates.onResult(new TdApi.UpdateChatFilters(new TdApi.ChatFilterInfo[]{new TdApi.ChatFilterInfo(2, "Family")}));
        waitFor("the rebuilt folder headers", () -> MainScreenTest.headers(activity).equals(Arrays.asList(
                "Pinned", "Channels", "Groups", "Private chats", "Unknown", "Family", "Account")));
    }

    @Test
    public void folderUpdateUnderFoldersOnlyRebuildsTheFolderHeaders() {
        skipOnboarding();
        // View option 1 shows folders only, so the screen starts with three headers. The two
        // folders in the update then give two folder headers plus Account.
        setPreference("view_option_pref_key", "1");
        signIn();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(3);
        new TdlibManager.UpdateHandler().onResult(new TdApi.UpdateChatFilters(new TdApi.ChatFilterInfo[]{
                new TdApi.ChatFilterInfo(1, "Movies"), new TdApi.ChatFilterInfo(3, "Series")}));
        waitFor("the rebuilt folder headers", () -> MainScreenTest.headers(activity).equals(Arrays.asList("Movies", "Series", "Account")));
    }
}
