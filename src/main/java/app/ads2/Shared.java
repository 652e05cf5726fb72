/*
 * Holds the single InterstitialManager, created when this class is first loaded and shared across
 * the process.
 */
package app.ads2;

public abstract class Shared {

	public static final InterstitialManager instance = new InterstitialManager();
	
}
