/*
 * Shared dialog click listener that ignores every click; the private constructor keeps INSTANCE as
 * its single instance.
 */
package app.fragment;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    private NoOpDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
