/*
 * Stand-in for leanback-preference's LeanbackSettingsFragment (androidx.leanback:leanback-preference
 * is not served): a platform fragment that shows the app's preference fragments in a container of
 * its own, each later one over the one before, with the Back key returning to it. Only the members
 * the app uses.
 */
package androidx.leanback.preference;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment implements
        PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {

    private static final int CONTAINER_ID = android.R.id.list_container;

    /** Takes the Back key while an earlier preference fragment can be returned to. */
    private final class RootView extends FrameLayout {
        RootView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            FragmentManager manager = getChildFragmentManager();
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && manager.getBackStackEntryCount() > 0) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    manager.popBackStack();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root may be given the id of a layout's fragment tag, so the container is a child.
        FrameLayout root = new RootView(inflater.getContext());
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        root.addView(frame);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    /** Called when the settings are first shown; starts the first preference fragment. */
    public abstract void onPreferenceStartInitialScreen();

    /** Shows the fragment over the current one; Back returns to the one before. */
    public void startPreferenceFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        if (manager.findFragmentById(CONTAINER_ID) == null) {
            manager.beginTransaction().add(CONTAINER_ID, fragment).commit();
        } else {
            manager.beginTransaction().replace(CONTAINER_ID, fragment).addToBackStack(null).commit();
        }
    }
}
