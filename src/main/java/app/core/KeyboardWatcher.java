package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

/**
 * Reports soft keyboard show and hide by comparing the root view height with the visible window
 * frame on every layout pass. There is one watcher per listener, until its view leaves the window.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    private static final int DP_HEIGHT_THRESHOLD = 200;
    public static HashMap<KeyboardListener, KeyboardWatcher> watchers = new HashMap<>();

    public View contentView;
    public float density;
    public Boolean lastKeyboardState = null;
    public KeyboardListener callback;

    /**
     * Re-attaching the same listener detaches the old watcher first. Its callback is nulled, so a
     * layout pass already queued for it reports nothing.
     */
    public static void attach(Activity activity, KeyboardListener callback) {
        if (watchers.containsKey(callback)) {
            KeyboardWatcher watcher = watchers.get(callback);
            watcher.callback = null;
            watcher.contentView
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(watcher);
            watchers.remove(callback);
        }
        watchers.put(callback, new KeyboardWatcher(activity, callback));
    }

    public KeyboardWatcher(Activity activity, KeyboardListener callback) {
        this.callback = callback;

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's layout must already be set. The first child of the content frame is the
        // one observed.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentView.addOnAttachStateChangeListener(this);

        density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        /* get root view visible area */
        contentView.getWindowVisibleDisplayFrame(r);

        int heightDifference =
                contentView.getRootView().getHeight()
                        - (r.bottom - r.top);
        // Pixels are converted to dp. 800 px at density 2.0 is 400 dp, which is above 200, so the
        // keyboard counts as visible.
        boolean isVisible = (heightDifference / density) > DP_HEIGHT_THRESHOLD;

        if (callback == null) {
            return;
        }
        // The first pass always reports, because no state is stored yet.
        if (lastKeyboardState != null && isVisible == lastKeyboardState) {
            /* state not changed */
            return;
        }
        lastKeyboardState = isVisible;
        callback.onKeyboardVisibilityChanged(isVisible);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    /**
     * The activity's window is gone, so its watcher is dropped.
     */
    @Override
    public void onViewDetachedFromWindow(View view) {
        watchers.remove(callback);
    }

    /**
     * Watches for keyboard state changes
     */
    public interface KeyboardListener {
        /**
         * Will be fired on keyboard state changes
         *
         * @param areVisible indicates whether keyboard is currently visible
         */
        void onKeyboardVisibilityChanged(boolean areVisible);
    }
}
