/*
 * Robolectric checks of playing a chat video. freeSpace sets the free space reported for the files
 * directory, and videos is the tmp/videos folder where played files are expected. emptied says
 * whether that folder exists with no files, and play clicks a card and runs the main looper. The
 * checks cover the not-enough-space dialog, and the buffer and player choosers with an external
 * player started by intent while the rest downloads. They also cover the built-in player and
 * cancelling from search with Back, and the built-in player's download progress.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.fragment.MoviePlayerFragment;
import app.media.download.TdlibManager;
import app.model.Movie;

import com.telrozo.com.Activities.PlaybackActivity;
import com.telrozo.com.Fragments.ChatContentV1Fragment;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class PlayTest extends TvTestBase {

    static void freeSpace(long bytes) {
        // Sizes are given in 4096-byte blocks, and the same count is registered as total, free and
        // available. For example, 3,000,000 bytes become 732 blocks, or 2,998,272 bytes; the int
        // cast caps this at about 8.8 TB.
        ShadowStatFs.registerStats(context().getFilesDir(), (int) (bytes / 4096), (int) (bytes / 4096), (int) (bytes / 4096));
    }

    static File videos() {
        return new File(context().getFilesDir(), "tmp/videos");
    }

    static boolean emptied() {
        String[] files = videos().list();
        // list returns null when the folder does not exist, so a folder that was never created
        // does not count as emptied.
        return files != null && files.length == 0;
    }

    static void play(ChatContentV1Fragment fragment, String title) {
        fragment.getOnItemViewClickedListener().onItemClicked(null, ChatContentTest.card(fragment, title), null, null);
        // idle runs the work the click posted, so any dialog it raises can be read right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noSpaceShowsTheDialogAndDownloadsNothing() {
        ChatContentV1Fragment fragment = ChatContentTest.videosOfCinemaClub();
        freeSpace(3000000);
        play(fragment, "Short Film 720p");
        // With about 3 MB free, the click stops at this dialog. No item becomes current, and
        // downloadState stays at 7000, the value it returns to after a finished or cancelled play
        // below.
        assertEquals("Not enough space", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(TdlibManager.currentItem);
        assertEquals(7000, TdlibManager.downloadState);
    }

    @Test
    public void choosersThenHeadAndTailThenVlcByIntent() {
        // With both choosers on, a click shows the buffer dialog first and the player dialog after
        // it.
        setPreference("select_buffer_before_play_pref_key", true);
        setPreference("select_player_before_play_pref_key", true);
        ChatContentV1Fragment fragment = ChatContentTest.videosOfCinemaClub();
        freeSpace(10_000_000_000L);
        play(fragment, "Night Train 1080p");
        AlertDialog buffer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose the pre-buffer size", shadowOf(buffer).getTitle().toString());
        shadowOf(buffer).clickOnItem(0);
        AlertDialog player = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose a player", shadowOf(player).getTitle().toString());
        // Item 1 of the player list is the external player whose intent is checked below.
        shadowOf(player).clickOnItem(1);

        waitFor("the progress dialog", () -> TdlibManager.instance.isProgressShowing() && TdlibManager.progressDialog.getProgress() > 0);
        // The dialog's max is 50,000,000 although the file has 45,000,000 bytes, and the external
        // player starts only once progress reaches at least 40,000,000.
        assertEquals(50000000, TdlibManager.progressDialog.getMax());
        ShadowActivity activity = shadowOf(fragment.getActivity());
        waitFor("VLC", () -> activity.peekNextStartedActivityForResult() != null);
        assertTrue(TdlibManager.progressDialog.getProgress() >= 40000000);
        ShadowActivity.IntentForResult vlc = activity.getNextStartedActivityForResult();
        // 8887 is the request code the player's result later comes back with.
        assertEquals(8887, vlc.requestCode);
        assertEquals(Intent.ACTION_VIEW, vlc.intent.getAction());
        assertEquals("org.videolan.vlc", vlc.intent.getPackage());
        assertEquals(Uri.parse("content://com.telrozo.fileProvider.com/files/tmp/videos/602_Night_Train.1080p.mkv"), vlc.intent.getData());
        // The read-URI flag lets the external app open the content URI without its own access to
        // the files directory.
        assertTrue((vlc.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Night Train 1080p", vlc.intent.getStringExtra("title"));

        // After the player starts, the download carries on without the dialog until all 45,000,000
        // bytes are on disk.
        waitFor("the rest in the background", () -> TdlibManager.downloadState == 7005 && !TdlibManager.instance.isProgressShowing());
        waitFor("the whole file", () -> new File(videos(), "602_Night_Train.1080p.mkv").length() == 45000000);
        // Delivering the player's result resets downloadState to 7000 and empties the temp folder.
        activity.receiveResult(vlc.intent, 0, null);
        assertEquals(7000, TdlibManager.downloadState);
        waitFor("the emptied temp folders", PlayTest::emptied);
    }

    @Test
    public void defaultPlayerIsTheBuiltInOneAndBackInSearchCancels() {
        signIn();
        freeSpace(10_000_000_000L);
        // The message search is started directly for chat 101 with the VIDEOS filter.
        Intent intent = new Intent(context(), SearchMessagesFromChatActivity.class).putExtra("chatId", 101L).putExtra("CHAT_FILTER", "VIDEOS");
        SearchMessagesFromChatActivity search = Robolectric.buildActivity(SearchMessagesFromChatActivity.class, intent).setup().get();
        search.searchFragment.setSearchQuery("harbour", true);
        waitFor("the matching videos", () -> rowTitles(search.searchFragment.getResultsAdapter()).size() == 2);
        click(search.searchFragment.getView(), "Old Harbour");
        // With no player preference set, the built-in PlaybackActivity is started, and its Movie's
        // videoUrl is a local path in the videos folder.
        Movie played = (Movie) started(search, PlaybackActivity.class).getSerializableExtra("MovieItem");
        assertEquals(new File(videos(), "609_Old_Harbour.mp4").getAbsolutePath(), played.videoUrl);

        search.searchFragment.setSearchQuery("night", true);
        waitFor("the other video", () -> rowTitles(search.searchFragment.getResultsAdapter()).size() == 1);
        click(search.searchFragment.getView(), "Night Train 1080p");
        waitFor("the progress dialog", TdlibManager.instance::isProgressShowing);
        // Back during the download cancels it and empties the folder, but the search screen stays
        // open.
        search.onBackPressed();
        waitFor("the cancelled download", () -> TdlibManager.downloadState == 7000 && emptied());
        assertFalse(search.isFinishing());
        assertFalse(TdlibManager.instance.isProgressShowing());
    }

    @Test
    public void builtInPlayerPlaysTheMovieAndShowsDownloadProgress() {
        File file = new File(context().getFilesDir(), "movie.mp4");
        Movie movie = new Movie();
        movie.title = "Night Train";
        movie.previewUrl = "45 MB - 1080p (mkv)";
        movie.videoUrl = file.getAbsolutePath();
        movie.fileSize = 45000000;
        // The media info makes the fake player treat the file as 60,000 ms long, which sets the
        // scale for the buffered position below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), Uri.parse(movie.videoUrl)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent(context(), PlaybackActivity.class).putExtra("MovieItem", movie)).setup();
        MoviePlayerFragment player = (MoviePlayerFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The host's part: the video surface appears.
        SurfaceView surface = views(player.getView(), SurfaceView.class).get(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Playback is only awaited after every surfaceCreated callback has received the
            // holder.
            callback.surfaceCreated(surface.getHolder());
        }
        waitFor("playback", () -> player.playerController.isPlaying());
        // The controls are filled crosswise: the movie title becomes the subtitle, and previewUrl
        // becomes the title.
        assertEquals("Night Train", player.playerController.getSubtitle());
        assertEquals("45 MB - 1080p (mkv)", player.playerController.getTitle());

        // 22,500,000 of 45,000,000 bytes is 50%. The buffered position is therefore half of 60,000
        // ms, that is 30,000 ms, and the title ends with "/45 MB - 1080p (mkv) (50.00%)".
        TdlibManager.progressCallback.accept(22500000);
        assertEquals(30000, player.playerController.getControlsRow().getBufferedPosition());
        assertTrue(player.playerController.getTitle().toString(), player.playerController.getTitle().toString().endsWith("/45 MB - 1080p (mkv) (50.00%)"));

        // Pausing the activity stops playback.
        controller.pause();
        assertFalse(player.playerController.isPlaying());
    }
}
