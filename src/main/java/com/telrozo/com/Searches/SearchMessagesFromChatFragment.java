/*
 * Searches media messages inside one chat and turns a clicked result into a download that starts
 * playback. The chat id and filter come from the host activity's intent. Every query runs
 * TdlibManager.searchMediaMessages on a new thread, and each non-empty batch of the latest query
 * is posted to the main thread as the single result row. Clicking a card checks free storage, then
 * settles the pre-buffer size and player package, possibly through chooser dialogs, before handing
 * the file to TdlibManager.downloadAndPlay. Download progress is hidden on pause and before each
 * new click.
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

public class SearchMessagesFromChatFragment extends BaseSearchFragment implements SearchSupportFragment.SearchResultProvider {
    public ArrayObjectAdapter resultsAdapter;
    public boolean hasResults = false;
    /**
     * The latest query searched; results of an earlier one are dropped.
     */
    public String currentQuery;
    /**
     * Is -1 when the intent has no "chatId" extra; passed unchanged to searchMediaMessages.
     */
    public long chatId;
    /**
     * Is null when the intent has no CHAT_FILTER extra; also passed unchanged.
     */
    public String chatFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = getActivity().getIntent().getLongExtra("chatId", -1);
        chatFilter = getActivity().getIntent().getStringExtra("CHAT_FILTER");
        resultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        resultsAdapter.clear();
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new MessageClickListener());
        Context context = getActivity();
        // Only checks whether the permission is granted; it is never requested here.
        int permission = context.getPackageManager().checkPermission(
                Manifest.permission.RECORD_AUDIO, context.getPackageName());
        boolean hasaudio = permission == PackageManager.PERMISSION_GRANTED;

        // Without RECORD_AUDIO, startActivityForResult(getRecognizerIntent(), 16) is called at once with the request code handled below;
        // a missing activity is only logged.
        if (!hasaudio) {
            try {
                startActivityForResult(getRecognizerIntent(), 16);
            } catch (ActivityNotFoundException e) {
                Log.e("SearchVodFragment", "Cannot find activity for speech recognizer", e);
            }
        }

    }

    @Override
    public void onPause() {
        // Hides any download progress before super.onPause() runs.
        TdlibManager.getInstance().hideProgress();
        super.onPause();
    }

    public void focusSearchBar() {
        Objects.requireNonNull(getView()).findViewById(R.id.lb_search_bar).requestFocus();
    }
    public boolean isResultsShown() {
        return resultsAdapter.size() > 0 && hasResults;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API level M the speech orb is swapped to the replacement icon and hidden; newer
        // levels keep the stock view.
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
                    // After a cancelled or failed recognition, focus returns to the speech orb
                    // only while no results are shown.
                    getView().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                }
                return;
            }
            // The recognized text is submitted and comes back through onQueryTextSubmit.
            setSearchQuery(data, true);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each text change runs a full search; batches for older text are dropped by the
        // currentQuery check.
        searchMessages(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newQuery) {
        searchMessages(newQuery);
        return true;
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return resultsAdapter;
    }

    public final void searchMessages(final String query) {
        // Empty, null and literal "nil" queries are ignored and leave the current results in
        // place.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {
            resultsAdapter.clear();
            hasResults = false;
            currentQuery = query;
            // Each callback delivery stands on its own. A non-empty batch of the latest query
            // clears the adapter and adds one row, and an empty batch leaves the previous rows in
            // place.
            Thread th = new Thread(() -> {
                TdlibManager.getInstance().searchMediaMessages(chatId, chatFilter,query, chatData -> {

                    // Each delivery's own list is posted, not an accumulated one. For example,
                    // batches of 10 and then 4 for the same query end with a row of 4.
                    LinkedList<Movie> results = chatData.getMessages();
                    if (results.size() > 0) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (!query.equals(currentQuery))
                                return;
                            resultsAdapter.clear();
                            CardPresenter presenter = new CardPresenter();
                            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(presenter);
                            rowAdapter.addAll(0, results);
                            resultsAdapter.add(new ListRow(rowAdapter));
                            hasResults = true;
                        });
                    }
                });
            });
            th.start();
        }
    }

    public final class MessageClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                // Any download in progress is stopped before this click is handled, even if the
                // space check then refuses the file.
                if (TdlibManager.getInstance().isProgressShowing()) {
                    TdlibManager.getInstance().hideProgress();
                    TdlibManager.getInstance().cancelDownload();
                }
                // When free bytes do not exceed the file size, only the no-space dialog appears;
                // 500 bytes free against a size of 500 shows the dialog.
                long availableSpaceLong = AppUtils.availableStorageBytes(getActivity().getApplicationContext().getFilesDir());
                Movie selectedFile = (Movie) item;
                if (availableSpaceLong <= selectedFile.getFileSize())
                    AppUtils.showMessageDialog(getActivity(), SearchMessagesFromChatFragment.this.getString(R.string.NO_SPACE_TITLE),
                            SearchMessagesFromChatFragment.this.getString(R.string.NO_SPACE_DESC));
                else {
                    // Single-element arrays let the dialog lambdas overwrite the chosen player and
                    // pre-buffer size, because captured locals must be effectively final. Both
                    // start from the saved preferences.
                    final String[] videoPlayer = {AppUtils.getPreferredPlayerPackage(getContext())};
                    final int[] prebufferValue = {AppUtils.getPreBufferSize(getContext())};
                    // A file not larger than the smallest pre-buffer size is buffered whole
                    if (Integer.parseInt(getResources().getStringArray(R.array.videoPlaterArrayPreBufferListValues)[0]) >= selectedFile.getFileSize()) {
                        // The cast cannot truncate, because the size was just found to be no
                        // larger than an int value. Example: a first list value of 1000 and a file
                        // size of 800 give a pre-buffer of 800.
                        prebufferValue[0] = (int) selectedFile.getFileSize();
                        if(AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                            AppUtils.showPlayerChooser(SearchMessagesFromChatFragment.this.getContext(), (dialogInterface, which) -> {
                                // which indexes videoPlayerArrayListValues, so the chooser's
                                // entries must follow that array's order.
                                videoPlayer[0] = getResources().getStringArray(R.array.videoPlayerArrayListValues)[which];
                                // setActivity runs before every downloadAndPlay call in this
                                // listener.
                                TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                                TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                                dialogInterface.dismiss();
                            });
                        }else{
                            TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                            TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                        }
                    } else if(AppUtils.shouldSelectBufferBeforePlay(getContext())) {
                        AppUtils.showPrebufferChooser(getContext(), (dialogInterface, which) -> {
                            // A list value of -1 becomes Integer.MAX_VALUE and is then capped at
                            // the file size. Example: -1 with a file size of 5000 gives 5000,
                            // while a chosen 2000 for the same file stays 2000.
                            prebufferValue[0] = Integer.parseInt(getResources().getStringArray(R.array.videoPlaterArrayPreBufferListValues)[which]) == -1 ? Integer.MAX_VALUE : Integer.parseInt(getResources().getStringArray(R.array.videoPlaterArrayPreBufferListValues)[which]);
                            if (selectedFile.getFileSize() <= prebufferValue[0])
                                prebufferValue[0] = (int) selectedFile.getFileSize();
                            // The pre-buffer dialog closes before the player chooser, if any, is
                            // shown.
                            dialogInterface.dismiss();
                            if(AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                                AppUtils.showPlayerChooser(SearchMessagesFromChatFragment.this.getContext(), (innerDialog, innerWhich) -> {
                                    videoPlayer[0] = getResources().getStringArray(R.array.videoPlayerArrayListValues)[innerWhich];
                                    TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                                    TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                                    innerDialog.dismiss();
                                });
                            }else{
                                TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                                TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                            }
                        });
                    }else{
                        // The saved pre-buffer size is used unchanged here; only the player may
                        // still be picked.
                        if(AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                            AppUtils.showPlayerChooser(SearchMessagesFromChatFragment.this.getContext(), (dialogInterface, which) -> {
                                videoPlayer[0] = getResources().getStringArray(R.array.videoPlayerArrayListValues)[which];
                                TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                                TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                                dialogInterface.dismiss();
                            });
                        }else{
                            TdlibManager.getInstance().setActivity(SearchMessagesFromChatFragment.this.getActivity());
                            TdlibManager.getInstance().downloadAndPlay(getActivity(), selectedFile, prebufferValue[0], videoPlayer[0]);
                        }
                    }
                }
            }
        }
    }
}
