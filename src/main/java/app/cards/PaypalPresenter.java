package app.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.j.w.o1;

import com.telrozo.com.R;

/**
 * Inflates a fixed layout. Binding and unbinding do nothing, so no item data ever reaches the
 * view.
 */
public class PaypalPresenter extends o1 {

    // Create a view to hold the node.
    @Override
    public o1.a_2 a(ViewGroup parent) {
        View generatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paypal_fragment, parent, false);
        return new o1.a_2(generatedView);
    }

    @Override
    public void a(o1.a_2 viewHolder, Object item) {

    }

    @Override
    public void a(o1.a_2 viewHolder) {

    }
}
