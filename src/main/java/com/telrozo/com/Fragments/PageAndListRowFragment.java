/*
 * Builds the header list of a leanback browse screen and gives each selected header a page
 * fragment. onResume rebuilds the static rows list of MediaTile entries from the authorization
 * state and the view option preference. It then posts a task that turns each tile into a PageRow
 * on a new adapter. onCreate registers PageRowFactory, so selecting a PageRow makes the factory
 * look up its header id in rows and pick a fragment from that tile's count. When chat filter
 * titles change, accept calls updateRows, which swaps the filter rows in both the adapter and
 * rows; onPause clears the adapter and unregisters that callback.
 */
package com.telrozo.com.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import app.callback.ResultCallback;
import app.media.download.TdlibManager;
import app.model.MediaTile;
import app.ui.AccountSettingsFragment;
import app.ui.SettingsPageFragment;
import app.ui.TutorialFragmentPage;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.preference.PreferenceManager;

import com.telrozo.com.Pages.DynamicChannelsFragmentPage;
import com.telrozo.com.R;
import com.telrozo.com.Searches.SearchChatsActivity;

import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

/**
 * Browse fragment whose headers come from the static rows list. A header's id selects a MediaTile,
 * and that tile's count selects the page fragment. Chat filter changes arrive through
 * accept.
 */
public class PageAndListRowFragment extends BrowseSupportFragment implements ResultCallback {
    /**
     * Registered for PageRow in onCreate; it keeps the owner and the shared BackgroundManager so
     * it can pass them to the pages it builds.
     */
    public static class PageRowFactory extends BrowseSupportFragment.FragmentFactory {
        public final BackgroundManager backgroundManager;
        public PageAndListRowFragment owner;

        public PageRowFactory( PageAndListRowFragment owner, BackgroundManager backgroundManager) {
            this.backgroundManager = backgroundManager;
            this.owner = owner;
        }

        @Override
        public Fragment createFragment(Object row) {
            Row rowInstance = (Row) row;
            // Clears the current background drawable so each new page starts without the previous
            // one.
            backgroundManager.setDrawable(null);
            long rowId = rowInstance.getHeaderItem().getId();
            int rowIndex = -1;
            // Linear scan for the first tile whose id equals the header id; when none matches,
            // rowIndex stays -1 and the else branch throws.
            for(int i = 0; i < rows.size(); i++ ){
                if( rows.get(i).id == rowId ){
                    rowIndex = i;
                    break;
                }
            }

            if (rowIndex >= 0 ) {
                // The tile's count picks the page: 9000, 9001 and 9003 to 9006 all open
                // DynamicChannelsFragmentPage with that count, 9002 opens account settings, 9007
                // settings and 9008 the tutorial.
                switch( rows.get(rowIndex).count ){
                    case 9000:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9001:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9002:
                        return new AccountSettingsFragment(owner);
                    case 9003:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9004:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9005:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9006:
                        return new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    case 9007:
                        return new SettingsPageFragment();
                    case 9008:
                        return new TutorialFragmentPage(rows.get(rowIndex).count, backgroundManager);
                    default:
                        // Any other count must be a chat filter key: a filter row with key 3 has
                        // header id 103 and count 3, so it opens DynamicChannelsFragmentPage(3,
                        // ...); a key no longer in chatFilterTitles throws.
                        if (TdlibManager.chatFilterTitles.containsKey(rows.get(rowIndex).count)) {
                            return  new DynamicChannelsFragmentPage(rows.get(rowIndex).count, backgroundManager);
                        } else {
                            throw new IllegalStateException("Unexpected value: " + rows.get(rowIndex).count);
                        }
                }
            } else {
                throw new IllegalArgumentException(String.format("Invalid row %s", row));
            }
        }
    }

    /**
     * Static, so every instance and the factory read the same list; onResume replaces it.
     */
    public static LinkedList<MediaTile> rows;
    /**
     * Recreated in each onResume and handed to setAdapter; updateRows and the row task posted by
     * onResume both edit it.
     */
    public ArrayObjectAdapter adapter;

    /**
     * Replaces only the chat filter rows, those with ids from 100 to 199, and leaves the fixed
     * rows and settings in place. Removals are collected first and applied after each scan,
     * because removing inside the index loop would skip items and removing inside the foreach
     * would throw ConcurrentModificationException. Example: with six fixed rows left, size is 6,
     * so the first filter goes to index 5, ahead of settings.
     */
    public  void updateRows() {
        LinkedList<PageRow> listRowsToDelete = new LinkedList<>();
        LinkedList<MediaTile> mediaTilesToDelete = new LinkedList<>();

        HeaderItem headerItem;
        PageRow pageRow;

        for(int i = 0; i < this.adapter.size(); i++){
            // Assumes every adapter item is a PageRow, which holds because onResume and this
            // method add only PageRows.
            PageRow row = (PageRow) this.adapter.get(i);
            if( row.getHeaderItem().getId() >= 100 && row.getHeaderItem().getId() < 200){
                listRowsToDelete.add(row);
            }
        }

        for( PageRow row: listRowsToDelete ) {
            this.adapter.remove(row);
        }

        for( MediaTile tile: rows ) {
            if( tile.id >= 100 && tile.id < 200 ){
                mediaTilesToDelete.add(tile);
            }
        }

        for( MediaTile tile: mediaTilesToDelete ) {
            rows.remove(tile);
        }

        // load the users's rows.
        Integer rowPositionCounter = this.adapter.size() - 1;
        // Inserts start before the settings row, which onResume adds last, in map iteration order.
        for (Map.Entry<Integer, String> entry: TdlibManager.chatFilterTitles.entrySet()) {
            headerItem = new HeaderItem( entry.getKey() + 100, entry.getValue());
            pageRow = new PageRow(headerItem);
            this.adapter.add(rowPositionCounter++, pageRow);
            // New tiles go to the end of rows, after the settings tile; their order there does not
            // matter because createFragment finds tiles by id.
            rows.add(new MediaTile(entry.getKey() + 100, entry.getValue(), entry.getKey()));
        }
    }

    @Override
    public void accept(Object item) {
        // The item is ignored; any callback rebuilds all filter rows from
        // TdlibManager.chatFilterTitles.
        updateRows();
    }

    /**
     * Clears the chat filter callback that onResume registers.
     */
    @Override
	public void onPause(){
		super.onPause();
		// Clearing the adapter drops all headers; onResume builds them again when the fragment
		// returns.
		if( adapter != null){ adapter.clear(); }
        TdlibManager.instance.setChatFiltersCallback(null);
	}

	@Override
    public void onResume(){
        super.onResume();
        // Search is offered only to authorized users; passing null removes any listener set
        // earlier, such as the one from onCreate.
        setOnSearchClickedListener(TdlibManager.instance.isAuthorized() ? view -> startActivity(new Intent(getContext(), SearchChatsActivity.class)) : null );
        SystemClock.sleep(500);
        if( adapter != null ){
            adapter.clear();
        }
        TdlibManager.instance.cancelDownload();
		TdlibManager.downloadState = 7000;

        rows = new LinkedList<>();

        LinkedList<MediaTile> rows_tmp = new LinkedList<>();
        String showOption = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("view_option_pref_key", "-1");
        // Without authorization only the tutorial (id 0, count 9008) and settings rows appear, and
        // the view option is not consulted.
        if(!TdlibManager.instance.isAuthorized()){
            rows_tmp.add(new MediaTile( 0, "Tutorial", 9008));
            rows_tmp.add(new MediaTile( 99999, getString(R.string.main_page_settings_headername), 9002));
        } else {
            // View option "-1" or "0" shows the five fixed chat pages with ids 0 to 4, and "-1" or
            // "1" shows the filter rows; "-1", the default when the preference is unset, shows
            // both.
            if( showOption.equals("-1") || showOption.equals("0") ) {
                rows_tmp.add(new MediaTile(0, getString(R.string.pinned_page_menu), 9005));
                rows_tmp.add(new MediaTile(1, getString(R.string.channels_page_menu), 9003));
                rows_tmp.add(new MediaTile(2, getString(R.string.groups_page_menu), 9004));
                rows_tmp.add(new MediaTile(3, getString(R.string.private_chats_page_menu), 9001));
                rows_tmp.add(new MediaTile(4, getString(R.string.unknown_page_menu), 9006));
            }

            if( showOption.equals("-1") || showOption.equals("1") ) {
                // load the users's filter rows.
                Integer rowPositionCounter = 100;
                for (Map.Entry<Integer, String> entry: TdlibManager.chatFilterTitles.entrySet()) {
                    // Filter key k becomes tile id k + 100 with count k, the same mapping
                    // updateRows uses, so a later update finds and replaces these rows by their id
                    // range.
                    rows_tmp.add(new MediaTile( entry.getKey() + rowPositionCounter, entry.getValue(), entry.getKey()));
                }
            }

            // Settings, with id 99999 and count 9002, is always added last, which updateRows
            // relies on when it inserts before the final adapter position.
            rows_tmp.add(new MediaTile( 99999, getString(R.string.main_page_settings_headername), 9002));
        }

        rows = rows_tmp;

        String prefValue = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("view_option_pref_key", "-1");
        // The callback is registered only in the modes that show filter rows, so in mode "0"
        // filter changes do not reach this fragment.
        if( prefValue.equals("-1") || prefValue.equals("1")) {
            TdlibManager.instance.setChatFiltersCallback(this);
        }

        // A fresh adapter on each resume means no row objects from before the pause are reused.
        adapter = new ArrayObjectAdapter(new ListRowPresenter());

        setAdapter(adapter);

        // With zero delay this still runs after onResume returns, on the looper of the current thread.
        // Each tile is appended in rows order.
        new Handler().postDelayed(() -> {
            HeaderItem headerItem;
            PageRow pageRow;
            for( MediaTile tile: rows) {

                headerItem = new HeaderItem(tile.id, tile.name);
                pageRow = new PageRow(headerItem);
                adapter.add(pageRow);

            }
            // Pairs with prepareEntranceTransition in onCreate and runs only after the headers
            // exist.
            startEntranceTransition();

        }, 0);

	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null ) {
            // Headers, brand and search colors, title
            setHeadersState(HEADERS_ENABLED);
            setHeadersTransitionOnBackEnabled(true);
            setBrandColor(getResources().getColor(R.color.fastlane_background));
            setSearchAffordanceColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.search_opaque));
            setTitle(getString(R.string.browse_title));

            // Set search icon click-listener
            if( TdlibManager.instance.isAuthorized() ){
                setOnSearchClickedListener(view -> startActivity(new Intent(getContext(), SearchChatsActivity.class)));
            }

            // Holds back the entrance transition until the task posted in onResume has added the
            // rows.
            prepareEntranceTransition();
        }

        // requireNonNull throws when getActivity() is null, even though the header block above is skipped in
        // that case.
        BackgroundManager backgroundManager = BackgroundManager.getInstance(Objects.requireNonNull(getActivity()));
        // Attached to the activity window once here, and shared with every page the factory
        // builds.
        backgroundManager.attach(getActivity().getWindow());

        BrowseSupportFragment.MainFragmentAdapterRegistry registry = getMainFragmentRegistry();
        PageRowFactory rowFactory = new PageRowFactory(this, backgroundManager);
        // From here on, the content fragment for each PageRow header comes from
        // rowFactory.createFragment.
        registry.registerFragment(PageRow.class, rowFactory );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 1000 is handled: result 2000 moves the selection to the first header when
        // the user is no longer authorized, and 2001 always does.
        if ( requestCode == 1000 ) {
            if( resultCode == 2000){
                if( !TdlibManager.instance.isAuthorized() ){
                    setSelectedPosition(0, true );
                }

            } else if( resultCode == 2001){
                setSelectedPosition(0, true );
            }
        }

    }

}
