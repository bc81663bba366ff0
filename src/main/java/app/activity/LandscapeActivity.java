/*
 * Full-screen, landscape-locked base activity that hides the navigation bar when created. When a
 * result comes back for request code 8887 while TdlibManager.downloadState is 7005, it cancels the
 * current download and sets the state to 7000, then passes the result on.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import app.media.download.TdlibManager;

import androidx.fragment.app.FragmentActivity;

@SuppressLint("Registered")
public class LandscapeActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this call stays
        // ahead of any layout setup in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8887:
                if (TdlibManager.downloadState == 7005) {
                    TdlibManager.instance.cancelDownload();
                    TdlibManager.downloadState = 7000;
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
