package app.ads2;

/**
 * Holds a cached value together with a timestamp.
 */
public final class CachedValue {

	public static CachedValue instance;
	/**
	 * timestamp starts at 0 and value at null.
	 */
	public long timestamp = 0;
	public String value;
}
