package app.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import app.callback.ResultCallback;
import app.media.download.PlaybackProgress;
import app.media.download.PlayerController;
import app.media.download.TdlibManager;
import app.model.Movie;

import b.j.p.b_2;
import b.j.p.v;
import b.j.p.w;
import b.j.r.a_2;

import com.telrozo.com.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

/**
 * Plays the Movie from the "MovieItem" extra and shows download progress from TdlibManager.
 */
public class MoviePlayerFragment extends v {
    public PlayerController<a_2> playerController;
    public final w lifecycleHelper = new w(this);
    public Movie movieItem;
    /**
     * Progress is a percentage of movieItem.startTime. 25,000,000 of 100,000,000 gives p = 25 and
     * a fraction of 0.25. With h() = 60,000, the position is 15,000.
     */
    public ResultCallback<Integer> progressListener = new ResultCallback<Integer>() {
        @Override
        public void accept(Integer progress) {
            // A missing movie or a non-positive startTime returns early, which also avoids
            // dividing by zero.
            if (movieItem == null || movieItem.startTime <= 0) {
                return;
            }

            double p = movieItem.startTime > 0 ? ((double) progress / movieItem.startTime) * 100 : 0;
            double progressAsDouble = p / 100;

            if (progressAsDouble <= 0) {
                return;
            }

            int startTime = (int) (progressAsDouble * playerController.h());
            PlaybackProgress.updateProgress(playerController, (long) startTime, (int) p);

            String startTimeStr;
            // At 100% or more the label is set only when I0() is false. Below 100% it is set only
            // when I0() is true. Both cases also need b().
            if (p >= 100) {
                if (playerController == null || MoviePlayerFragment.this.I0()
                        || !playerController.b()) {
                    return;
                }

                String totalSize = Formatter.formatShortFileSize(q(), progress);
                // Shows "size/previewUrl (pct%)" in the default locale, e.g. "(25.00%)".
                startTimeStr = String.format(Locale.getDefault(), "%s/%s (%.2f%%)", totalSize, movieItem.previewUrl, p);
            } else {
                if (playerController == null || !MoviePlayerFragment.this.I0()
                        || !playerController.b()) {
                    return;
                }

                String totalSize = Formatter.formatShortFileSize(q(), progress);
                startTimeStr = String.format(Locale.getDefault(), "%s/%s (%.2f%%)", totalSize, movieItem.previewUrl, p);
            }

            // Any exception from setting the label is ignored.
            try {
                playerController.a(startTimeStr);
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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // Registered before playback starts, so download progress reaches this fragment.
        TdlibManager.instance.setProgressCallback(progressListener);
        b_2 windowManager = b_2.a(Objects.requireNonNull(j()));
        windowManager.a(j().getWindow());

        Drawable background = b.e.e.a_2.c(j(), R.drawable.black_background);
        DisplayMetrics metrics = new DisplayMetrics();
        j().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowManager.a(background);

        playerController = new PlayerController<>(j(), new a_2(j()));
        playerController.b(lifecycleHelper);

        AudioManager audioManager = (AudioManager) j().getSystemService(Context.AUDIO_SERVICE);

        // Requests lasting focus on the music stream before playback.
        audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        playerController.n();

        // The movie may be absent, and then no source is set.
        movieItem = (Movie) j().getIntent().getSerializableExtra("MovieItem");

        if (movieItem != null) {
            String description = movieItem.description;
            // The description is replaced, and the host refreshed, only when it changed.
            if (!TextUtils.equals(description, playerController.l)) {
                playerController.l = description;
                b.j.r.d_2 glueHost = playerController.c;
                if (glueHost != null) {
                    glueHost.a();
                }
            }

            Uri destination = Uri.parse(movieItem.videoUrl);

            playerController.a(movieItem.previewUrl);

            a_2 player = playerController.e;
            Uri src = player.h;

            // Null-safe comparison. The player is reset only when the URI actually differs.
            if (src != null ? !src.equals(destination) : destination != null) {
                player.h = destination;
                player.i();
                if (player.h != null) {
                    // A failing data source aborts creation with an unchecked exception.
                    try {
                        player.c.setDataSource(player.b_4, player.h);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException(e);
                    }

                    // Stream type and listeners are set before prepareAsync, so no prepare
                    // callback is missed.
                    player.c.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.c.setOnPreparedListener(player.k_2);
                    player.c.setOnVideoSizeChangedListener(player.n);
                    player.c.setOnErrorListener(player.o);
                    player.c.setOnSeekCompleteListener(player.p);
                    player.c.setOnCompletionListener(player.l);
                    player.c.setOnInfoListener(player.q);
                    player.c.setOnBufferingUpdateListener(player.m);

                    player.e();

                    player.c.prepareAsync();
                    player.a.d(player);
                }
            }
        }

        // Initial progress of -1 and -1, before any download update arrives.
        PlaybackProgress.updateProgress(playerController, -1L, -1);

        b.j.r.c_2 playerController = this.playerController;

        // If b() already holds, f() runs now. Otherwise the action calls f() once b() holds.
        if (playerController.b()) {
            playerController.f();
        } else {
            playerController.a(new SelfRemovingAction());
        }

        d(2);
    }

    /**
     * Calls l() on the controller, ignoring failures, then cancels any download before tearing
     * down.
     */
    @Override
    public void j0() {
        if (playerController != null) {
            try {
                playerController.l();
            } catch (Exception ignored) {
            }
        }

        TdlibManager.instance.cancelDownload();
        super.j0();
    }
}
