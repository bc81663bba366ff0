/*
 * Starts the main activity under Robolectric with native graphics and waits for its first headers.
 * It then draws the window's decor view into a bitmap, saves it as target/main-screen.png and
 * prints every text found in the window. Nothing is asserted beyond the wait.
 */
package com.telrozo.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telrozo.com.Activities.PageAndListRowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app under Robolectric, its Android host, on a TV-sized
 * screen, writes target/main-screen.png and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TvTestBase {
    @Test
    public void start() throws Exception {
        PageAndListRowActivity activity = Robolectric.buildActivity(PageAndListRowActivity.class).setup().get();
        // adapter is checked for null first, since the fragment may not have built it yet; drawing
        // earlier would capture a screen without headers.
        waitFor("the main screen", () -> activity.fragment.adapter != null && activity.fragment.adapter.size() > 0);
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size; native graphics mode is what lets draw put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        System.out.println("Texts on screen: " + texts(window));
    }
}
