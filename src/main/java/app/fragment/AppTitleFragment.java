/*
 * Leanback error fragment whose only setup is a title taken from the app name string, set after
 * the parent's onCreate.
 */
package app.fragment;

import android.os.Bundle;

import androidx.leanback.app.ErrorSupportFragment;

import com.telrozo.com.R;

public class AppTitleFragment extends ErrorSupportFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.app_name));
    }
}
