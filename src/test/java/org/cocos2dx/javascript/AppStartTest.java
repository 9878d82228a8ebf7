/*
 * Checks that Robolectric starts the app from its manifest: the application must be a
 * MyApplication, ContextKeeper must hold that same object, and it must be registered on the
 * default EventBus. Building an AppActivity must then set the static activity field to the new
 * instance.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.cocos2dx.application.ContextKeeper;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The default EventBus is process-wide, so the application's registration is removed here to
     * keep it from carrying into the next test.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
    }

    @Test
    public void appStartsFromItsManifest() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MyApplication);
        assertSame(application, ContextKeeper.getContext());
        assertTrue(EventBus.getDefault().isRegistered(application));

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.activity);
    }
}
