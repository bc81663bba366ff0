/*
 * Guided-step dialog that offers to install an update package. onCreateGuidance reads the file
 * from the activity intent into updateFile. Choosing action 1 builds an install intent for that
 * file and exits the process, while action 2 closes the guided steps.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.telrozo.com.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class UpdateDialogFragment extends GuidedStepSupportFragment {
    /**
     * Set in onCreateGuidance() when the dialog is built, and read when Update is chosen.
     */
    public static File updateFile;

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        GuidedAction.Builder updateAction = new GuidedAction.Builder(getContext());
        updateAction.id(1);
        updateAction.title(getString(R.string.update_btn));
        actions.add(updateAction.build());

        GuidedAction.Builder cancelAction = new GuidedAction.Builder(getContext());
        cancelAction.id(2);
        cancelAction.title(getString(R.string.cancel_btn));
        actions.add(cancelAction.build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        long actionId = action.getId();

        if (1 == actionId) {
            File file = updateFile;
            Uri contentUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                contentUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), "com.telrozo.fileProvider.com", file);

            Intent installIntent = new Intent(Intent.ACTION_VIEW, contentUri);
            installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            // setDataAndType replaces the URI given to the constructor and sets the
            // package-archive MIME type along with it.
            installIntent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
            // setFlags overwrites any existing flags, so it must run before addFlags, or the read
            // grant would be lost.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(installIntent, null);
            System.exit(-1);
        } else if (2 == actionId) {
            finishGuidedStepSupportFragments();
        }
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Guidance is built before any action can be clicked, so updateFile is set by the time
        // action 1 reads it.
        updateFile = (File) getActivity().getIntent().getExtras().get("urlToUpdateFile");
        return new GuidanceStylist.Guidance(getString(R.string.update_dialog_fragemtn_title),
                getString(R.string.update_dialog_fragemtn_desc),
                "",
                null);
    }
}
