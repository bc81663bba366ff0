/*
 * Shared click listener that dismisses whichever dialog it is attached to; the private constructor
 * keeps INSTANCE as the only instance.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
