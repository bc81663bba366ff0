package com.telrozo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrozo.com.Activities.PageAndListRowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends TvTestBase {
    @Test
    public void signedOutShowsTutorialAndAccountHeaders() {
        skipOnboarding();
        ActivityController<PageAndListRowActivity> controller = Robolectric.buildActivity(PageAndListRowActivity.class).setup();
        PageAndListRowActivity activity = controller.get();
        waitFor("headers", () -> activity.fragment.adapter != null && activity.fragment.adapter.size() == 2);
        System.out.println(texts(activity.getWindow().getDecorView()));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Tutorial"));
    }
}
