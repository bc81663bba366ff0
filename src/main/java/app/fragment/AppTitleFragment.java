package app.fragment;

import android.os.Bundle;

import b.j.p.h_2;

import com.telrozo.com.R;

/**
 * Sets the app name as the title during creation.
 */
public class AppTitleFragment extends h_2{

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        a(D().getString(R.string.app_name));
    }
}
