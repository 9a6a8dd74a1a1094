/*
 * Click listener that passes the SearchActivity it was built with, plus the tapped view, to
 * SearchActivity.dispatchBackClick; SearchActivityTest expects the tap to finish the screen.
 */
package unnamed;

import android.view.View;

import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;

public final class BackClickListener implements View.OnClickListener {
    private final SearchActivity searchActivity;

    public BackClickListener(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        SearchActivity.dispatchBackClick(searchActivity, view);
    }
}
