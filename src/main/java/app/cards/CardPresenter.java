package app.cards;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.j.w.k0;
import b.j.w.o1;

import c.b.a.j;
import c.b.a.o.m.k;

import com.telrozo.com.R;

import app.model.Movie;

/**
 * Binds Movie items to cards. The two colours are static, so every card from every instance of
 * this presenter shares them.
 */
public class CardPresenter extends o1 {

    public static int selectedColor;

    public static int defaultColor;

    /**
     * Paints the card and its info field the same colour so the selection state covers the whole
     * card. It reads the static colours, so view-holder creation must have loaded them first.
     */
    public static void applyBackground(k0 view, boolean selected) {
        int color = selected ? selectedColor : defaultColor;
        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public void a(o1.a_2 viewHolder, Object item) {
        Movie movie = (Movie) item;
        k0 cardView = (k0) viewHolder.b_4;

        Log.d("CardPresenter", "onBindViewHolder");
        // An item without a card image url leaves the card untouched, including any title and
        // image from an earlier bind.
        if (movie.cardImageUrl != null) {

            boolean isLocal = false;

            cardView.setTitleText(movie.title);
            cardView.setContentText(movie.previewUrl);
            cardView.a(320, 376);

            cardView.setMainImageAdjustViewBounds(true);
            cardView.setMainImageScaleType(ImageView.ScaleType.CENTER_CROP);

            // Stays this drawable unless the url parses as an integer. For example, "42" becomes
            // id 42 and marks the image local.
            int drw_id = R.drawable.ic_tmp;

            try {
                // a numeric image url is a local drawable id
                drw_id = Integer.parseInt(movie.cardImageUrl);
                isLocal = true;
            } catch (NumberFormatException e) {
            }

            c.b.a.s.f_2 options = new c.b.a.s.f_2()
                    .b(drw_id)
                    .a(drw_id);

            j builder;

            // A local id is loaded from resources. Any other string is handed over as a remote
            // url.
            if (isLocal) {
                builder = c.b.a.c_2.c(viewHolder.b_4.getContext())
                        .f().a(options);
                builder.G = viewHolder.b_4.getResources().getDrawable(drw_id);
                builder.M = true;
                builder = builder.a(c.b.a.s.f_2.b(k.a));
            } else {
                // remote
                builder = c.b.a.c_2.c(viewHolder.b_4.getContext())
                        .f().a(options);
                builder.a(movie.cardImageUrl);
            }

            builder.a(cardView.getMainImageView());
        }
    }

    @Override
    public o1.a_2 a(ViewGroup parent) {
        Log.d("CardPresenter", "onCreateViewHolder");


        // The colours are reloaded from the parent's context on every view-holder creation.
        // applyBackground relies on this having happened before any card is selected.
        defaultColor = b.e.e.a_2.a(parent.getContext(), R.color.default_background);
        selectedColor = b.e.e.a_2.a(parent.getContext(), R.color.selected_background);

        b.e.e.a_2.c(parent.getContext(), R.drawable.movie);

        // Overriding setSelected keeps the background in step with selection. The colour is
        // applied before the super call.
        k0 cardView = new k0(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                applyBackground(this, selected);
                super.setSelected(selected);
            }
        };

        // A focused card shows up to five lines of title and description. An unfocused one
        // collapses both to a single line.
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

                ((TextView) descView).setMaxLines(maxLines);
                ((TextView) v.findViewById(R.id.title_text)).setMaxLines(maxLines);
            }
        });

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        // Starts with the unselected colour, the same result as applyBackground(view, false).
        cardView.setBackgroundColor(defaultColor);
        cardView.findViewById(R.id.info_field).setBackgroundColor(defaultColor);

        return new o1.a_2(cardView);
    }

    @Override
    public void a(o1.a_2 viewHolder) {
        Log.d("CardPresenter", "onUnbindViewHolder");
        // Clearing the badge and main image on unbind drops the drawables the recycled card still
        // holds.
        k0 cardView = (k0) viewHolder.b_4;
        // Remove references to images
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
