/*
 * Robolectric checks of two activities. BrowseErrorActivity shows a spinner first and its error
 * page after a delay. UpdateDialogActivity is a guided step offering to install the file passed as
 * urlToUpdateFile. The update check requires an install intent sent through the file provider with
 * read permission, followed by a process exit. The cancel check requires the prompt to close
 * without starting anything.
 */
package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.leanback.app.GuidedStepSupportFragment;

import com.telrozo.com.Activities.BrowseErrorActivity;
import com.telrozo.com.Activities.UpdateDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

public class ErrorAndUpdateTest extends TvTestBase {
    @Test
    public void errorPageShowsAfterTheSpinnerAndItsButtonRemovesIt() {
        skipOnboarding();
        // Only create and start run at first, so the spinner can be seen before postCreate and
        // resume.
        ActivityController<BrowseErrorActivity> controller = Robolectric.buildActivity(BrowseErrorActivity.class).create().start();
        BrowseErrorActivity activity = controller.get();
        assertFalse(views(activity.getWindow().getDecorView(), ProgressBar.class).isEmpty());
        controller.postCreate(null).resume().visible();
        // Three seconds of fake main-looper time let the delayed error page replace the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(views(activity.getWindow().getDecorView(), ProgressBar.class).isEmpty());
        assertTrue(texts(activity.pageFragment.getView()).contains("Something went wrong. Please try again later."));
        click(activity.pageFragment.getView(), "Dismiss");
        // Dismiss removes the error page fragment itself.
        assertFalse(activity.pageFragment.isAdded());
    }

    @Test
    public void updateSendsTheInstallerThroughTheFileProviderAndExits() throws Exception {
        File apk = new File(context().getFilesDir(), "update.apk");
        // createNewFile returns false when the file already exists, so this also fails on a
        // leftover file.
        assertTrue(apk.createNewFile());
        Intent start = new Intent(context(), UpdateDialogActivity.class).putExtra("urlToUpdateFile", apk);
        UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, start).setup().get();
        GuidedStepSupportFragment step = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        assertTrue(texts(step.getView()).contains("Update available"));

        // Clicking Update is expected to end the process with status -1, which exitStatusOf
        // captures; the install intent has already been started by then.
        assertEquals(-1, exitStatusOf(() -> click(step.getView(), "Update")));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected URI puts update.apk under the provider authority's files path.
        assertEquals(Uri.parse("content://com.telrozo.fileProvider.com/files/update.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelClosesTheUpdatePrompt() throws Exception {
        Intent start = new Intent(context(), UpdateDialogActivity.class).putExtra("urlToUpdateFile", new File(context().getFilesDir(), "update.apk"));
        UpdateDialogActivity activity = Robolectric.buildActivity(UpdateDialogActivity.class, start).setup().get();
        click(GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager()).getView(), "Cancel");
        // Cancel finishes the activity without starting the installer.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
