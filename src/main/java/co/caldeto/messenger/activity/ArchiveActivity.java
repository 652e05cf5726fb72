/*
 * Reuses MainActivity's list screen for archived items, adding a back button, the saved sort order
 * and its own back handling.
 */
package co.caldeto.messenger.activity;

import android.os.Bundle;

import ads2.AdsState;

import strings.StringDecoder;

public class ArchiveActivity extends MainActivity {

    @Override
    void showInterstitialOrFinish() {
        if(interstitialAd != null){
            interstitialAd.e(this);
            preferences.edit().putLong(StringDecoder.decode(-18248037378724L), System.currentTimeMillis()).apply();
        }
        else {
            closeScreen();
        }
    }

    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
            return;
        }
        if (isSearching) {
            exitSearch();
            return;
        }
        if (backStack.size() > 1) {
            goBack();
            return;
        }
        showInterstitialOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the permissions screen has taken over, the back button and sort order are left unset.
        if (AdsState.isPermissionsScreenOpened()) return;
        setupBackButton();
        loadSortOrder();
    }
}
