/*
 * Returns either a new Volley queue on every call or one lazily created app-wide queue;
 * getInstance is the same as getRequestQueue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Hands out Volley request queues: a new one per call, or the one queue shared by the whole app.
 */
public class RequestQueueProvider {
    private static RequestQueue requestQueue;

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }

    /**
     * synchronized so that two threads making the first call build one queue, not two.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is used so the shared queue does not keep the first calling
            // activity alive.
            requestQueue = newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static RequestQueue getInstance(Context context) {
        return getRequestQueue(context);
    }
}
