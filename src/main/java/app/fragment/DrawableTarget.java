package app.fragment;

import android.graphics.drawable.Drawable;

import c.b.a.s.j.c_2;
import c.b.a.s.k.b_2;

import com.telrozo.com.Fragments.ChatContentV1Fragment;

/**
 * Fixed-size image target. The loaded drawable goes to the fragment's windowHelper, and the other
 * callback is left empty.
 */
public class DrawableTarget extends c_2 {
    public final ChatContentV1Fragment fragment;

    public DrawableTarget(ChatContentV1Fragment fragment, int width, int height) {
        super(width, height);
        this.fragment = fragment;
    }

    @Override
    public void a(Object drawable, b_2 ignored) {
        this.fragment.windowHelper.a((Drawable) drawable);
    }

    @Override
    public void c(Drawable ignored) {

    }
}
