package app.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;

import app.callback.ResultCallback;
import app.media.download.PlaybackProgress;
import app.media.download.PlayerController;
import app.media.download.TdlibManager;
import app.model.Movie;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;

import com.telrozo.com.R;

import java.util.Locale;
import java.util.Objects;

/**
 * Plays the Movie from the "MovieItem" extra and shows download progress from TdlibManager.
 */
public class MoviePlayerFragment extends VideoSupportFragment {
    public PlayerController<MediaPlayerAdapter> playerController;
    public final VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
    public Movie movieItem;
    /**
     * Progress is a percentage of movieItem.fileSize. 25,000,000 of 100,000,000 gives p = 25 and
     * a fraction of 0.25. With getDuration() = 60,000, the position is 15,000.
     */
    public ResultCallback<Integer> progressListener = new ResultCallback<Integer>() {
        @Override
        public void accept(Integer progress) {
            // A missing movie or a non-positive fileSize returns early, which also avoids
            // dividing by zero.
            if (movieItem == null || movieItem.fileSize <= 0) {
                return;
            }

            double p = movieItem.fileSize > 0 ? ((double) progress / movieItem.fileSize) * 100 : 0;
            double progressAsDouble = p / 100;

            if (progressAsDouble <= 0) {
                return;
            }

            int bufferedPosition = (int) (progressAsDouble * playerController.getDuration());
            PlaybackProgress.updateProgress(playerController, bufferedPosition, (int) p);

            String progressLabel;
            // At 100% or more the label is set only when the controls overlay is hidden. Below 100%
            // it is set only when it is visible. Both cases also need isPrepared().
            if (p >= 100) {
                if (playerController == null || MoviePlayerFragment.this.isControlsOverlayVisible()
                        || !playerController.isPrepared()) {
                    return;
                }

                String totalSize = Formatter.formatShortFileSize(getContext(), progress);
                // Shows "size/previewUrl (pct%)" in the default locale, e.g. "(25.00%)".
                progressLabel = String.format(Locale.getDefault(), "%s/%s (%.2f%%)", totalSize, movieItem.previewUrl, p);
            } else {
                if (playerController == null || !MoviePlayerFragment.this.isControlsOverlayVisible()
                        || !playerController.isPrepared()) {
                    return;
                }

                String totalSize = Formatter.formatShortFileSize(getContext(), progress);
                progressLabel = String.format(Locale.getDefault(), "%s/%s (%.2f%%)", totalSize, movieItem.previewUrl, p);
            }

            // Any exception from setting the label is ignored.
            try {
                playerController.setTitle(progressLabel);
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Focus changes are ignored. The listener exists only to request focus.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before playback starts, so download progress reaches this fragment.
        TdlibManager.instance.setProgressCallback(progressListener);
        BackgroundManager backgroundManager = BackgroundManager.getInstance(Objects.requireNonNull(getActivity()));
        backgroundManager.attach(getActivity().getWindow());

        Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.black_background);
        backgroundManager.setDrawable(background);

        playerController = new PlayerController<>(getActivity(), new MediaPlayerAdapter(getActivity()));
        playerController.setHost(glueHost);

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // Requests lasting focus on the music stream before playback.
        audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        playerController.enableSeeking();

        // The movie may be absent, and then no source is set.
        movieItem = (Movie) getActivity().getIntent().getSerializableExtra("MovieItem");

        if (movieItem != null) {
            String description = movieItem.title;
            // The description is shown as the subtitle; the glue refreshes its host when it changes.
            playerController.setSubtitle(description);

            Uri destination = Uri.parse(movieItem.videoUrl);

            playerController.setTitle(movieItem.previewUrl);

            // The adapter resets and prepares the player only when the URI actually differs.
            playerController.getPlayerAdapter().setDataSource(destination);
        }

        // Initial progress of -1 and -1, before any download update arrives.
        PlaybackProgress.updateProgress(playerController, -1L, -1);

        // If the glue is prepared, play() runs now. Otherwise the action calls play() once it is.
        if (playerController.isPrepared()) {
            playerController.play();
        } else {
            playerController.addPlayerCallback(new SelfRemovingAction());
        }

        setBackgroundType(BG_LIGHT);
    }

    /**
     * Pauses the controller, ignoring failures, then cancels any download before tearing
     * down.
     */
    @Override
    public void onPause() {
        if (playerController != null) {
            try {
                playerController.pause();
            } catch (Exception ignored) {
            }
        }

        TdlibManager.instance.cancelDownload();
        super.onPause();
    }

    /**
     * Gives back the audio focus that onCreate requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
    }
}
