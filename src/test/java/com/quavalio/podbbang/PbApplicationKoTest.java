/*
 * Checks that Robolectric created PbApplicationKo as the process's application and that
 * PbApplication.getInstance returns that same object. It also checks that ErrorLogManager's stream
 * already has a subscriber.
 */
package com.quavalio.podbbang;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.quavalio.podbbang.core.event.manager.ErrorLogManager;

import io.reactivex.subjects.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The process starts with the manifest's application class, which subscribes to the error log. */
@RunWith(RobolectricTestRunner.class)
public class PbApplicationKoTest {
    @Test
    public void processStartSubscribesTheErrorLog() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PbApplicationKo);
        assertSame(app, PbApplication.getInstance());
        // The cast works only if observe returns an RxJava Subject, which is what exposes
        // hasObservers.
        assertTrue(((Subject<?>) ErrorLogManager.INSTANCE.observe()).hasObservers());
    }
}
