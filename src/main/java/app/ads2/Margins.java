/*
 * Holds a Dimensions' width and height as a two-element array, and its margin as the gap.
 */
package app.ads2;

public final class Margins {
	public final int[] sizes;
	public final int gap;

	public Margins(Dimensions dimensions) {
		sizes = new int[]{dimensions.width, dimensions.height};
		gap = dimensions.margin;
	}
}
