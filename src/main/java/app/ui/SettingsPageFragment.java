package app.ui;

import android.content.Context;
import android.os.Handler;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import app.cards.PaypalPresenter;

public class SettingsPageFragment extends RowsSupportFragment {
	public static void populateSettings(SettingsPageFragment settingsPageFragment) {
		// Does nothing unless isAdded() returns true at the moment the posted task runs.
		if (settingsPageFragment.isAdded()) {
			ListRowPresenter rowPresenter = new ListRowPresenter();
			ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
			// A newly created adapter is set on every call.
			settingsPageFragment.setAdapter(rowsAdapter);
			PaypalPresenter paypalPresenter = new PaypalPresenter();
			ArrayObjectAdapter itemsAdapter = new ArrayObjectAdapter(paypalPresenter);
			itemsAdapter.add("Settings");
			rowsAdapter.add(new ListRow(itemsAdapter));
			settingsPageFragment.getMainFragmentAdapter().getFragmentHost().notifyDataReady(settingsPageFragment.getMainFragmentAdapter());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Posted so that population runs on a later looper pass, after onAttach(Context) has returned.
		new Handler().post(new Runnable() {
			public void run() {
                SettingsPageFragment.populateSettings(SettingsPageFragment.this);
            }
		});
	}
}
