package app.fragment;

import androidx.leanback.media.PlaybackGlue;

/**
 * One-shot action. Once the glue is prepared it removes itself from the glue and calls play().
 */
public final class SelfRemovingAction extends PlaybackGlue.PlayerCallback {
    @Override
    public void onPreparedStateChanged(PlaybackGlue playerState) {
        if (playerState.isPrepared()) {
            playerState.removePlayerCallback(this);
            playerState.play();
        }
    }
}
