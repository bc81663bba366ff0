/*
 * Shows a one-row leanback page holding a single tutorial movie that plays a bundled raw video,
 * and swaps the screen background when an item is selected. onCreate sets an empty row adapter,
 * and onActivityCreated fills it, attaches the listeners and tells the host the data is ready.
 * Selecting a movie restarts a timer that, after 300 ms, posts a display-sized Glide load of the
 * movie's background image to the UI handler. The loaded image reaches the shared
 * BackgroundManager through TutorialImageTarget. Clicking a movie opens playback through AppUtils,
 * and onDestroy cancels any pending timer.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import app.core.AppUtils;
import app.model.Movie;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.telrozo.com.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class TutorialFragmentPage extends RowsSupportFragment {
	/**
	 * Bound to the looper of the thread that creates the fragment, and used to move Timer
	 * callbacks back onto that thread.
	 */
	public final Handler uiHandler = new Handler();
	public Drawable defaultBackground;
	/**
	 * The last selected background URL. It is read only when the timer fires, so only the latest
	 * selection is loaded.
	 */
	public String previewUrl;
	public Timer previewTimer;
	public ArrayObjectAdapter rowAdapter;
	public DisplayMetrics displayMetrics;
	/**
	 * The insert position for the next batch of rows, post-incremented after each insert.
	 */
	public int nextPosition = 0;
	public BackgroundManager backgroundManager;

	public TutorialFragmentPage(int pos, BackgroundManager backgroundManager) {
		this.backgroundManager = backgroundManager;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Context context = getActivity();
		this.defaultBackground = ContextCompat.getDrawable(Objects.requireNonNull(context), R.drawable.default_background);
		this.displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		LinkedList<Movie> tutorialList = new LinkedList<>();
		Movie tutorialMovie = new Movie();
		tutorialMovie.sortOrder = 6001;
		tutorialMovie.format = "mp4";
		// The card image holds the drawable resource id written as a decimal string, not a URL.
		tutorialMovie.cardImageUrl = String.valueOf(R.drawable.tutorial_img);
		tutorialMovie.title = getString(R.string.tutorial_title);
		StringBuilder path = new StringBuilder("android.resource://");
		path.append(getActivity().getPackageName());
		path.append("/");
		path.append(R.raw.tutorial);
		tutorialMovie.setVideoUrl(path.toString());
		tutorialList.add(tutorialMovie);
		List<ListRow> adapter = AppUtils.splitIntoBatches(tutorialList);
		// rowAdapter must already be set by onCreate(Bundle); otherwise this line throws
		// NullPointerException.
		this.rowAdapter.addAll(this.nextPosition++, adapter);
		setOnItemViewClickedListener(new MovieClickListener());
		setOnItemViewSelectedListener(new PreviewSelectListener());
		getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.rowAdapter = new ArrayObjectAdapter(new ListRowPresenter());
		setAdapter(this.rowAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling discards a preview task that has not fired yet, so no load is scheduled from
		// it after destruction.
		if (this.previewTimer != null) {
			Log.d("TutorialFragmentPage", new StringBuilder("onDestroy: ").append(this.previewTimer.toString()).toString());
			this.previewTimer.cancel();
		}
	}

	public final class PreviewSelectListener implements OnItemViewSelectedListener {
		@Override
		public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowObject) {
			// Non-movie items leave the background unchanged.
			if (item instanceof Movie) {
				TutorialFragmentPage.this.previewUrl = ((Movie) item).backgroundImageUrl;
				// Each selection cancels the previous timer before making a new one, so fast
				// scrolling loads only the item left selected for 300 ms.
				if (TutorialFragmentPage.this.previewTimer != null) {
					TutorialFragmentPage.this.previewTimer.cancel();
				}
				TutorialFragmentPage.this.previewTimer = new Timer();
				TutorialFragmentPage.this.previewTimer.schedule(TutorialFragmentPage.this.new PreviewTimerTask(), 300L);
			}
		}
	}

	public final class MovieClickListener implements OnItemViewClickedListener {
		@Override
		public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowObject) {
			if (item instanceof Movie) {
				Movie movie = (Movie) item;
				AppUtils.openPlaybackActivity(TutorialFragmentPage.this.getContext(), movie);
			}
		}
	}

	public class PreviewTimerTask extends TimerTask {
		public void run() {
			// A TimerTask runs on the Timer's own thread; posting moves the Glide call onto the
			// handler's thread.
			TutorialFragmentPage.this.uiHandler.post(new Runnable() {
				public void run() {
					String url = TutorialFragmentPage.this.previewUrl;
					// The target size is the full display in pixels, for example 1920 by 1080 on a
					// full-HD screen.
					int width = TutorialFragmentPage.this.displayMetrics.widthPixels;
					int height = TutorialFragmentPage.this.displayMetrics.heightPixels;
					RequestOptions options = new RequestOptions().centerCrop().error(TutorialFragmentPage.this.defaultBackground);
					// Skips the load once the fragment has no activity, since Glide.with is given
					// the activity.
					if (TutorialFragmentPage.this.getActivity() != null) {
						RequestBuilder<Drawable> request = Glide.with(Objects.requireNonNull(TutorialFragmentPage.this.getActivity())).asDrawable().apply(options);
						// set the model before loading into the target
						request = request.load(url);
						request.into(new TutorialImageTarget(TutorialFragmentPage.this, width, height));
						// Ends this timer's thread once its single task has run; the next
						// selection creates a fresh Timer.
						TutorialFragmentPage.this.previewTimer.cancel();
					}

				}
			});
		}
	}
}
