/*
 * Hosts the chat search screen from the search_chats layout and routes remote keys to its
 * SearchChatsFragment. A KeyboardWatcher keeps keyboardOpen current so that back can close the
 * soft keyboard first. The left and search keys read the fragment's isResultsShown to choose
 * between focusing the search bar, starting voice recognition or opening a fresh search screen.
 */
package com.telrozo.com.Searches;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import app.core.KeyboardWatcher;
import app.activity.LandscapeActivity;

import com.telrozo.com.R;

import java.util.Objects;

public class SearchChatsActivity extends LandscapeActivity {

    public SearchChatsFragment searchFragment;
    /**
     * False until the watcher first reports.
     */
    public Boolean keyboardOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_chats);
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isOpen) {
                keyboardOpen = isOpen;
            }
        });
        // Looked up after setContentView inflates the layout that declares the fragment; the key
        // handlers rely on this field being set.
        searchFragment = (SearchChatsFragment) getSupportFragmentManager().findFragmentById(R.id.search_chats);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad left with no results shown moves focus to the search bar, and the key still
        // reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !searchFragment.isResultsShown()) {
            searchFragment.focusSearchBar();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && keyboardOpen) {
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
                // Returning false without calling super skips super's back handling for this
                // press. requireNonNull throws if no view has focus.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        // When results are shown, a new search opens a fresh instance of this activity; otherwise
        // the fragment's startRecognition runs.
        if (searchFragment.isResultsShown()) {
            Intent intent = new Intent(SearchChatsActivity.this, SearchChatsActivity.class);
            startActivity(intent);
        } else {
            searchFragment.startRecognition();
        }
        // Returning true marks the search request as handled in both branches.
        return true;
    }
}
