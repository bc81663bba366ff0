/*
 * Inflates the paypal_fragment layout into each view holder and shows that same layout for every
 * item; binding and unbinding leave the view unchanged.
 */
package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.telrozo.com.R;

public class PaypalPresenter extends Presenter {

    // Create a view to hold the node.
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the row container adds the view itself.
        View generatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paypal_fragment, parent, false);
        return new Presenter.ViewHolder(generatedView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
