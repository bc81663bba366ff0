/*
 * Stand-in for leanback-preference's LeanbackPreferenceFragment (androidx.leanback:leanback-preference
 * is not served): an androidx.preference PreferenceFragment whose start-screen and start-fragment
 * callbacks reach the LeanbackSettingsFragment that holds it.
 */
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
