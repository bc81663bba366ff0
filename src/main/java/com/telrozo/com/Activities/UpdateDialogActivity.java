/*
 * Shows UpdateDialogFragment as the root guided step over a solid window background, and adds it
 * only on first creation because a recreated activity restores it.
 */
package com.telrozo.com.Activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepSupportFragment;

import app.activity.LandscapeActivity;
import app.fragment.UpdateDialogFragment;

public class UpdateDialogActivity extends LandscapeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This window background shows behind the guided step; parseColor accepts this #RRGGBB
        // form.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#21272A")));

        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, new UpdateDialogFragment(), android.R.id.content);
        }
    }

}
