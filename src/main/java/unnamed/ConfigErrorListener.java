/*
 * Routes a failed Volley request to one of two static SearchActivity handlers, chosen by the kind
 * fixed at construction. No activity is held, so the handlers receive only the error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;

/**
 * Hands a failed configuration request to SearchActivity: 9 is the ad configuration, 10 the item
 * ad configuration.
 */
public final class ConfigErrorListener implements Response.ErrorListener {
    private final int kind;

    public ConfigErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every kind other than 9 goes to the item handler, not only 10.
        if (kind == 9) {
            SearchActivity.dispatchAdConfigError(error);
        } else {
            SearchActivity.dispatchItemAdConfigError(error);
        }
    }
}
