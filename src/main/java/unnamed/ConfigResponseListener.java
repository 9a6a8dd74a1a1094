/*
 * Acts as both a Volley JSON response listener and the adapter's click listener for one
 * SearchActivity, forwarding each event and that activity to a static method. The kind chosen at
 * construction selects the response handler. onItemClick ignores kind, so any instance can serve
 * as the click listener.
 */
package unnamed;

import com.android.volley.Response;
import com.dranonor.fun.full.gamebox.ActivityL.Adapter.SeachGameitemAdapter;
import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;
import com.dranonor.fun.full.gamebox.ActivityL.model.Item;

import org.json.JSONObject;

/**
 * Hands SearchActivity's responses and item clicks to its static entry points: 0 applies the ad
 * configuration, 1 the item ad configuration, 2 dispatches an item click.
 */
public final class ConfigResponseListener implements Response.Listener<JSONObject>, SeachGameitemAdapter.OnItemClickListener {
    private final SearchActivity searchActivity;
    private final int kind;

    public ConfigResponseListener(SearchActivity searchActivity, int kind) {
        this.searchActivity = searchActivity;
        this.kind = kind;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Every kind except 0, including 2, applies the item ad configuration, so an instance
        // built with 2 and registered for a response would take that branch.
        if (kind == 0) {
            SearchActivity.applyAdConfig(searchActivity, response);
        } else {
            SearchActivity.applyItemAdConfig(searchActivity, response);
        }
    }

    @Override
    public void onItemClick(Item item) {
        // The tapped Item is passed on unchanged, along with the activity this listener was built
        // for.
        SearchActivity.dispatchItemClick(searchActivity, item);
    }
}
