/*
 * Fills a leanback rows list with chat cards for one chat type or folder, and changes the screen
 * background as cards are selected. onActivityCreated prepares the fallback drawable and the
 * screen size, then calls loadChannels. loadChannels asks TdlibManager for chats, hands each
 * finished page to a task posted through handler, and asks for the next page starting from that
 * page's last item. Selecting a card stores its image URL and arms refreshTimer; after 300 ms a
 * ReloadTimerTask loads that image with Glide into a ChannelsImageTarget sized to the display.
 * refreshTimer is shared by the select listener, the timer task and onDestroy, which cancels it.
 */
package com.telrozo.com.Pages;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import app.core.AppUtils;
import app.media.download.TdlibManager;
import app.model.ChatBuckets;
import app.model.Movie;
import app.ui.ChannelsLoadTask;
import app.ui.ChannelsRefreshTask;
import app.ui.ChannelsImageTarget;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.telrozo.com.R;

import java.util.LinkedList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the chats of one chat type or folder as rows of cards.
 */
public class DynamicChannelsFragmentPage extends RowsSupportFragment {
    /**
     * Created when the page is constructed. Page tasks from the TdlibManager callbacks and the
     * background load from the Timer thread are both posted through it.
     */
    public final Handler handler = new Handler();
    public ArrayObjectAdapter adapter;
    public Drawable background;
    public DisplayMetrics displayMetrics;
    /**
     * Holds at most one pending background load. Each new selection cancels the old timer before
     * scheduling, so quick moves across cards load only the last card's image.
     */
    public Timer refreshTimer;
    /**
     * Written by the select listener and read later by ReloadTimerTask, so the task loads the URL
     * of whichever card was selected last.
     */
    public String selectedUrl;
    public int offset = 0;
    public BackgroundManager backgroundManager;
    /**
     * Either a key of TdlibManager.chatFilterTitles, which selects folder paging, or a value
     * matched by the switch in loadChannels.
     */
    public int channelType;

    /**
     * Fragments are re-created by the framework through this no-argument constructor; a page made
     * this way has channelType 0 and no backgroundManager.
     */
    public DynamicChannelsFragmentPage(){

    }

    public DynamicChannelsFragmentPage(int channelType, BackgroundManager backgroundManager){
        this.backgroundManager = backgroundManager;
        this.channelType = channelType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onActivityCreated starts loading.
        adapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a background load that is still waiting in the timer from firing after
        // the page is gone. The timer is null if no card was ever selected.
        if(refreshTimer != null) {
            Log.d("MyChatsFragmentPage", "onDestroy: " + refreshTimer.toString());
            refreshTimer.cancel();
        }
    }

    /**
     * Takes the chat id and order of the last item already shown. Each call owns a new
     * visibleChannels list, so every page is posted as its own list. The recursion passes on only
     * the last item's id, with getEndTime() as the order offset.
     */
    public final void loadChannels(final long offsetChatId, final long offsetOrder){
        final LinkedList<Movie> visibleChannels = new LinkedList<>();

            if (TdlibManager.chatFilterTitles.containsKey(channelType)) {
                // The manager takes the order before the chat id, the reverse of this method's
                // parameters.
                TdlibManager.getInstance().loadChatsInFolder(channelType, offsetOrder, offsetChatId, buckets -> {
                    visibleChannels.addAll(buckets.getAllItems());
                    // Nothing is shown until the collected items cover the folder's reported
                    // chat count. A short delivery only adds to the list. Paging stops once the
                    // page has left its activity.
                    if (visibleChannels.size() >= buckets.getTotalCount() && getActivity() != null) {
                        handler.post(new ChannelsLoadTask(DynamicChannelsFragmentPage.this, visibleChannels));
                        // Loads the next page, starting after the last chat received
                        if (visibleChannels.size() > 0) {
                            Movie lastItem = visibleChannels.getLast();
                            loadChannels(lastItem.getId(), lastItem.getEndTime());
                        }
                    }
                });
            } else {
                // For the main list, each delivery's getAllItems() is narrowed by the switch to
                // the items that channelType shows.
                TdlibManager.getInstance().loadMainChats(offsetOrder, offsetChatId, buckets -> {
                    // Stays -1 when channelType matches no case. Then nothing is added, 0 >= -1
                    // holds, an empty refresh is posted, and paging stops because the list is
                    // empty.
                    int total = -1;
                    switch (channelType) {
                        // Takes every item unfiltered and waits for the manager's total count, as
                        // the folder branch does.
                        case 9000:
                            visibleChannels.addAll(buckets.getAllItems());
                            total = buckets.getTotalCount();
                            break;
                        case 9001:
                            // Each case copies all items into its own bucket, filters
                            // that bucket and stores the filtered size as the count the page must
                            // reach. removeIf needs API level N, so older devices take the else
                            // branch.
                            buckets.setPrivateItems(buckets.getAllItems());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                buckets.getPrivateItems().removeIf(ChatBuckets::isNotPrivateChat);
                            else {
                                LinkedList<Movie> sortLocalMovieList = buckets.getPrivateItems();
                                buckets.retainChatsOfType(sortLocalMovieList, "private_chat");
                                buckets.setPrivateItems(sortLocalMovieList);
                            }
                            buckets.setPrivateCount(buckets.getPrivateItems().size());
                            visibleChannels.addAll(buckets.getPrivateItems());
                            // In the filtering cases, total equals the size of the filtered list
                            // and those same items were just added, so the check below passes
                            // whenever the activity exists. Example: a delivery of 20 items with 5
                            // passing posts those 5, and the next page starts after the fifth. If
                            // none pass, an empty list is posted and paging stops.
                            total = buckets.getPrivateCount();
                            break;
                        case 9003:
                            buckets.setChannelItems(buckets.getAllItems());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                buckets.getChannelItems().removeIf(ChatBuckets::isNotChannelChat);
                            else {
                                LinkedList<Movie> sortLocalMovieList = buckets.getChannelItems();
                                buckets.retainChatsOfType(sortLocalMovieList, "channel_chat");
                                buckets.setChannelItems(sortLocalMovieList);
                            }
                            buckets.setChannelCount(buckets.getChannelItems().size());

                            visibleChannels.addAll(buckets.getChannelItems());
                            total = buckets.getChannelCount();
                            break;
                        case 9004:
                            buckets.setGroupItems(buckets.getAllItems());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                buckets.getGroupItems().removeIf(ChatBuckets::isNotGroupChat);
                            else {
                                LinkedList<Movie> sortLocalMovieList = buckets.getGroupItems();
                                buckets.retainChatsOfType(sortLocalMovieList, "group_chat");
                                buckets.setGroupItems(sortLocalMovieList);
                            }
                            buckets.setGroupCount(buckets.getGroupItems().size());
                            visibleChannels.addAll(buckets.getGroupItems());
                            total = buckets.getGroupCount();
                            break;
                        case 9005:
                            // Keeps only items whose isHidden() is true. The older-device branch
                            // gets the same result by first collecting the non-hidden items and
                            // then removing them in a second loop, which avoids changing the list
                            // while iterating over it.
                            buckets.setPinnedItems(buckets.getAllItems());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                buckets.getPinnedItems().removeIf(movie -> !movie.isHidden());
                            else {
                                LinkedList<Movie> sortLocalMovieList = buckets.getPinnedItems();
                                LinkedList<Movie> filtered = new LinkedList<>();
                                for (Movie mov : sortLocalMovieList) {
                                    if (!mov.isHidden())
                                        filtered.add(mov);
                                }
                                for (Movie mov : filtered) {
                                    sortLocalMovieList.remove(mov);
                                }
                                buckets.setPinnedItems(sortLocalMovieList);
                            }
                            buckets.setPinnedCount(buckets.getPinnedItems().size());
                            visibleChannels.addAll(buckets.getPinnedItems());
                            total = buckets.getPinnedCount();
                            break;
                        case 9006:
                            buckets.setUnknownItems(buckets.getAllItems());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                buckets.getUnknownItems().removeIf(ChatBuckets::isNotEmptyType);
                                buckets.setUnknownCount(buckets.getUnknownItems().size());
                            }
                            else {
                                LinkedList<Movie> sortLocalMovieList = buckets.getUnknownItems();
                                buckets.retainChatsOfType(sortLocalMovieList,"");
                                buckets.setUnknownItems(sortLocalMovieList);
                                buckets.setUnknownCount(sortLocalMovieList.size());
                            }
                            visibleChannels.addAll(buckets.getUnknownItems());
                            total = buckets.getUnknownCount();
                            break;
                    }
                    // Compares against the count set by the matching case. Paging stops once the
                    // page has left its activity.
                    if (visibleChannels.size() >= total && getActivity() != null) {
                        // Adapter updates are posted to the UI thread through handler.
                        handler.post(new ChannelsRefreshTask(DynamicChannelsFragmentPage.this, visibleChannels));
                        // Loads the next page, starting after the last chat received
                        if (visibleChannels.size() > 0) {
                            Movie lastItem = visibleChannels.getLast();
                            loadChannels(lastItem.getId(), lastItem.getEndTime());
                        }
                    }
                });
            }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The default background is also Glide's error image in ReloadTimerTask. requireNonNull
        // throws if the fragment has no activity.
        background = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.default_background);
        displayMetrics = new DisplayMetrics();
        // Screen width and height are read once here and used as the target size of every
        // background load.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Starts paging with -1 for both offsets; later pages pass the last item's id and end
        // time.
        loadChannels(-1, -1);


        setOnItemViewClickedListener(new DynamicChannelsFragmentPage.ItemClickListener());
        setOnItemViewSelectedListener(new DynamicChannelsFragmentPage.ItemSelectListener());

        // Signals the host that this main fragment's data is ready. It is called right after
        // loading starts, not after the first page arrives.
        getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
    }

    /**
     * Clicking a Movie card opens its chat by id and title; other item types are ignored.
     */
    public final class ItemClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                AppUtils.openChat(getContext(), movie.getId(), movie.getTitle());
            }
        }
    }

    /**
     * Debounces background changes: each Movie selection records its image URL and restarts a 300
     * ms one-shot timer, so a card's image is loaded only if it is still selected when the timer
     * fires.
     */
    public final class ItemSelectListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
            if(item instanceof Movie) {
                selectedUrl = ((Movie) item).getBackgroundImageUrl();
                if (refreshTimer != null)
                    refreshTimer.cancel();

                // A fresh Timer is created because a cancelled Timer cannot schedule new tasks.
                refreshTimer = new Timer();
                refreshTimer.schedule(new ReloadTimerTask(), 300);
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts; the Glide request and target are built on
     * handler's thread.
     */
    public class ReloadTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String imageURI = selectedUrl;
                    // Read when the task runs, so the values are the metrics filled in
                    // onActivityCreated.
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(background);

                    // Skips the load when getActivity() returns null.
                    if (getActivity() != null) {
                        RequestBuilder<Drawable> request = Glide.with(Objects.requireNonNull(getActivity()))
                                .asDrawable()
                                .apply(options);
                        // A value made only of digits, such as "123", goes to Glide's Integer
                        // overload as a resource id; anything else, including null, goes to the
                        // String overload. A digit string beyond int range makes Integer.valueOf
                        // throw NumberFormatException.
                        request = imageURI != null && imageURI.matches("\\d+") ? request.load(Integer.valueOf(imageURI)) : request.load(imageURI);
                        request.into(new ChannelsImageTarget(DynamicChannelsFragmentPage.this, width, height));
                        // Cancelling ends the Timer's thread once the load is queued. When the
                        // activity is gone, the timer is left for the next selection or onDestroy
                        // to cancel.
                        refreshTimer.cancel();
                    }
                }
            });
        }
    }
}
