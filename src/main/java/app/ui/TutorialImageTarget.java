package app.ui;

import android.graphics.drawable.Drawable;

import c.b.a.s.j.c_2;
import c.b.a.s.k.b_2;

public class TutorialImageTarget extends c_2 {
	public final TutorialFragmentPage page;

	@Override
	public void a(Object resource, b_2 transition) {
		// The cast throws ClassCastException unless the request loads a Drawable; placeholders are
		// ignored.
		Drawable drawable = (Drawable) resource;
		this.page.pageListener.a(drawable);
	}

	public TutorialImageTarget(TutorialFragmentPage fragmentPage, int width, int height) {
		super(width, height);
		this.page = fragmentPage;
	}

	@Override
	public void c(Drawable placeholder) {
	}
}
