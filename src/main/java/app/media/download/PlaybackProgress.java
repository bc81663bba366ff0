package app.media.download;

import androidx.leanback.widget.PlaybackControlsRow;

/**
 * Shows how much of the played file is downloaded on the player's progress bar.
 */
public final class PlaybackProgress {
    private PlaybackProgress() {
    }

    /**
     * position is the playback position the downloaded share reaches; -1 (with percent -1) means
     * nothing is downloaded yet.
     */
    public static void updateProgress(PlayerController<?> controller, long position, int percent) {
        PlaybackControlsRow row = controller.getControlsRow();
        if (row != null) {
            row.setBufferedPosition(percent < 0 ? 0 : position);
        }
    }
}
