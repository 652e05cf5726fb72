/*
 * Mutable holder for a position, a list of AdState entries, result strings and an enabled flag
 * that starts true.
 */
package app.ads2;

import java.util.ArrayList;

public final class ViewState {
	public int position;
	public final ArrayList<AdState> entries = new ArrayList<AdState>();
	public final ArrayList<String> results = new ArrayList<String>();
	public boolean enabled = true;
}
