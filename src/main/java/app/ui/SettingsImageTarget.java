package app.ui;

import android.graphics.drawable.Drawable;

import c.b.a.s.j.c_2;
import c.b.a.s.k.b_2;

import com.telrozo.com.Pages.DynamicChannelsFragmentPage;

public class SettingsImageTarget extends c_2 {
	public final DynamicChannelsFragmentPage page;

	/**
	 * The loaded resource is cast to Drawable and handed to the page callback; placeholders are
	 * ignored.
	 */
	@Override
	public void a(Object resource, b_2 transition) {
		this.page.callback.a((Drawable) resource);
	}

	@Override
	public void c(Drawable placeholder) {
	}

	public SettingsImageTarget(DynamicChannelsFragmentPage page, int width, int height) {
		super(width, height);
		this.page = page;
	}
}
