/*
 * Opens the main screen with onboarding skipped and checks the tutorial page. It must show one row
 * with the tutorial card and set its preview timer once the row is focused. Clicking the card must
 * start PlaybackActivity with the bundled raw tutorial video.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.model.Movie;
import app.ui.TutorialFragmentPage;

import com.telrozo.com.Activities.PageAndListRowActivity;
import com.telrozo.com.Activities.PlaybackActivity;

import org.junit.Test;

public class TutorialTest extends TvTestBase {
    @Test
    public void tutorialCardPlaysTheTutorialVideo() {
        skipOnboarding();
        PageAndListRowActivity activity = MainScreenTest.startMainScreen(2);
        waitFor("the tutorial card", () -> texts(activity.getWindow().getDecorView()).contains("How to use Telrozo TV"));
        TutorialFragmentPage page = (TutorialFragmentPage) activity.fragment.getMainFragment();
        assertEquals(1, page.rowAdapter.size());

        page.getView().findViewById(androidx.leanback.R.id.row_content).requestFocus();
        // The timer field is only set after the focus change, so it is polled for rather than
        // checked at once.
        waitFor("the background load after 300 ms", () -> page.previewTimer != null);

        click(page.getView(), "How to use Telrozo TV");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        Movie movie = (Movie) play.getSerializableExtra("MovieItem");
        // The video URL is built from the package name and the resource id of R.raw.tutorial.
        assertEquals("android.resource://com.telrozo.com/" + R.raw.tutorial, movie.videoUrl);
    }
}
