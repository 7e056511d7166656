/*
 * Checks the app-wide event bus: a value posted under a key from a worker thread reaches that
 * key's observer on the main looper, and nothing reaches the observer after it unregisters.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.ValueCallback;

import com.almetia.app.bus.AppDelegate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void busDeliversPostsOnTheMainThreadUntilUnregistered() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Records a marker for any delivery off the main looper, so such a delivery would break
        // the expected list.
        ValueCallback<Object> observer = value -> seen.add(Looper.myLooper() == Looper.getMainLooper() ? value : "off main");
        AppDelegate.eventBusInstance.register("refresh", observer);
        Thread worker = new Thread(() -> AppDelegate.eventBusInstance.post("refresh", 1));
        worker.start();
        worker.join();
        // Neither this post to another key nor the post after unregistering may add to seen,
        // leaving only 1.
        AppDelegate.eventBusInstance.post("other", 2);
        shadowOf(Looper.getMainLooper()).idle();
        AppDelegate.eventBusInstance.unregister("refresh", observer);
        AppDelegate.eventBusInstance.post("refresh", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", seen.toString());
    }
}
