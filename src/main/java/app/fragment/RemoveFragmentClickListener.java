package app.fragment;

import android.view.View;

/**
 * On click, builds one transaction on the fragment's manager that removes the fragment itself,
 * then commits it.
 */
public class RemoveFragmentClickListener implements View.OnClickListener {
    public final AppTitleFragment fragment;

    public RemoveFragmentClickListener(AppTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
