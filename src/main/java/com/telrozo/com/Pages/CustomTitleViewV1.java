/*
 * Inflates a title bar with a search orb and a radio group of media filters, and exposes it to
 * leanback through a TitleViewAdapter that routes title, search listener and search visibility to
 * these views. Checking a filter button sends that button's tag string to
 * TdlibManager.instance.selectMediaType. A focus search listener on the inner BrowseFrameLayout
 * overrides left and right moves between some filter buttons, mirrored for right-to-left layouts.
 * It leaves every other move to the default search by returning null.
 */
package com.telrozo.com.Pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.TitleViewAdapter;

import app.media.download.TdlibManager;

import com.telrozo.com.R;

// Title view with a title text, a search orb and filter radio buttons
public class CustomTitleViewV1 extends RelativeLayout implements TitleViewAdapter.Provider {

    public final TextView titleText;

    public final View searchOrbView;
    public final RadioGroup filterGroup;

    public final TitleViewAdapter titleAdapter = new TitleViewAdapter() {
        @Override
        public void setBadgeDrawable(Drawable drawable) {
            //Do nothing
        }

        @Override
        public void setTitle(CharSequence titleText) {
            CustomTitleViewV1.this.setTitle(titleText);
        }


        @Override
        public View getSearchAffordanceView() {
            return searchOrbView;
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener onSearchClickedListener) {
            searchOrbView.setOnClickListener(onSearchClickedListener);
        }

        @Override
        public void updateComponentsVisibility(int visibility) {
            // Only the search bit is read; INVISIBLE keeps the orb's layout space.
            if ((visibility & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE) {
                searchOrbView.setVisibility(View.VISIBLE);
            } else {
                searchOrbView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * The shorter constructors chain into the three-argument one, which inflates and wires the
     * views.
     */
    public CustomTitleViewV1(Context context) {
        this(context, null);
    }

    public CustomTitleViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.custom_titleview_v1, this);
        // Views are looked up through the returned root, which is this view itself because the
        // layout is attached to it.
        titleText = (TextView)root.findViewById(R.id.title_tv);
        searchOrbView = root.findViewById(R.id.search_orb_custom);
        filterGroup = (RadioGroup)root.findViewById(R.id.radio_group);

        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Relies on the checked button having a tag, whose string form is the media type
            // passed on.
            RadioButton rb = findViewById(checkedId);
            String tag = rb.getTag().toString();
            TdlibManager.instance.selectMediaType(tag);
        });

        // The direction is read once at construction; a later change of layout direction does not
        // reach the listener.
        Boolean isRTL = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        BrowseFrameLayout.OnFocusSearchListener focusSearchListener = (focused, direction) -> {
            // Left-to-right example: from photoFilter, moving right goes to audioFilter and moving
            // left to linkFilter; from videoFilter, moving right goes to linkFilter.
            if (!isRTL) {
                switch (focused.getId()) {
                    case R.id.photoFilter:
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.audioFilter);
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.linkFilter);
                        break;
                    case R.id.audioFilter:
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.textFilter);
                        break;
                    case R.id.linkFilter:
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.photoFilter);
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.videoFilter);
                        break;
                    case R.id.videoFilter:
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.linkFilter);
                        break;
                }
            } else {
                // The right-to-left branch uses the same pairs with the directions swapped, so
                // from photoFilter, moving left reaches audioFilter.
                switch (focused.getId()) {
                    case R.id.photoFilter:
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.audioFilter);
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.linkFilter);
                        break;
                    case R.id.audioFilter:
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.textFilter);
                        break;
                    case R.id.linkFilter:
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.photoFilter);
                        if (direction == View.FOCUS_RIGHT) return findViewById(R.id.videoFilter);
                        break;
                    case R.id.videoFilter:
                        if (direction == View.FOCUS_LEFT) return findViewById(R.id.linkFilter);
                        break;
                }
            }
            // Null leaves the move to the default focus search, including up and down moves and
            // any view without a case here.
            return null;
        };
        BrowseFrameLayout layout = findViewById(R.id.browse_frame_layout);
        layout.setOnFocusSearchListener(focusSearchListener);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleAdapter;
    }

    /**
     * Hides the title text when a badge drawable is given.
     * @param drawable Badge drawable; null changes nothing.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given title text.
     * @param title Title text; null changes nothing.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
    }
}
