/*
 * Binds Movie items to Leanback ImageCardView cards, loads each card image through Glide and
 * recolors a card when it is selected. onCreateViewHolder reads the two background colors into
 * static fields, and applyBackground and each card's setSelected override both read those fields,
 * so every card uses the colors from the latest creation. Binding picks between a drawable
 * resource id and a remote URL from the item's cardImageUrl. Unbinding drops the main and badge
 * images.
 */
package app.cards;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.telrozo.com.R;

import app.model.Movie;

public class CardPresenter extends Presenter {

    /**
     * Set from resources in each onCreateViewHolder call, and zero until the first view holder is
     * created.
     */
    public static int selectedColor;

    public static int defaultColor;

    /**
     * Paints both the card and its info_field child, because the info area has its own background
     * and would otherwise keep the old color.
     */
    public static void applyBackground(ImageCardView view, boolean selected) {
        int color = selected ? selectedColor : defaultColor;
        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The item must be a Movie, and any other type throws ClassCastException here.
        Movie movie = (Movie) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        Log.d("CardPresenter", "onBindViewHolder");
        // An item without an image URL sets nothing, so a recycled card keeps the title, text and
        // image it last showed.
        if (movie.cardImageUrl != null) {

            boolean isLocal = false;

            cardView.setTitleText(movie.title);
            cardView.setContentText(movie.previewUrl);
            cardView.setMainImageDimensions(320, 376);

            cardView.setMainImageAdjustViewBounds(true);
            cardView.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);

            // Stays ic_tmp when the URL is not a number, for example an http URL; a string of
            // digits replaces it and becomes both the image to load and its placeholder.
            int drw_id = R.drawable.ic_tmp;

            try {
                // a numeric image url is a local drawable id
                drw_id = Integer.parseInt(movie.cardImageUrl);
                isLocal = true;
            } catch (NumberFormatException e) {
            }

            // The placeholder shows while the image loads and the error image shows if loading
            // fails; both use the same id.
            RequestOptions options = new RequestOptions()
                    .placeholder(drw_id)
                    .error(drw_id);

            RequestBuilder<Drawable> builder;

            // A local id is turned into a Drawable from resources, and that Drawable is what Glide
            // loads.
            if (isLocal) {
                builder = Glide.with(viewHolder.view.getContext())
                        .asDrawable().apply(options);
                builder = builder.load(viewHolder.view.getResources().getDrawable(drw_id));
            } else {
                // remote
                builder = Glide.with(viewHolder.view.getContext())
                        .asDrawable().apply(options);
                builder.load(movie.cardImageUrl);
            }

            // into() ties the request to the card's main ImageView and replaces any earlier
            // request on that view.
            builder.into(cardView.getMainImageView());
        }
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d("CardPresenter", "onCreateViewHolder");


        // Re-read for every created holder, overwriting the shared statics each time.
        defaultColor = ContextCompat.getColor(parent.getContext(), R.color.default_background);
        selectedColor = ContextCompat.getColor(parent.getContext(), R.color.selected_background);

        // Overriding setSelected keeps the background in step with Leanback's selection state
        // before the base class handles the change.
        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                applyBackground(this, selected);
                super.setSelected(selected);
            }
        };

        // A focused card shows up to five lines of title and content text; an unfocused card shows
        // one line of each.
        cardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                TextView descView;
                int maxLines;


                if (hasFocus) {
                    descView = v.findViewById(R.id.content_text);
                    maxLines = 5;
                } else {
                    maxLines = 1;
                    descView = v.findViewById(R.id.content_text);
                }

                descView.setMaxLines(maxLines);
                ((TextView) v.findViewById(R.id.title_text)).setMaxLines(maxLines);
            }
        });

        // Lets the card take focus from both the D-pad and touch, which the focus listener above
        // depends on.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // New cards start in the unselected color.
        cardView.setBackgroundColor(defaultColor);
        cardView.findViewById(R.id.info_field).setBackgroundColor(defaultColor);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d("CardPresenter", "onUnbindViewHolder");
        // Clearing both images lets a recycled card release the drawables of its previous item.
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
