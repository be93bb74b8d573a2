/*
 * Checks how the shared request queue treats retry policies. It gives a POST and a GET the same
 * policy: 4000 ms, one retry, backoff 1. After queuing both, the GET still holds its own policy
 * object. The POST still has a 4000 ms timeout but refuses its first retry. The test then waits
 * for both answers and stops the server in a finally block.
 */
package com.solvelin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.backend.BackendServer;
import com.solvelin.superbaby.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

/** The one queue's rule: a POST gets no retries (same timeout); a GET keeps its own retry policy. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageLoaderManagerTest {

    @Test
    public void postGetsNoRetriesGetKeepsItsPolicy() throws Exception {
        // The class does not extend Screen, so it starts its own backend server instead of using
        // an inherited one.
        BackendServer server = Screen.startServer();
        try {
            ImageLoaderManager manager = ImageLoaderManager.getInstance(RuntimeEnvironment.getApplication());
            // Each reference is both the success and the error listener, so either outcome makes
            // it non-null for the wait below.
            AtomicReference<Object> postAnswer = new AtomicReference<>();
            AtomicReference<Object> getAnswer = new AtomicReference<>();
            StringRequest post = new StringRequest(Request.Method.POST, "http://api.parenting.example/user/login",
                    postAnswer::set, postAnswer::set);
            StringRequest get = new StringRequest(Request.Method.GET, "http://api.parenting.example/user/checklogin",
                    getAnswer::set, getAnswer::set);
            RetryPolicy getPolicy = new DefaultRetryPolicy(4000, 1, 1f);
            // The POST gets a separate but equal policy; only the queue can change it.
            post.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 1f));
            get.setRetryPolicy(getPolicy);

            manager.addToRequestQueue(post);
            manager.addToRequestQueue(get);

            // assertSame proves the GET's policy object was kept, not merely an equal one.
            assertSame(getPolicy, get.getRetryPolicy());
            assertEquals(4000, post.getRetryPolicy().getCurrentTimeout());
            try {
                // DefaultRetryPolicy throws once the retry count passes its maximum: with max 1
                // the first retry (count 1) passes, so a throw here means the POST's maximum is 0.
                post.getRetryPolicy().retry(new TimeoutError());
                fail("a POST must not be retried");
            } catch (VolleyError expected) {
                // no attempt left
            }
            Screen.idleUntil(() -> postAnswer.get() != null && getAnswer.get() != null, 10000);
            assertEquals("0", getAnswer.get());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }
}
