/*
 * Fragment that only inflates its layout; attachToRoot is false because the fragment manager adds
 * the returned view to the container itself.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telrozo.com.R;

public class PaypalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paypal_fragment, container, false);
    }
}
