package app.ui;

import android.content.Context;
import android.os.Handler;

import b.j.p.t;
import b.j.w.c_2;
import b.j.w.s0;
import b.j.w.t0;

import app.cards.PaypalPresenter;

public class SettingsPageFragment extends t {
	public static void populateSettings(SettingsPageFragment settingsPageFragment) {
		// Does nothing unless N() returns true at the moment the posted task runs.
		if (settingsPageFragment.N()) {
			t0 rowPresenter = new t0();
			c_2 rowsAdapter = new c_2(rowPresenter);
			// A newly created adapter always differs, so this branch runs on every call.
			if (settingsPageFragment.Y != rowsAdapter) {
				settingsPageFragment.Y = rowsAdapter;
				settingsPageFragment.P0();
			}
			PaypalPresenter paypalPresenter = new PaypalPresenter();
			c_2 itemsAdapter = new c_2(paypalPresenter);
			itemsAdapter.a(itemsAdapter.d.size(), (Object) "Settings");
			rowsAdapter.a(rowsAdapter.d.size(), (Object) new s0(itemsAdapter));
			settingsPageFragment.g().c.a(settingsPageFragment.g());
		}
	}

	@Override
	public void a(Context context) {
		super.a(context);
		// Posted so that population runs on a later looper pass, after a(Context) has returned.
		new Handler().post(new Runnable() {
			public void run() {
                SettingsPageFragment.populateSettings(SettingsPageFragment.this);
            }
		});
	}
}
