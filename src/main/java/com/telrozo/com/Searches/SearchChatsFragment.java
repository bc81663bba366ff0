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

import b.e.e.a_2;
import b.j.w.b1;
import b.j.w.c_2;
import b.j.w.o1;
import b.j.w.s0;
import b.j.w.s1;
import b.j.w.t0;
import b.j.w.v1;
import b.j.w.w0;

import com.telrozo.com.R;

import java.util.LinkedList;
import java.util.Objects;

public class SearchChatsFragment extends BaseSearchFragment implements b.j.p.u.h_2 {

    public c_2 resultsAdapter;
    /**
     * Set only after a complete result set has been posted. isResultsShown needs both this flag
     * and a non-empty adapter.
     */
    public boolean hasResults = false;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        resultsAdapter = new c_2(new t0());
        resultsAdapter.e();
        a(new SearchChatsFragment.ResultClickListener());
        a(this);
        Context context = j();
        // Without RECORD_AUDIO, a(J0(), 16) is called at once. Request code 16 matches the result
        // handler below, and a missing activity is only logged.
        int permission = context.getPackageManager().checkPermission(
                Manifest.permission.RECORD_AUDIO, context.getPackageName());
        boolean hasaudio = permission == PackageManager.PERMISSION_GRANTED;

        if (!hasaudio) {
            try {
                a(J0(), 16);
                Toast.makeText(q(), "Voice search is not supported right now", Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException e) {
                Log.e("SearchVodFragment", "Cannot find activity for speech recognizer", e);
            }
        }
    }

    public void focusSearchBar() {
        Objects.requireNonNull(K()).findViewById(R.id.lb_search_bar).requestFocus();
    }

    public boolean isResultsShown() {
        return resultsAdapter.d() > 0 && hasResults;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.a(inflater, container, savedInstanceState);

        int sdkVersion = Build.VERSION.SDK_INT;
        // From M on, the view is returned unchanged. Older versions get a replacement orb icon and
        // a hidden orb.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            return view;
        }
        SearchBar searchBar = ((FrameLayout) view.findViewById(R.id.lb_search_frame))
                .findViewById(R.id.lb_search_bar);
        SpeechOrbView icon = searchBar.findViewById(R.id.lb_search_bar_speech_orb);
        if (icon != null) {
            Drawable drawable = a_2.c(j(), 2131230916);
            icon.setOrbIcon(drawable);
            icon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Result of the speech recognizer
        if (requestCode == 16) {
            // A cancelled or failed recognition returns focus to the speech orb unless results are
            // already shown.
            if (resultCode != Activity.RESULT_OK) {
                if (!isResultsShown()) {
                    K().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                }
                return;
            }
            a(data, true);
        }
    }

    @Override
    public boolean a(String query) {
        search(query);
        return true;
    }

    @Override
    public boolean b(String newQuery) {
        search(newQuery);
        return true;
    }

    @Override
    public w0 f() {
        return resultsAdapter;
    }

    public final void search(final String query) {
        // Empty queries and the literal "nil" are ignored, which leaves the current results in
        // place.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {

            // Old results are cleared before the worker thread starts, so rows from an earlier
            // query are not shown with new ones.
            resultsAdapter.e();
            hasResults = false;
            final LinkedList<Movie> resultMovies = new LinkedList<>();
            // searchChats runs on a worker thread. Its callback delivers one chat at a time, with
            // the expected total in chat.second.
            Thread th = new Thread(() -> {
                TdlibManager.getInstance().searchChats(query, chat -> {
                    resultMovies.add(chat.first);
                    // A row is posted only when the collected count reaches the total. With a
                    // total of 3, the first two chats post nothing and the third posts one row
                    // holding all three.
                    if (resultMovies.size() >= chat.second) {
                        Objects.requireNonNull(j()).runOnUiThread(() -> {
                            // Clears again on the UI thread, then appends the single result row at
                            // the end of the adapter.
                            resultsAdapter.e();
                            CardPresenter presenter = new CardPresenter();
                            c_2 rowAdapter = new c_2(presenter);
                            rowAdapter.a(0, resultMovies);
                            c_2 adapter1 = SearchChatsFragment.this.resultsAdapter;
                            s0 row1 = new s0(rowAdapter);
                            adapter1.a(adapter1.d.size(), row1);
                        });
                        // Set on the callback thread, possibly before the posted row has been
                        // added.
                        hasResults = true;
                    }
                });
            });
            th.start();
        }
    }

    @Override
    public void j0() {

        super.j0();
    }

    public final class ResultClickListener implements b1 {
        @Override
        public void a(o1.a_2 itemViewHolder, Object item,
                                       v1.b_2 rowViewHolder, Object row) {
            s1 rowSmlowObj = (s1) row;
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                AppUtils.openChat(q(), movie.getId(), movie.getTitle());
            }
        }
    }
}
