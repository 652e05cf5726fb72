/*
 * Single-method predicate that accepts or rejects an InterstitialConfig.
 */
package app.ads2;

import app.analytics.InterstitialConfig;

public interface EventFilter {
	boolean accepts(InterstitialConfig config);
}
