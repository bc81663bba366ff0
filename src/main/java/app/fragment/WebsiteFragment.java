/*
 * Plain fragment that shows the website layout. It passes false for attachToRoot, so the container
 * only supplies layout parameters and the manager attaches the view.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telrozo.com.R;

public class WebsiteFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.website_fragment, container, false);
    }
}
