/*
 * Presents plain String items. Each holder is a focusable TextView with centered white text, a
 * fixed width and height from the constructor, and the default background color; binding only sets
 * its text.
 */
package app.cards;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.telrozo.com.R;

public class TextPresenter extends Presenter {

    /**
     * The values become ViewGroup.LayoutParams, so they are pixel sizes or constants such as
     * MATCH_PARENT.
     */
    public TextPresenter(int width, int height) {
        this.width = width;
        this.height = height;
    }


    public final int width;
    public final int height;

    // Create a view to hold the node.
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);

        textView.setBackgroundColor(
                ContextCompat.getColor(textView.getContext(), R.color.default_background));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return new Presenter.ViewHolder(textView);
    }

    // Show the item's text.
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TextView textView = (TextView) viewHolder.view;
        // The item must be a String, and any other type throws ClassCastException.
        textView.setText((String) item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
