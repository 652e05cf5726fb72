/*
 * Bundles the button spec and image URL with the size and colors given to AspectSizer, forming the
 * input that BannerRenderer passes to ViewFactory.createView.
 */
package app.ads2;

public final class AdRequestParams extends AspectSizer {
	public final ButtonSpec loaderParams;
	public final String url;

	public AdRequestParams(ButtonSpec spec, String landingPage, ColorScheme colorScheme, int width, int height) {
		super(width, height, colorScheme);
		this.loaderParams = spec;
		this.url = landingPage;
	}
}
