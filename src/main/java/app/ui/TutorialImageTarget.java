/*
 * A Glide target that passes each loaded drawable, sized to the width and height given at
 * construction, to the page's BackgroundManager as the new background.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class TutorialImageTarget extends CustomTarget<Drawable> {
	public final TutorialFragmentPage page;

	@Override
	public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
		// Placeholders are ignored.
		this.page.backgroundManager.setDrawable(resource);
	}

	public TutorialImageTarget(TutorialFragmentPage fragmentPage, int width, int height) {
		super(width, height);
		this.page = fragmentPage;
	}

	/**
	 * Nothing is released on clear, so the page's background is left as it is.
	 */
	@Override
	public void onLoadCleared(Drawable placeholder) {
	}
}
