/*
 * A Glide target that hands each loaded drawable to the given page's background manager, so image
 * loads requested at the width and height passed to the constructor end up as that page's
 * background.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.telrozo.com.Pages.DynamicChannelsFragmentPage;

public class ChannelsImageTarget extends CustomTarget<Drawable> {
	public final DynamicChannelsFragmentPage page;

	/**
	 * The loaded resource is handed to the page's background manager; placeholders are ignored.
	 */
	@Override
	public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
		this.page.backgroundManager.setDrawable(resource);
	}

	/**
	 * The background manager is left untouched on clear, so the last drawable set stays shown.
	 */
	@Override
	public void onLoadCleared(Drawable placeholder) {
	}

	/**
	 * width and height go to CustomTarget, which reports that fixed size to Glide as the size to
	 * load at.
	 */
	public ChannelsImageTarget(DynamicChannelsFragmentPage page, int width, int height) {
		super(width, height);
		this.page = page;
	}
}
