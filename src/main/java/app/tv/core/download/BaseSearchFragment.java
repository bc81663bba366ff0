package app.tv.core.download;

import androidx.leanback.app.SearchSupportFragment;

/**
 * Common base of the app's search screens.
 */
public class BaseSearchFragment extends SearchSupportFragment {
}
