package app.fragment;

import android.view.View;

/**
 * On click, builds one transaction on the fragment's manager with the fragment itself, then calls
 * a() on it.
 */
public class AddFragmentClickListener implements View.OnClickListener {
    public final AppTitleFragment fragment;

    public AddFragmentClickListener(AppTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        b.h.a.q transaction = fragment.s.a();
        transaction.a(fragment);
        transaction.a();
    }
}
