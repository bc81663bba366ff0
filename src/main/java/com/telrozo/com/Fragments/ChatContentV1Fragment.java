/*
 * Shows the media of one chat as rows of five cards on a TV browse screen, loading pages of
 * messages through TdlibManager and streaming a clicked file to a player. onActivityCreated reads
 * chatId and the title from the launching intent and starts loadMessages. loadMessages keeps
 * requesting the next page after the last message while totalCount is above zero. TdlibManager
 * calls accept with a new media type, which clears the rows and restarts loading; answers for the
 * old type are dropped. Selecting a card arms a 300 ms timer whose task loads that card's image as
 * the window background.
 */
package com.telrozo.com.Fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.core.AppUtils;
import app.callback.ResultCallback;
import app.cards.CardPresenter;
import app.fragment.DrawableTarget;
import app.fragment.OpenSearchClickListener;
import app.media.download.TdlibManager;
import app.model.MessageData;
import app.model.Movie;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.drinkless.tdlib.TdApi;

public class ChatContentV1Fragment extends BrowseSupportFragment implements ResultCallback<String> {
    public ArrayObjectAdapter adapter;
    /**
     * Holds -1 when the launching intent carries no chatId extra.
     */
    public long chatId;
    /**
     * Shared by PreviewUrlListener and PreviewRefreshTask; each selection cancels the previous
     * timer before replacing it, so earlier pending preview loads are dropped.
     */
    public Timer timer;
    public final Handler handler = new Handler();
    public BackgroundManager backgroundManager;
    /**
     * Read when the delayed task runs, not when it is scheduled, so it reflects the most recently
     * selected card.
     */
    public String previewUrl;
    public Drawable backgroundDrawable;
    public DisplayMetrics displayMetrics;
    /**
     * Filter sent with each history request; a response whose filter no longer equals this value
     * is discarded on the UI thread.
     */
    public String mediaType = "VIDEOS";


    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setHeadersState(HEADERS_DISABLED);
        // Registers this fragment so TdlibManager can deliver media-type changes to accept;
        // onDestroy removes the registration.
        TdlibManager.instance.setMediaTypeCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any download progress left on screen when the fragment leaves the foreground.
        TdlibManager.instance.hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);

        // requireNonNull throws if the fragment has no activity at this point.
        String title = Objects.requireNonNull(getActivity()).getIntent().getStringExtra("chatTitle");
        chatId = getActivity().getIntent().getLongExtra("chatId", -1);

        this.backgroundManager = BackgroundManager.getInstance(Objects.requireNonNull(getActivity()));
        this.backgroundManager.attach(getActivity().getWindow());

        backgroundDrawable = ContextCompat.getDrawable(getActivity(), com.telrozo.com.R.drawable.default_background);

        //Initialize displayMetrics
        displayMetrics = new DisplayMetrics();
        // Screen size in pixels, later used as the target size of the background preview image.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        this.setTitle(title);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), com.telrozo.com.R.color.fastlane_background));
        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), com.telrozo.com.R.color.search_opaque));
        ListRowPresenter rowPresenter = new ListRowPresenter();
        // Each row added to this adapter is a ListRow of up to five cards built by loadMessages.
        adapter = new ArrayObjectAdapter(rowPresenter);
        setAdapter(adapter);

        //do the loading at initial loading of the fragment
        loadMessages(chatId,null,this.mediaType);

        this.setOnSearchClickedListener(new OpenSearchClickListener(this));

        // A click streams or explains the file; a selection schedules the background preview.
        this.setOnItemViewClickedListener(new FileStreamListener());
        this.setOnItemViewSelectedListener(new PreviewUrlListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
        // Clears the registration only if it still points here, so a fragment registered later
        // keeps its callback.
        if (TdlibManager.mediaTypeCallback == this) {
            TdlibManager.instance.setMediaTypeCallback(null);
        }
    }


    /**
     * Every returning activity, whatever its request or result code, stops the current download.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel any running file download
        TdlibManager.instance.cancelDownload();
    }

    /**
     * Debounces selection: each new Movie cancels the pending timer and starts a fresh 300 ms one,
     * so quickly scrolling past cards only loads the last card's image.
     */
    public final class PreviewUrlListener implements OnItemViewSelectedListener
    {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder,Object item,RowPresenter.ViewHolder rowViewHolder,Row row)
        {
            if(item instanceof Movie)
            {
                Movie movie = (Movie)item;
                previewUrl = movie.backgroundImageUrl;
                if (timer != null) {
                    timer.cancel();
                }

                timer = new Timer();
                timer.schedule(new PreviewRefreshTask(),300);
            }
        }
    }

    /**
     * Picks how a clicked card is handled: an HTML notice, a no-space warning, or a
     * downloadAndPlay call whose buffer size and player package may first be chosen in dialogs.
     */
    public final class FileStreamListener implements OnItemViewClickedListener
    {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
        {
            if(item instanceof Movie)
            {
                Movie movie = (Movie)item;
                // Items of type 6002 hold an HTML message in title instead of a playable
                // file.
                if (movie.sortOrder == 6002) {
                    String errorMessage = movie.title;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                    dialog.setMessage(Html.fromHtml(errorMessage));
                    dialog.setCancelable(true);

                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                    TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);
                    // Makes links inside the HTML message tappable.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                else {

                    // A download still showing progress is stopped before a new one starts.
                    if (TdlibManager.instance.isProgressShowing()) {
                        TdlibManager.instance.hideProgress();
                        TdlibManager.instance.cancelDownload();
                    }

                    // Check to see if we have enough space to store the file...
                    long freeSpace = AppUtils.availableStorageBytes(getActivity().getApplicationContext().getFilesDir());
                    // A file exactly as large as the free space is refused too, and
                    // TdlibManager.currentItem is reset to null.
                    if (freeSpace <= movie.fileSize) {
                        // Show the error and cancel downloading
                        AppUtils.showMessageDialog(getActivity(), ChatContentV1Fragment.this.getString(com.telrozo.com.R.string.NO_SPACE_TITLE), ChatContentV1Fragment.this.getString(com.telrozo.com.R.string.NO_SPACE_DESC));
                        TdlibManager.currentItem = null;
                        TdlibManager.instance.cancelDownload();
                    } else {
                        // One-element arrays let the chooser lambdas below overwrite the player
                        // and buffer values, since lambdas may only capture effectively final
                        // locals.
                        final String[] videoPlayer = new String[1];
                        videoPlayer[0] = AppUtils.getPreferredPlayerPackage(getContext());
                        final int[] prebufferValue = new int[1];
                        prebufferValue[0] = AppUtils.getPreBufferSize(getContext());
                        // The first entry of the prebuffer value list acts as a threshold: larger
                        // files may get a buffer chooser, while smaller or equal ones use their
                        // own size as the buffer.
                        if (movie.fileSize > Integer.parseInt(getResources().getStringArray(com.telrozo.com.R.array.videoPlaterArrayPreBufferListValues)[0])) {
                            if (AppUtils.shouldSelectBufferBeforePlay(getContext())) {
                                AppUtils.showPrebufferChooser(getContext(), (dialog, which) -> {
                                    // A chosen value of -1 becomes Integer.MAX_VALUE, which the
                                    // next check clamps to the file size; a file size of 400 with
                                    // choice -1 ends with a prebuffer of 400.
                                    prebufferValue[0] = Integer.parseInt(getResources().getStringArray(com.telrozo.com.R.array.videoPlaterArrayPreBufferListValues)[which]) == -1 ? Integer.MAX_VALUE : Integer.parseInt(getResources().getStringArray(com.telrozo.com.R.array.videoPlaterArrayPreBufferListValues)[which]);
                                    // if selected prebuffer greater than video size then set selected one to video size
                                    if (movie.fileSize <= prebufferValue[0]) {
                                        // The cast fits in an int because fileSize is at most
                                        // prebufferValue[0] here.
                                        prebufferValue[0] = (int) movie.fileSize;
                                    }

                                    dialog.dismiss();
                                    // When enabled, the player chooser opens only after a buffer
                                    // is picked, so both dialogs finish before downloadAndPlay
                                    // runs.
                                    if (AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                                        AppUtils.showPlayerChooser(getContext(), (innerDialog, innerWhich) -> {
                                            videoPlayer[0] = getResources().getStringArray(com.telrozo.com.R.array.videoPlayerArrayListValues)[innerWhich];
                                            TdlibManager.instance.setActivity(getActivity());
                                            TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                                            innerDialog.dismiss();
                                        });
                                    } else {
                                        // Each path hands the activity to TdlibManager before
                                        // calling downloadAndPlay.
                                        TdlibManager.instance.setActivity(getActivity());
                                        TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                                    }
                                });
                            } else {
                                if (AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                                    AppUtils.showPlayerChooser(getContext(), (dialog, which) -> {
                                        videoPlayer[0] = getResources().getStringArray(com.telrozo.com.R.array.videoPlayerArrayListValues)[which];
                                        TdlibManager.instance.setActivity(getActivity());
                                        TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                                        dialog.dismiss();
                                    });
                                } else {
                                    TdlibManager.instance.setActivity(getActivity());
                                    TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                                }
                            }
                        } else {
                            // if the file size is less than prebuffer set the size to file size
                            if (movie.fileSize <= Integer.parseInt(getResources().getStringArray(com.telrozo.com.R.array.videoPlaterArrayPreBufferListValues)[0])) {
                                prebufferValue[0] = (int) movie.fileSize;
                            }
                            if (AppUtils.shouldSelectPlayerBeforePlay(getContext())) {
                                AppUtils.showPlayerChooser(getContext(), (dialog, which) -> {
                                    videoPlayer[0] = getResources().getStringArray(com.telrozo.com.R.array.videoPlayerArrayListValues)[which];
                                    TdlibManager.instance.setActivity(getActivity());
                                    TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                                    dialog.dismiss();
                                });
                            } else {
                                TdlibManager.instance.setActivity(getActivity());
                                TdlibManager.instance.downloadAndPlay(getActivity(), movie, prebufferValue[0], videoPlayer[0]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so the image load is posted to handler instead of running
     * here.
     */
    public class PreviewRefreshTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String url = previewUrl;
                    // The full screen size is the requested size of the background image.
                    int imageWidth = displayMetrics.widthPixels;
                    int imageHeight = displayMetrics.heightPixels;

                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .error(backgroundDrawable);
                    // Skips the load once getActivity() returns null.
                    if (getActivity() != null && timer != null) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(Objects.requireNonNull(getActivity())).asDrawable().apply(requestOptions);
                        // An all-digit url is loaded as an integer resource id; any other value,
                        // null included, goes to Glide as a string.
                        requestBuilder = url != null && url.matches("\\d+") ? requestBuilder.load(Integer.valueOf(url)) : requestBuilder.load(url);
                        DrawableTarget target = new DrawableTarget(ChatContentV1Fragment.this,imageWidth,imageHeight);
                        requestBuilder.into(target);
                        // Cancelling after the load starts ends this timer's thread; the check
                        // above skips everything when getActivity() is null or no timer exists.
                        timer.cancel();
                    }
                }
            });

        }
    }

    /**
     * Requests one page of chat media with the given filter, turns it into rows of five on the UI
     * thread and, while totalCount is above zero, requests the next page after lastMessage. The
     * initial and media-type-change loads pass null as startFromMessage.
     */
    public final void loadMessages(long chatId, TdApi.Message startFromMessage, String mediaType) {
        // Captured per request so the UI-thread check can compare it with the mediaType current at
        // arrival.
        String filter = mediaType;
        TdlibManager.instance.loadMediaHistory(chatId, startFromMessage,filter, new ResultCallback<MessageData>() {
            @Override
            public void accept(MessageData data) {


                LinkedList<Movie> searchResults = data.messages;
                TdApi.Message lastMessage = data.message;
                int totalCount = data.totalCount;

                // The response can arrive after getActivity() has gone null. In that case nothing is added.
                if (getActivity() == null) {
                    return;
                }

                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {

                    // If the current request filter is not the latest data loaded, then
                    // stop processing the previous response.
                    if (!filter.equals(ChatContentV1Fragment.this.mediaType)) {
                        return;
                    }
                    LinkedList<ListRow> rows = new LinkedList<>();
                    // Ceiling division: 12 results give 12/5 = 2 plus 1 for the remainder, so 3
                    // rows.
                    int row_count = (searchResults.size() / 5) + ((searchResults.size() % 5 == 0) ? 0 : 1);
                    int start = 0;
                    for (int i = 0; i < row_count; i++) {
                        CardPresenter gridPresenter = new CardPresenter();
                        ArrayObjectAdapter rowList = new ArrayObjectAdapter(gridPresenter);

                        int COLS = 5;
                        // Runs exactly once per row, since COLS equals the step of 5.
                        for (int j = 0; j < COLS; j += 5) {
                            try {
                                // For the third of those 3 rows start is 10: items 10 and 11 are
                                // added, then get(12) throws and the rest of the row is skipped.
                                rowList.add(searchResults.get(start + j + 0));
                                rowList.add(searchResults.get(start + j + 1));
                                rowList.add(searchResults.get(start + j + 2));
                                rowList.add(searchResults.get(start + j + 3));
                                rowList.add(searchResults.get(start + j + 4));
                            } catch (Exception ex) {
                                // The last row may hold fewer than five items
                            }
                        }

                        // Advances by a full row regardless of how many items the row received.
                        start += 5;
                        rows.add(new ListRow(rowList));
                    }


                    if (rows.size() > 0) {
                    for (ListRow row : rows) {
                            adapter.add(row);
                    }
                }

                // totalCount > 0 means more pages remain. The next page starts after lastMessage with
                // the same chat and type.
                if (totalCount > 0) {
                    // Uses this call's mediaType parameter, which at this point equals filter and
                    // the current type.
                    loadMessages(chatId, lastMessage, mediaType);
                }
                });
            }
        });
    }

    // implementing the callback interface

    @Override
    public void accept(String newMediaType) {
        // set the mediaType parameter
        this.mediaType = newMediaType;
        // Removes the old type's rows first; new rows come from the restarted load, and late
        // responses for the old type fail the filter check.
        this.adapter.clear();

        loadMessages(this.chatId, null, newMediaType);
    }

}
