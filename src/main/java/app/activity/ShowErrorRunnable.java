/*
 * Switches a BrowseErrorActivity into its error state. It removes the progress fragment, then
 * fills the page fragment with the sad-cloud image, the error message, the default background and
 * a dismiss button.
 */
package app.activity;

import androidx.core.content.ContextCompat;

import app.fragment.RemoveFragmentClickListener;

import com.telrozo.com.Activities.BrowseErrorActivity;
import com.telrozo.com.R;

public class ShowErrorRunnable implements Runnable {

    public final BrowseErrorActivity activity;

    public ShowErrorRunnable(BrowseErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getFragmentManager().beginTransaction()
                .remove(activity.progressFragment).commit();

        activity.pageFragment.setImageDrawable(ContextCompat.getDrawable(activity.pageFragment.getActivity(), R.drawable.lb_ic_sad_cloud));

        activity.pageFragment.setMessage(activity.pageFragment.getResources().getString(R.string.error_fragment_message));

        activity.pageFragment.setDefaultBackground(true);

        activity.pageFragment.setButtonText(activity.pageFragment.getResources().getString(R.string.dismiss_error));
        // The listener removes pageFragment itself through its own fragment manager, so dismissing
        // hides the whole error page.
        activity.pageFragment.setButtonClickListener(new RemoveFragmentClickListener(activity.pageFragment));
    }
}
