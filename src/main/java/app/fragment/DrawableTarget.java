package app.fragment;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.telrozo.com.Fragments.ChatContentV1Fragment;

/**
 * Fixed-size image target. The loaded drawable goes to the fragment's background manager, and the
 * other callback is left empty.
 */
public class DrawableTarget extends CustomTarget<Drawable> {
    public final ChatContentV1Fragment fragment;

    public DrawableTarget(ChatContentV1Fragment fragment, int width, int height) {
        super(width, height);
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> ignored) {
        this.fragment.backgroundManager.setDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable ignored) {

    }
}
