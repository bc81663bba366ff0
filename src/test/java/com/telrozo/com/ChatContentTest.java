/*
 * Robolectric checks of a chat's media screen. openChat starts ChatContentV1Activity with the
 * chatId and chatTitle extras. content fetches the fragment that activity places in
 * android.R.id.content, and cards and card read that fragment's list rows of Movie items.
 * videosOfCinemaClub signs in, opens chat 101 and waits for its seven videos; PlayTest reuses it.
 * The checks cover five cards per row, history that arrives over several pages, the filter buttons
 * and the search orb.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import app.model.Movie;

import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Fragments.ChatContentV1Fragment;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

public class ChatContentTest extends TvTestBase {

    static ChatContentV1Activity openChat(long chatId, String title) {
        // chatId is put as a long, the type the activity is expected to read it back as.
        Intent intent = new Intent(context(), ChatContentV1Activity.class).putExtra("chatId", chatId).putExtra("chatTitle", title);
        return Robolectric.buildActivity(ChatContentV1Activity.class, intent).setup().get();
    }

    static ChatContentV1Fragment content(ChatContentV1Activity activity) {
        // The activity adds this fragment only when there is no saved state, so after setup the
        // lookup finds exactly one instance.
        return (ChatContentV1Fragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<String> cards(ChatContentV1Fragment fragment) {
        // Titles take the form "row:title", for example "1:Short Film 720p" for a card in the
        // second row.
        return rowTitles(fragment.adapter);
    }

    static Movie card(ChatContentV1Fragment fragment, String title) {
        // Scans the rows in order and returns the first Movie whose title matches exactly; every
        // item is cast to Movie, so a row holding anything else fails here.
        for (int row = 0; row < fragment.adapter.size(); row++) {
            ObjectAdapter items = ((ListRow) fragment.adapter.get(row)).getAdapter();
            for (int i = 0; i < items.size(); i++) {
                if (((Movie) items.get(i)).title.equals(title)) {
                    return (Movie) items.get(i);
                }
            }
        }
        // A missing title fails with the list of titles that are present, which makes a mismatch
        // easy to read.
        throw new AssertionError(title + " not in " + cards(fragment));
    }

    static ChatContentV1Fragment videosOfCinemaClub() {
        signIn();
        ChatContentV1Fragment fragment = content(openChat(101, "Cinema Club"));
        // Seven is the total across rows: five in row 0 and two in row 1.
        waitFor("the videos", () -> cards(fragment).size() == 7);
        return fragment;
    }

    @Test
    public void chatShowsItsVideosInRowsOfFive() {
        ChatContentV1Fragment fragment = videosOfCinemaClub();
        assertTrue(texts(fragment.getView()).contains("Cinema Club"));
        assertEquals(Arrays.asList("0:Old Harbour", "0:City Lights", "0:Blue Lake 480p", "0:Desert Road", "0:Harbour Lights",
                "1:Night Train 1080p", "1:Short Film 720p"), cards(fragment));
        Movie nightTrain = card(fragment, "Night Train 1080p");
        // The card keeps the size in bytes, while previewUrl ends with the quality and the
        // container, for example " - 1080p (mkv)".
        assertEquals(45000000L, nightTrain.fileSize);
        assertTrue(nightTrain.previewUrl, nightTrain.previewUrl.endsWith(" - 1080p (mkv)"));
        assertTrue(card(fragment, "Desert Road").previewUrl.endsWith(" - 4K (mp4)"));
    }

    @Test
    public void historyOverSeveralPagesListsEachVideoOnceAndSelectionSetsTheBackground() {
        signIn();
        ChatContentV1Fragment fragment = content(openChat(106, "Tech News"));
        // The titles must equal exactly these three, so a video repeated across history pages
        // would fail the wait.
        waitFor("each video once", () -> cards(fragment).equals(Arrays.asList("0:Weekly Roundup", "0:Chip Review", "1:Launch Day")));
        // Focusing the first card selects it, and selection is what sets the fragment's
        // background.
        views(fragment.getView(), ImageCardView.class).get(0).requestFocus();
        waitFor("the selected card's background", () -> fragment.backgroundManager.getDrawable() != null);
    }

    @Test
    public void filterButtonsReloadLinksAudioAndNothingForUnknownTypes() {
        ChatContentV1Fragment fragment = videosOfCinemaClub();
        click(fragment.getView(), "Links");
        waitFor("the link", () -> cards(fragment).size() == 1);
        Movie link = (Movie) ((ListRow) fragment.adapter.get(0)).getAdapter().get(0);
        assertEquals(6002, link.sortOrder);
        // Clicking a link item opens a dialog whose message carries URL spans and a
        // LinkMovementMethod, so its links can be followed; the spans come out in text order.
        fragment.getOnItemViewClickedListener().onItemClicked(null, link, null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), URLSpan.class);
        assertEquals(Arrays.asList("https://example.org/trailer", "https://example.org/notes"),
                Arrays.asList(links[0].getURL(), links[1].getURL()));

        click(fragment.getView(), "Audio");
        waitFor("the audio", () -> cards(fragment).equals(Arrays.asList("0:Main Theme")));
        click(fragment.getView(), "Photos");
        // The Photos filter leaves the adapter empty instead of failing.
        waitFor("no cards for photos", () -> fragment.adapter.size() == 0);

        // The search orb hands the message search the chat id and the filter chosen last, here
        // PHOTOS.
        fragment.getView().findViewById(R.id.search_orb_custom).performClick();
        Intent search = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SearchMessagesFromChatActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(101L, search.getLongExtra("chatId", 0));
        assertEquals("PHOTOS", search.getStringExtra("CHAT_FILTER"));
    }
}
