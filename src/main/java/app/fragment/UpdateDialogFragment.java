package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import b.j.p.i;
import b.j.w.a0;
import b.j.w.z;

import com.telrozo.com.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Offers to install the update file from the "urlToUpdateFile" extra. Action id 1 is update and 2
 * is cancel.
 */
public class UpdateDialogFragment extends i {
    /**
     * Set in l() when the dialog is built, and read when Update is chosen.
     */
    public static File updateFile;

    @Override
    public void a(List<a0> actions, Bundle savedInstanceState) {
        a0.a_2 updateAction = new a0.a_2(q());
        updateAction.a = 1;
        updateAction.b = a(R.string.update_btn);
        actions.add(updateAction.a());

        a0.a_2 cancelAction = new a0.a_2(q());
        cancelAction.a = 2;
        cancelAction.b = a(R.string.cancel_btn);
        actions.add(cancelAction.a());
    }

    @Override
    public void c(a0 action) {
        long actionId = action.a;

        if (1 == actionId) {
            File file = updateFile;
            Uri contentUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24)
                contentUri = FileProvider.getUriForFile(Objects.requireNonNull(q()), "com.telrozo.fileProvider.com", file);

            Intent installIntent = new Intent(Intent.ACTION_VIEW, contentUri);
            installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            installIntent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content URI.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            a(installIntent, null);
            // The process exits right after the installer is launched.
            System.exit(-1);
        } else if (2 == actionId) {
            G0();
        }
    }

    @Override
    public z.a_2 l(Bundle savedInstanceState) {
        // Throws if the intent carries no extras.
        updateFile = (File) j().getIntent().getExtras().get("urlToUpdateFile");
        return new z.a_2(a(R.string.update_dialog_fragemtn_title),
                a(R.string.update_dialog_fragemtn_desc),
                "",
                null);
    }
}
