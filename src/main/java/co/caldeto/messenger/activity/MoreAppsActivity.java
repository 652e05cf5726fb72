/*
 * Lists suggested apps in a vertical RecyclerView with divider lines, filled by a
 * SuggestionAdapter. Pressing back goes through showInterstitialOrFinish instead of closing
 * directly.
 */
package co.caldeto.messenger.activity;

import app.util.MessageUtils;

import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.pref.SuggestionAdapter;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MoreAppsActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    void setupViews() {
        // onCreate uses recyclerView right after setupScreenWithTitle returns, so it must already
        // be bound here by then.
        recyclerView = (RecyclerView) findViewById(IdRes.more_apps_list);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only through showInterstitialOrFinish.
        showInterstitialOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupScreenWithTitle(savedInstanceState, LayoutRes.activity_more_apps, StringRes.more_apps,
                DrawableRes.ic_more_apps);

        new LinearLayoutManager(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dividers follow the layout manager's vertical orientation and use the drawable
        // supplied by MessageUtils.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(MessageUtils.getDividerDrawable());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(new SuggestionAdapter(this));
    }
}
