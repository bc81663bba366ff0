package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b.h.a.d_2;
import b.h.a.q;

import b.j.p.t;
import b.j.w.b1;
import b.j.w.c1;
import b.j.w.c_2;
import b.j.w.o1;
import b.j.w.s0;
import b.j.w.s1;
import b.j.w.t0;
import b.j.w.v1;

import app.cards.TextPresenter;
import app.core.AppUtils;
import app.fragment.PaypalFragment;
import app.fragment.WebsiteFragment;
import app.media.download.TdlibManager;

import com.telrozo.com.R;
import com.telrozo.com.Activities.BrowseErrorActivity;
import com.telrozo.com.Activities.SettingsExampleActivity;
import com.telrozo.com.Activities.TelegramAuthenticationActivity;
import com.telrozo.com.Fragments.PageAndListRowFragment;

import java.util.Objects;

/**
 * Menu page whose entries depend on TdlibManager authorization. Clicks are dispatched by comparing
 * the clicked string with resource strings.
 */
public class AccountSettingsFragment extends t {
	public Fragment parentFragment;

	public AccountSettingsFragment(PageAndListRowFragment pageAndListRowFragment) {
		this.parentFragment = pageAndListRowFragment;
		// Both listeners are registered at construction; only MenuItemClickListener acts on the
		// clicked item.
		a(new MenuItemClickListener());
		a(new NoOpItemListener());
	}

	public static void populateMenu(AccountSettingsFragment settingsFragment) {
		if (settingsFragment.N()) {
			t0 rowPresenter = new t0();
			c_2 rowsAdapter = new c_2(rowPresenter);
			// This is always true for a new adapter, so the rows adapter is replaced on every
			// call.
			if (settingsFragment.Y != rowsAdapter) {
				settingsFragment.Y = rowsAdapter;
				settingsFragment.P0();
			}
			TextPresenter textPresenter = new TextPresenter(200, 200);
			c_2 itemsAdapter = new c_2(textPresenter);
			// Users who are not authorized see only the login entry. Authorized users get
			// settings, clear data, website, version and logout.
			if (!TdlibManager.instance.isAuthorized()) {
				itemsAdapter.a(settingsFragment.a(R.string.settings_login));
			} else {
				itemsAdapter.a(settingsFragment.a(R.string.settings_btn));
				itemsAdapter.a(settingsFragment.a(R.string.CLEAR_APP_DATA_BTN));
				itemsAdapter.a(settingsFragment.a(R.string.website_btn));
				// The version entry embeds the version name; the click handler recognizes it by
				// substring and does nothing for it. requireNonNull throws if q() returns null.
				itemsAdapter.a(settingsFragment.D().getString(R.string.version_btn, new Object[]{AppUtils.getAppVersionName(Objects.requireNonNull(settingsFragment.q()))}));
				itemsAdapter.a(settingsFragment.a(R.string.settings_logout));
			}
			rowsAdapter.a(rowsAdapter.d.size(), new s0(itemsAdapter));
			settingsFragment.g().c.a(settingsFragment.g());
		}
	}

	@Override
	public void a(Context context) {
		super.a(context);
		// Posted so the menu is built after attach returns; N() is checked again when the task
		// runs.
		new Handler().post(new Runnable() {
			public void run() {
				AccountSettingsFragment.populateMenu(AccountSettingsFragment.this);
			}
		});
	}

	public final class NoOpItemListener implements c1 {
		@Override
		public void a(o1.a_2 itemViewHolder, Object item, v1.b_2 rowViewHolder, Object rowObject) {
			s1 row = (s1) rowObject;
		}
	}

	public final class MenuItemClickListener implements b1 {
		@Override
		public void a(o1.a_2 itemViewHolder, Object item, v1.b_2 rowViewHolder, Object rowObject) {
			s1 row = (s1) rowObject;
			if (item instanceof String) {
				// This check runs first and uses contains rather than equals, so any label that
				// includes the error text opens the error activity.
				if (((String) item).contains(AccountSettingsFragment.this.a(R.string.error_fragment))) {
					Intent intent = new Intent(AccountSettingsFragment.this.j(), BrowseErrorActivity.class);
					AccountSettingsFragment.this.a(intent, (Bundle) null);
				} else if (item.equals(AccountSettingsFragment.this.a(R.string.settings_btn))) {
					Context context = AccountSettingsFragment.this.q();
					context.startActivity(new Intent(context, SettingsExampleActivity.class));
				} else if (item.equals(AccountSettingsFragment.this.a(R.string.CLEAR_APP_DATA_BTN))) {
					// Clearing drops the current item reference and cancels any download before
					// the toast confirms it.
					TdlibManager.currentItem = null;
					TdlibManager.instance.cancelDownload();
					Toast.makeText(AccountSettingsFragment.this.q(), AccountSettingsFragment.this.a(R.string.APP_DATA_CLEARED_TXT), Toast.LENGTH_SHORT).show();
				} else if (!item.equals(AccountSettingsFragment.this.a(R.string.settings_logout)) && !item.equals(AccountSettingsFragment.this.a(R.string.settings_login))) {
					if (item.equals(AccountSettingsFragment.this.a(R.string.paypal_btn))) {
						d_2 hostActivity = Objects.requireNonNull(AccountSettingsFragment.this.j());
						// hasPendingPlayback stops a second fragment from being added. It is set
						// after the commit and never cleared in this class, so later PayPal or
						// website clicks do nothing until it is reset.
						if (!AppUtils.hasPendingPlayback) {
							AppUtils.paypalFragment = new PaypalFragment();
							q transaction = hostActivity.g().a();
							transaction.a(R.id.page_list_fragment, AppUtils.paypalFragment);
							transaction.a();
							AppUtils.hasPendingPlayback = true;
						}
					} else if (item.equals(AccountSettingsFragment.this.a(R.string.website_btn))) {
						d_2 hostActivity2 = AccountSettingsFragment.this.j();
						if (!AppUtils.hasPendingPlayback) {
							AppUtils.currentFragment = new WebsiteFragment();
							q transaction2 = hostActivity2.g().a();
							transaction2.a(R.id.page_list_fragment, AppUtils.currentFragment);
							transaction2.a();
							AppUtils.hasPendingPlayback = true;
						}
					} else if (!((String) item).contains(Objects.requireNonNull(AppUtils.getAppVersionName(Objects.requireNonNull(AccountSettingsFragment.this.q()))))) {
						Toast.makeText(AccountSettingsFragment.this.j(), (String) item, Toast.LENGTH_SHORT).show();
					}
				} else {
					Fragment parent = AccountSettingsFragment.this.parentFragment;
					// Authentication is started through the parent fragment with request code
					// 1000.
					parent.a(new Intent(parent.q(), TelegramAuthenticationActivity.class), 1000);
				}
			}
		}
	}
}
