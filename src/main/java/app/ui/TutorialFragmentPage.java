package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import common.text.builder.util.StringBuilderUtils;

import app.core.AppUtils;
import app.model.Movie;

import b.e.e.a_2;
import b.j.p.b_2;
import b.j.p.t;
import b.j.w.b1;
import b.j.w.c1;
import b.j.w.c_2;
import b.j.w.o1;
import b.j.w.s0;
import b.j.w.s1;
import b.j.w.t0;
import b.j.w.v1;

import com.telrozo.com.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a single built-in tutorial video row. The background updates shortly after the selection
 * settles.
 */
public class TutorialFragmentPage extends t {
	public final Handler uiHandler = new Handler();
	public Drawable defaultBackground;
	public String previewUrl;
	public Timer previewTimer;
	public c_2 rowAdapter;
	public DisplayMetrics displayMetrics;
	public int nextPosition = 0;
	public b_2 pageListener;

	public TutorialFragmentPage(int pos, b_2 listener) {
		this.pageListener = listener;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		this.F = true;
		Context context = j();
		this.defaultBackground = a_2.c(Objects.requireNonNull(context), R.drawable.default_background);
		this.displayMetrics = new DisplayMetrics();
		// The screen size is captured once here and later used as the target size for background
		// loads.
		j().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		LinkedList<Movie> tutorialList = new LinkedList<>();
		Movie tutorialMovie = new Movie();
		tutorialMovie.sortOrder = 6001;
		tutorialMovie.format = "mp4";
		// The card image holds a drawable resource id written as a string, not a URL.
		tutorialMovie.cardImageUrl = String.valueOf(R.drawable.tutorial_img);
		tutorialMovie.title = a(R.string.tutorial_title);
		StringBuilder path = StringBuilderUtils.newBuilder("android.resource://");
		path.append(j().getPackageName());
		path.append("/");
		path.append(R.raw.tutorial);
		tutorialMovie.setVideoUrl(path.toString());
		tutorialList.add(tutorialMovie);
		List<s0> adapter = AppUtils.splitIntoBatches(tutorialList);
		// rowAdapter must already be set by b(Bundle); otherwise this line throws
		// NullPointerException.
		this.rowAdapter.a(this.nextPosition++, adapter);
		a(new MovieClickListener());
		a(new PreviewSelectListener());
		g().c.a(g());
	}

	@Override
	public void b(Bundle bundle) {
		super.b(bundle);
		this.rowAdapter = new c_2(new t0());
		a(this.rowAdapter);
	}

	@Override
	public void a0() {
		// Cancelling the timer keeps a pending preview load from firing after teardown.
		F = true;
		if (this.previewTimer != null) {
			Log.d("TutorialFragmentPage", StringBuilderUtils.newBuilder("onDestroy: ").append(this.previewTimer.toString()).toString());
			this.previewTimer.cancel();
		}
	}

	public final class PreviewSelectListener implements c1 {
		@Override
		public void a(o1.a_2 itemViewHolder, Object item, v1.b_2 rowViewHolder, Object rowObject) {
			s1 row = (s1) rowObject;
			if (item instanceof Movie) {
				TutorialFragmentPage.this.previewUrl = ((Movie) item).backgroundImageUrl;
				// Each selection cancels the previous timer, so only the last selection made
				// within 300 ms loads a background.
				if (TutorialFragmentPage.this.previewTimer != null) {
					TutorialFragmentPage.this.previewTimer.cancel();
				}
				TutorialFragmentPage.this.previewTimer = new Timer();
				// The 300 ms delay absorbs rapid selection changes before any image is requested.
				TutorialFragmentPage.this.previewTimer.schedule(TutorialFragmentPage.this.new PreviewTimerTask(), 300L);
			}
		}
	}

	public final class MovieClickListener implements b1 {
		@Override
		public void a(o1.a_2 itemViewHolder, Object item, v1.b_2 rowViewHolder, Object rowObject) {
			s1 row = (s1) rowObject;
			if (item instanceof Movie) {
				Movie movie = (Movie) item;
				AppUtils.openPlaybackActivity(TutorialFragmentPage.this.q(), movie);
			}
		}
	}

	public class PreviewTimerTask extends TimerTask {
		public void run() {
			// Timer tasks run on the timer's own thread, so the work is posted to uiHandler, which
			// was created on the thread that constructed the fragment.
			TutorialFragmentPage.this.uiHandler.post(new Runnable() {
				public void run() {
					// previewUrl is read when the post runs, so it reflects the latest selection
					// rather than the one that scheduled it.
					String url = TutorialFragmentPage.this.previewUrl;
					int width = TutorialFragmentPage.this.displayMetrics.widthPixels;
					int height = TutorialFragmentPage.this.displayMetrics.heightPixels;
					c.b.a.s.f_2 options = new c.b.a.s.f_2().a().a(TutorialFragmentPage.this.defaultBackground);
					// When the fragment has no host, nothing is loaded and the timer is left
					// running.
					if (TutorialFragmentPage.this.j() != null) {
						c.b.a.j request = c.b.a.c_2.a(Objects.requireNonNull(TutorialFragmentPage.this.j())).f().a(options);
						// set the model directly and mark it as set before loading into the target
						request.G = url;
						request.M = true;
						request.a(new TutorialImageTarget(TutorialFragmentPage.this, width, height));
						// Cancelling after use ends the timer thread; the next selection creates a
						// fresh timer.
						TutorialFragmentPage.this.previewTimer.cancel();
					}

				}
			});
		}
	}
}
