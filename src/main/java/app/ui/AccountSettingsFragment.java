/*
 * Builds a single-row leanback settings menu whose entries depend on whether the TDLib session is
 * authorized, and routes clicks on those entries. onAttach posts populateMenu, which installs a
 * fresh rows adapter and tells the fragment host the data is ready. The click listener compares
 * each clicked string with resource strings. It then opens the error or settings activity, clears
 * the current download, adds a PayPal or website panel into the page_list_fragment container, or
 * starts Telegram authentication for login and logout. Panels are guarded by the shared
 * AppUtils.panelShown flag.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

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

public class AccountSettingsFragment extends RowsSupportFragment {
	/**
	 * The fragment that calls startActivityForResult for login and logout, so the result with
	 * request code 1000 goes to that fragment's onActivityResult.
	 */
	public Fragment parentFragment;

	public AccountSettingsFragment(PageAndListRowFragment pageAndListRowFragment) {
		this.parentFragment = pageAndListRowFragment;
		// Both listeners are set in the constructor, so they are in place before the posted menu
		// build adds any items.
		setOnItemViewClickedListener(new MenuItemClickListener());
		setOnItemViewSelectedListener(new NoOpItemListener());
	}

	public static void populateMenu(AccountSettingsFragment settingsFragment) {
		// Leaves the fragment unchanged when it is not attached, for example if it was detached
		// before the posted task ran.
		if (settingsFragment.isAdded()) {
			ListRowPresenter rowPresenter = new ListRowPresenter();
			ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
			// The rows adapter is replaced on every call.
			settingsFragment.setAdapter(rowsAdapter);
			TextPresenter textPresenter = new TextPresenter(200, 200);
			ArrayObjectAdapter itemsAdapter = new ArrayObjectAdapter(textPresenter);
			// An unauthorized session sees only the login entry. An authorized one gets settings,
			// clear data, website, version and logout, in that order.
			if (!TdlibManager.instance.isAuthorized()) {
				itemsAdapter.add(settingsFragment.getString(R.string.settings_login));
			} else {
				itemsAdapter.add(settingsFragment.getString(R.string.settings_btn));
				itemsAdapter.add(settingsFragment.getString(R.string.CLEAR_APP_DATA_BTN));
				itemsAdapter.add(settingsFragment.getString(R.string.website_btn));
				// The version entry embeds the version name; the click handler recognizes it by
				// substring and does nothing for it. requireNonNull throws if getContext() returns null.
				itemsAdapter.add(settingsFragment.getResources().getString(R.string.version_btn, AppUtils.getAppVersionName(Objects.requireNonNull(settingsFragment.getContext()))));
				itemsAdapter.add(settingsFragment.getString(R.string.settings_logout));
			}
			rowsAdapter.add(new ListRow(itemsAdapter));
			// Signals the fragment host that this page's rows are ready to show.
			settingsFragment.getMainFragmentAdapter().getFragmentHost().notifyDataReady(settingsFragment.getMainFragmentAdapter());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Posted so the menu is built after attach returns; isAdded() is checked again when the task
		// runs.
		new Handler().post(new Runnable() {
			public void run() {
				AccountSettingsFragment.populateMenu(AccountSettingsFragment.this);
			}
		});
	}

	public final class NoOpItemListener implements OnItemViewSelectedListener {
		@Override
		public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowObject) {
		}
	}

	public final class MenuItemClickListener implements OnItemViewClickedListener {
		@Override
		public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowObject) {
			// Non-string items are ignored. Branches are tested in order, so a string containing
			// the error_fragment text opens the error activity even if it also equals another
			// entry.
			if (item instanceof String) {
				if (((String) item).contains(AccountSettingsFragment.this.getString(R.string.error_fragment))) {
					Intent intent = new Intent(AccountSettingsFragment.this.getActivity(), BrowseErrorActivity.class);
					AccountSettingsFragment.this.startActivity(intent, null);
				} else if (item.equals(AccountSettingsFragment.this.getString(R.string.settings_btn))) {
					Context context = AccountSettingsFragment.this.getContext();
					context.startActivity(new Intent(context, SettingsExampleActivity.class));
				} else if (item.equals(AccountSettingsFragment.this.getString(R.string.CLEAR_APP_DATA_BTN))) {
					// Clears the shared current item and cancels the download through
					// TdlibManager, then confirms with a short toast.
					TdlibManager.currentItem = null;
					TdlibManager.instance.cancelDownload();
					Toast.makeText(AccountSettingsFragment.this.getContext(), AccountSettingsFragment.this.getString(R.string.APP_DATA_CLEARED_TXT), Toast.LENGTH_SHORT).show();
				} else if (!item.equals(AccountSettingsFragment.this.getString(R.string.settings_logout)) && !item.equals(AccountSettingsFragment.this.getString(R.string.settings_login))) {
					if (item.equals(AccountSettingsFragment.this.getString(R.string.paypal_btn))) {
						FragmentActivity hostActivity = Objects.requireNonNull(AccountSettingsFragment.this.getActivity());
						// panelShown stops a second fragment from being added. It is set
						// after the commit and never cleared in this class, so later PayPal or
						// website clicks do nothing until it is reset.
						if (!AppUtils.panelShown) {
							AppUtils.paypalFragment = new PaypalFragment();
							FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
							transaction.add(R.id.page_list_fragment, AppUtils.paypalFragment);
							transaction.commit();
							AppUtils.panelShown = true;
						}
					} else if (item.equals(AccountSettingsFragment.this.getString(R.string.website_btn))) {
						FragmentActivity hostActivity = AccountSettingsFragment.this.getActivity();
						if (!AppUtils.panelShown) {
							AppUtils.websiteFragment = new WebsiteFragment();
							FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
							transaction.add(R.id.page_list_fragment, AppUtils.websiteFragment);
							transaction.commit();
							AppUtils.panelShown = true;
						}
					} else if (!((String) item).contains(Objects.requireNonNull(AppUtils.getAppVersionName(Objects.requireNonNull(AccountSettingsFragment.this.getContext()))))) {
						Toast.makeText(AccountSettingsFragment.this.getActivity(), (String) item, Toast.LENGTH_SHORT).show();
					}
				} else {
					Fragment parent = AccountSettingsFragment.this.parentFragment;
					// Login and logout launch the same authentication activity with request code
					// 1000, started from the parent fragment.
					parent.startActivityForResult(new Intent(parent.getContext(), TelegramAuthenticationActivity.class), 1000);
				}
			}
		}
	}
}
