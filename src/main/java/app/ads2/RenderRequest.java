/*
 * Pairs the AdRequestManager that answered with its AppPromo reply; resolveBanner reads the reply
 * and updates the manager.
 */
package app.ads2;

import app.analytics.AppPromo;

public final class RenderRequest {
	public final AdRequestManager renderer;
	public final AppPromo options;

	public RenderRequest(AdRequestManager ui_engine, AppPromo options) {
		this.renderer = ui_engine;
		this.options = options;
	}
}
