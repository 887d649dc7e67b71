package com.altevia.jlh_app.main.launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altevia.jlh_app.global.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void appIsCreatedAndLaunchActivityComesUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.getInstance());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
    }
}
