/*
 * Supplies chat search results to a leanback search screen. Typed, submitted and spoken queries
 * all reach search, which runs TdlibManager.searchChats on a new thread and gathers each reported
 * chat. Once the gathered count reaches the total the callback reports, it posts a main-thread
 * update that replaces resultsAdapter's contents with one row of cards. currentQuery and
 * hasResults are shared between those posts and the host activity, which reads isResultsShown to
 * decide how keys and search requests behave. Without RECORD_AUDIO, creation launches the speech
 * recognizer, whose result comes back through onActivityResult as a query.
 */
package com.telrozo.com.Searches;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SpeechOrbView;

import app.core.AppUtils;
import app.cards.CardPresenter;
import app.tv.core.download.BaseSearchFragment;
import app.media.download.TdlibManager;
import app.model.Movie;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.telrozo.com.R;

import java.util.LinkedList;
import java.util.Objects;

public class SearchChatsFragment extends BaseSearchFragment implements SearchSupportFragment.SearchResultProvider {

    public ArrayObjectAdapter resultsAdapter;
    /**
     * Cleared together with the adapter when a search starts, and set after a result row is added.
     */
    public boolean hasResults = false;
    /**
     * The latest query searched; results of an earlier one are dropped.
     */
    public String currentQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        resultsAdapter.clear();
        setOnItemViewClickedListener(new SearchChatsFragment.ResultClickListener());
        setSearchResultProvider(this);
        Context context = getActivity();
        // Without RECORD_AUDIO, startActivityForResult(getRecognizerIntent(), 16) is called at once. Request code 16 matches the result
        // handler below, and a missing activity is only logged.
        int permission = context.getPackageManager().checkPermission(
                Manifest.permission.RECORD_AUDIO, context.getPackageName());
        // Only checks the grant through PackageManager for this package; nothing is requested
        // here.
        boolean hasaudio = permission == PackageManager.PERMISSION_GRANTED;

        if (!hasaudio) {
            try {
                startActivityForResult(getRecognizerIntent(), 16);
                // The toast appears right after the recognizer is launched, and only if launching
                // did not throw.
                Toast.makeText(getContext(), "Voice search is not supported right now", Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException e) {
                Log.e("SearchVodFragment", "Cannot find activity for speech recognizer", e);
            }
        }
    }

    public void focusSearchBar() {
        Objects.requireNonNull(getView()).findViewById(R.id.lb_search_bar).requestFocus();
    }

    public boolean isResultsShown() {
        // True only after a result row has been posted; a new search clears both, so it reads
        // false until the next row arrives.
        return resultsAdapter.size() > 0 && hasResults;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // From API level M the stock view is returned untouched; below it, the speech orb gets a
        // replacement icon and is hidden.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            return view;
        }
        SearchBar searchBar = ((FrameLayout) view.findViewById(R.id.lb_search_frame))
                .findViewById(R.id.lb_search_bar);
        SpeechOrbView icon = searchBar.findViewById(R.id.lb_search_bar_speech_orb);
        if (icon != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.speech_orb_replacement);
            icon.setOrbIcon(drawable);
            icon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the speech recognizer
        if (requestCode == 16) {
            if (resultCode != Activity.RESULT_OK) {
                if (!isResultsShown()) {
                    // A cancelled or failed recognition moves focus to the speech orb only when no
                    // results are on screen; otherwise focus stays on the results.
                    getView().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                }
                return;
            }
            // Passing true submits the recognized text, which comes back through
            // onQueryTextSubmit.
            setSearchQuery(data, true);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every text change starts a full search, and the currentQuery check drops results of
        // earlier keystrokes.
        search(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newQuery) {
        search(newQuery);
        return true;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return resultsAdapter;
    }

    public final void search(final String query) {
        // Empty, null and literal "nil" queries are ignored and leave the current results in
        // place.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {

            resultsAdapter.clear();
            hasResults = false;
            currentQuery = query;
            final LinkedList<Movie> resultMovies = new LinkedList<>();
            // One new thread per query. Each callback delivers one chat as chat.first and the
            // expected total as chat.second.
            Thread th = new Thread(() -> {
                TdlibManager.getInstance().searchChats(query, chat -> {
                    resultMovies.add(chat.first);
                    // Example: with a total of 3, the third callback posts a row of three. A
                    // further callback would post again and rebuild the row from the larger list.
                    if (resultMovies.size() >= chat.second) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Results of a query that was since replaced are dropped.
                            if (!query.equals(currentQuery))
                                return;
                            resultsAdapter.clear();
                            // Each post builds a new CardPresenter and row adapter from
                            // resultMovies as the list stands when the post runs.
                            CardPresenter presenter = new CardPresenter();
                            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(presenter);
                            rowAdapter.addAll(0, resultMovies);
                            resultsAdapter.add(new ListRow(rowAdapter));
                            hasResults = true;
                        });
                    }
                });
            });
            th.start();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public final class ResultClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                // Opens the clicked chat by id and title; non-Movie items are ignored.
                AppUtils.openChat(getContext(), movie.getId(), movie.getTitle());
            }
        }
    }
}
