/*
 * Fetches the promotion for a campaign key and builds a ViewState from it. If no campaign is
 * found, the state is disabled and the suggest parameter is set to "error". Otherwise installed
 * packages are counted in position, and uninstalled package names and their URLs are collected in
 * two parallel lists. The result is published to the loader under the ViewState class monitor,
 * followed by notifyAll.
 */
package app.ads2;

import com.appbrain.promo.CampaignLoader;

import app.analytics.AppPromo;
import app.analytics.SuggestRequestBuilder;
import app.internal.PackageUtil;

public final class LoadCampaignRunnable implements Runnable {
    public final String campaignKey;
    public final CampaignLoader loader;

    public LoadCampaignRunnable(CampaignLoader loader, String campaignKey, long delay) {
        this.campaignKey = campaignKey;
        this.loader = loader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppPromo appPromo = CampaignLoader.fetchPromo(this.campaignKey);
        ViewState viewState = new ViewState();
        SuggestRequestBuilder suggestRequestBuilder = this.loader.suggestRequest;
        int i = 0;
        if (appPromo == null) {
            // No campaign: report the error
            suggestRequestBuilder.setSuggestParam("error");
            viewState.enabled = false;
        } else {
            // Count installed packages, collect the others with their URLs
            suggestRequestBuilder.setSuggestParam(appPromo.getSuggestParam());
            while (i < appPromo.getPackageNameCount()) {
                String packageName = appPromo.getPackageName(i);
                // entries and results stay index-aligned, because each uninstalled package adds to
                // both lists.
                if (PackageUtil.getPackageInfo2(packageName) != null) {
                    viewState.position++;
                } else {
                    viewState.entries.add(packageName);
                    viewState.results.add(appPromo.getUrl(i));
                }
                i++;
            }
        }
        // The assignment happens while holding the same monitor that notifyAll uses, so any thread
        // waiting on ViewState.class sees the new result when it wakes.
        synchronized (ViewState.class) {
            this.loader.result = viewState;
            ViewState.class.notifyAll();
        }
    }
}
