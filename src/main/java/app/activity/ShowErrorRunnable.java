package app.activity;

import app.fragment.AddFragmentClickListener;

import com.telrozo.com.Activities.BrowseErrorActivity;
import com.telrozo.com.R;

/**
 * Replaces the progress fragment with the error page: sad-cloud image, error message and dismiss
 * button.
 */
public class ShowErrorRunnable implements Runnable {

    public final BrowseErrorActivity activity;

    public ShowErrorRunnable(BrowseErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getFragmentManager().beginTransaction()
                .remove(activity.progressFragment).commit();

        activity.pageFragment.l0 = b.e.e.a_2.c(activity.pageFragment.j(), R.drawable.lb_ic_sad_cloud);

        activity.pageFragment.K0();
        activity.pageFragment.m0 = activity.pageFragment.D().getString(R.string.error_fragment_message);

        activity.pageFragment.L0();
        activity.pageFragment.p0 = null;
        activity.pageFragment.q0 = true;
        activity.pageFragment.I0();

        activity.pageFragment.L0();
        activity.pageFragment.n0 = activity.pageFragment.D().getString(R.string.dismiss_error);
        activity.pageFragment.J0();
        // The dismiss button's handler is given the page fragment itself.
        activity.pageFragment.o0 = new AddFragmentClickListener(activity.pageFragment);
        activity.pageFragment.J0();
    }
}
