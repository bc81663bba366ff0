package app.media.download;

import android.content.Context;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;

/**
 * Transport controls of the built-in player.
 */
public class PlayerController<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    public PlayerController(Context context, T playerAdapter) {
        super(context, playerAdapter);
    }

    /**
     * Sets the controls up once the host is attached: the progress bar may be used to seek.
     */
    public void enableSeeking() {
        setSeekEnabled(true);
    }
}
