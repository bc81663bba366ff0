/*
 * Inflates a title bar layout into itself and exposes it to leanback through a TitleViewAdapter,
 * so a browse fragment's title, search listener and search visibility land on these views. Title
 * changes pass from the adapter to setTitle, which also shows the clock, while badge drawables
 * sent through the adapter are ignored.
 */
package com.telrozo.com.Pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import com.telrozo.com.R;

// Title view with a title text, a clock view and a search orb
public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {

    public final TextView titleText;
    public final View clockView;
    public final View searchOrbView;

    public final TitleViewAdapter titleAdapter = new TitleViewAdapter() {
        @Override
        public void setBadgeDrawable(Drawable drawable) {
            //Do nothing
        }

        @Override
        public void setTitle(CharSequence titleText) {
            CustomTitleView.this.setTitle(titleText);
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
            // Only the search bit of the flags is tested; INVISIBLE keeps the orb's space in the
            // layout, unlike GONE.
            if ((visibility & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE) {
                searchOrbView.setVisibility(View.VISIBLE);
            } else {
                searchOrbView.setVisibility(View.INVISIBLE);
            }
        }

    };

    /**
     * Both shorter constructors chain to the three-argument one, which does the inflation.
     */
    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with this as the root attaches the layout as children, so the findViewById calls
    // below can find them.
    inflater.inflate(R.layout.custom_titleview, this);
        titleText = (TextView)findViewById(R.id.title_tv);
        clockView = findViewById(R.id.clock);
        searchOrbView = findViewById(R.id.search_orb_custom);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleAdapter;
    }

    /**
     * Hides the title text and shows the clock when a badge drawable is given.
     * @param drawable Badge drawable; null changes nothing.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            titleText.setVisibility(View.GONE);
      	    clockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given title text and the clock.
     * @param title Title text; null changes nothing.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
      	    clockView.setVisibility(View.VISIBLE);
        }
    }
}
